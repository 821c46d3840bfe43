/*
 * One page of replenish items, with its page number and total count.
 */
package id;

import java.util.ArrayList;

public class BookListPage
{
	public int page;
	public int total;
	public ArrayList<ReplenishItem> books = new ArrayList<ReplenishItem>();

}
