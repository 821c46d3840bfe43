/*
 * Increments the liked item's count and shows the new value in its row, reaching both through the
 * response listener's click listener.
 */
package id;

public class LikeCountRunnable implements Runnable
{
    public final LikeResponseListener responseListener;

    public LikeCountRunnable(LikeResponseListener likeResponseListener)
    {
        responseListener = likeResponseListener;
    }

    @Override
    public void run()
    {
        ++responseListener.clickListener.item.likeCount;
        responseListener.clickListener.holder.likeCountText.setText(responseListener.clickListener.item.likeCount + "");
    }
}
