/*
 * Serializable summary of a book list: its descriptive text, cover URL, list id, and book and like
 * counts.
 */
package id;

import java.io.Serializable;

public class BookListSummary implements Serializable
{

	public static final long serialVersionUID = 8440157263304885216L;
	public String title;
	public String author;
	public String description;
    public String coverUrl;
	public String listId;
	public int bookCount;
	public int likeCount;
}
