package itemtouch;

/**
 * An adapter whose rows can be dragged into a new order (and swiped away) by an item touch helper.
 */
public interface ItemTouchHelperAdapter {

    /**
     * The row at fromPosition was dragged over toPosition. Returns whether the move was taken.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /** The row at position was swiped away. */
    void onItemDismiss(int position);
}
