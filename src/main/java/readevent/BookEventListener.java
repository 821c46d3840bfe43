package readevent;

/** Told when a chapter of a book has been downloaded (book id, chapter index). */
public interface BookEventListener {
    void onChapterEvent(int bookId, int chapterIndex);
}
