/*
 * Sends a like request for one cover row and hands the reply to a LikeResponseListener, which
 * reads this object's item and holder back.
 */
package id;

import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

public class LikeClickListener implements View.OnClickListener
{

    public final BookReplenishCoverAdapter adapter;
    public final ReplenishItem item;
    public final BookReplenishCoverAdapter.CoverViewHolder holder;

    public LikeClickListener(BookReplenishCoverAdapter outer, ReplenishItem item, BookReplenishCoverAdapter.CoverViewHolder holder)
    {
        this.adapter = outer;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        BEvent.event("bookUP");
        // The list id comes from the adapter and the like target from the item's likeId, which
        // defaults to an empty string.
        new LikeRequest().requestLike(adapter.bookListId,
                item.likeId, new LikeResponseListener(this));
    }
}
