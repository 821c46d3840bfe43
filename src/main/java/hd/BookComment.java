package hd;

/** A reader's comment on a book. */
public class BookComment {
    public String content;
}
