package hd;

/** A comment as listed with a book of a book list. */
public class BookCommentItem extends BookComment {
}
