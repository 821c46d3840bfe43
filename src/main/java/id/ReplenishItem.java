/*
 * Row data for BookReplenishCoverAdapter; likeCount is incremented locally after a like succeeds.
 */
package id;

import hd.BookCommentItem;

public class ReplenishItem extends BaseBookItem
{
	public String coverUrl = "";
	public String title;

	public int likeCount;
	public String likeId = "";
	public String fromName;
	public String description = "";
    public BookCommentItem comment = new BookCommentItem();

}
