/*
 * Row data for BookReplenishAdapter; likeCount is a string appended to its label unchanged.
 */
package id;

public class ReplenishComment extends BaseBookItem
{
	public String commentText = "";
	public String likeCount;
	public String fromName;
	public String detailUrl;

}
