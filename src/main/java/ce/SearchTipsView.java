/*
 * Wraps one TextView: show switches it between visible and gone, and its KeywordView fills it from
 * a string resource formatted with the keyword. KeywordView is an inner class, so it reads the
 * outer activity to resolve that resource.
 */
package ce;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.search.R;

/**
 * The tip under the results when a search found nothing, naming the keyword.
 */
public class SearchTipsView {
    public final Activity activity;
    public final IPlatform platform;
    public final KeywordView keywordView;

    public SearchTipsView(Activity activity, IPlatform platform, TextView textView) {
        this.activity = activity;
        this.platform = platform;
        this.keywordView = new KeywordView(textView);
    }

    public void show(boolean show) {
        // GONE rather than INVISIBLE, so the hidden tip takes no room in the layout.
        keywordView.textView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public class KeywordView {
        public final TextView textView;

        public KeywordView(TextView textView) {
            this.textView = textView;
        }

        public void setKeyword(String keyword) {
            textView.setText(activity.getString(R.string.search_no_result_tip, keyword));
        }
    }
}
