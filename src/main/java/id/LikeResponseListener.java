/*
 * Handles the reply to a like request. It parses the JSON message and shows a toast. On success it
 * posts a LikeCountRunnable to the row's count view, so the count changes on that view's UI
 * thread.
 */
package id;

import com.torbedor.iReader.app.APP;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;

import org.json.JSONObject;

import network.HttpEvent;

public class LikeResponseListener implements OnHttpEventListener
{
    public final LikeClickListener clickListener;

    public LikeResponseListener(LikeClickListener likeClickListener)
    {
        this.clickListener = likeClickListener;
    }

    @Override
    public void onHttpEvent(HttpEvent event, int curStatus, Object message)
    {
        // Only status 5 with a non-null message is handled; any other event is ignored without a
        // toast.
        if (curStatus == 5 && message != null)
        {
            String json = (String) message;
            try
            {
                JSONObject obj = new JSONObject(json);
                if ("OK".equalsIgnoreCase(obj.getString("msg")))
                {
                    APP.showToast(APP.getString(R.string.booklist_detail_do_like_sucess));
                    clickListener.holder.likeCountText.post(new LikeCountRunnable(this));
                }
                else if (obj.getString("code").equalsIgnoreCase("31201"))
                {
                    //表示已经点过赞了
                    APP.showToast(APP.getString(R.string.booklist_detail_has_do_like));
                }
            }catch (Exception e)
            {
                // Malformed JSON, a missing key or a non-string message all end up here and show
                // the already-liked toast.
                APP.showToast(APP.getString(R.string.booklist_detail_has_do_like));
            }

        }
    }
}
