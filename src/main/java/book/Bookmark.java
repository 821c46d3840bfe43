package book;

/** A bookmark in a book: where it is (engine position), the text there, when and how far. */
public class Bookmark {
	public long id;
	public long bookId;
	public String position;
	public String content;
	public long time;
	public float percent;

	public Bookmark(long bookId, String position, String content, float percent) {
		this.bookId = bookId;
		this.position = position;
		this.content = content;
		this.percent = percent;
		this.time = System.currentTimeMillis();
	}
}
