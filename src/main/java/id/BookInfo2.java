/*
 * Book entry that extends BaseBookItem with list display fields, string-valued flags read through
 * helper methods, a selection state and a nested extra label.
 */
package id;

public class BookInfo2 extends BaseBookItem
{

	public int likeCount;
	public String title;
	public String author;
	public String source;

	public String mineFlag = "false";

	public String visibleFlag = "true";

	public boolean selected = false;

	public BookExtra extra = new BookExtra();

	public class BookExtra
	{
		public String label;

		public boolean enabled;

	}

	public boolean isVisible()
	{
		// Case-sensitive, unlike isMine, so a flag of "TRUE" makes the book count as hidden.
		return "true".equals(visibleFlag);
	}

	public String getIsbnId()
	{
		return "ISBN:" + bookId;
	}

	public boolean isMine()
	{
		return "true".equalsIgnoreCase(mineFlag);
	}
}
