package bookshelf;

/**
 * Modes of the shelf grid and the callback of shelf operations.
 */
public class BookshelfEditState {

    /**
     * Normal: books open on tap. Edit_Normal: taps select books. Eidt_Drag: selecting while a
     * book is dragged.
     */
    public enum EditMode {
        Normal,
        Edit_Normal,
        Eidt_Drag
    }

    public interface ShelfOperationCallback {
        void onStart();

        void onFinish();
    }
}
