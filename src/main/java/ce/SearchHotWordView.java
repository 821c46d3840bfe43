package ce;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.search.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The line above the recommendations when a search found nothing: the hot words the server sent
 * with the answer.
 */
public class SearchHotWordView {
    public final Context context;
    public final IPlatform platform;
    public final TextView textView;
    public String[] hotWords = new String[0];

    public SearchHotWordView(Context context, IPlatform platform, TextView textView) {
        this.context = context;
        this.platform = platform;
        this.textView = textView;
    }

    /**
     * The words come as a JSON array text.
     */
    public void setHotWords(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        hotWords = new String[array.length()];
        for (int i = 0; i < hotWords.length; i++) {
            hotWords[i] = array.optString(i);
        }
        textView.setText(context.getString(R.string.search_hot_words_tip, TextUtils.join("  ", hotWords)));
    }

    public void show(boolean show) {
        textView.setVisibility(show && hotWords.length > 0 ? View.VISIBLE : View.GONE);
    }
}
