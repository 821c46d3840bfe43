/*
 * Loads the paged subject list for a channel, optionally filtered by a tag label, and pushes each
 * page of SubjectBeans to the channel view. refresh reloads page 1; requestPage uses the inherited
 * loading flag to drop a call made while another is in flight and resets that flag on every
 * outcome of the request.
 */
package app.bookstore.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.nativeBookStore.model.SubjectBean;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.RequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import channel.BookStoreChannel;

import store.fragment.BookStoreChannelView;

public class SubjectListPresenter extends BookStoreChannelView {
    public SubjectListPresenter(BookStoreFragmentBase channel, String tag) {
        super(channel);
        // The channel is stored as a BookStoreChannel, so callers must pass that subtype or the
        // cast throws.
        this.channel = (BookStoreChannel) channel;
        this.tag = tag;
    }

    @Override
    public void refresh(boolean needReport) {
        requestPage(1, false, needReport);
    }

    @Override
    public void requestPage(final int page, final boolean no, boolean needReport) {
        // Calls are dropped when the view is detached or a page is already loading.
        if (!isViewAttached()) {
            return;
        }
        if(loading.get()){
            return;
        }
        loading.set(true);
        StringBuilder builder = new StringBuilder("https://api.bookstore.example/store/subject/list");

        builder.append("?");
        // The label is added only when a tag is set. The trailing "&" keeps the query well formed,
        // e.g. "?label=x&current_page=2&page_size=20".
        if(!TextUtils.isEmpty(tag)){
            builder.append("label=");
            builder.append(tag);
            builder.append("&");
        }
        // Page size is fixed at 20, so page 2 asks for items 21 to 40.
        builder.append("current_page=").append(page).append("&").append("page_size=").append("20");
        // The no flag is passed through unchanged to showLoading, showError and showData.
        channel.showLoading(no);
        RequestUtil.onGetData(false, builder.toString(), new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object object) {
                switch (eventType) {
                    case 0:
                        loading.set(false);
                        channel.showError(no);
                        break;
                    case 5:
                        try {
                            String result = (String) object;
                            LOG.I("SubjectList", page+" "+result);
                            JSONObject responseObject = new JSONObject(result);
                            // getInt and the chained getters throw when a key is missing, so a
                            // malformed reply ends in the catch and shows the error.
                            int code = responseObject.getInt("code");
                            // body.data is read before the code check, so a reply with a non-zero
                            // code and no data also goes through the catch rather than the else
                            // branch.
                            JSONArray array = responseObject.getJSONObject("body").getJSONArray("data");
                            if (code == 0) {
                                List<SubjectBean> beans = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    SubjectBean bean = SubjectBean.json2Obj(jsonObject);
                                    beans.add(bean);
                                }
                                // On success the loading and error states are cleared before the
                                // page is handed over with its number.
                                channel.hideLoading();
                                channel.clearError();
                                channel.showData(page, no, beans);
                            } else {
                                channel.showError(no);
                            }
                            loading.set(false);
                        } catch (Exception e) {
                            loading.set(false);
                            channel.showError(no);
                        }
                        break;
                }
            }
        });
    }
}
