/*
 * Pages the pre-sale list into the channel inherited from BookStoreChannelView. The inherited
 * loading flag lets only one request run at a time. parseRows and rows are static and shared:
 * WelfareListPresenter parses its replies with parseRows and its own row parser.
 */
package r9;

import com.torbedor.iReader.active.welfare.fragment.PreSaleListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.campaign.PreSaleRepository;
import channel.BookStoreChannel;
import http.RawResponse;
import j9.PreSaleBookBean;
import store.fragment.BookStoreChannelView;

/**
 * Pages through the pre-sale books (GET /store/presale/list, 20 a page). One request at a time.
 */
public class PreSaleListPresenter extends BookStoreChannelView {

    public static final int PAGE_SIZE = 20;
    public final PreSaleRepository repository = new PreSaleRepository();

    public PreSaleListPresenter(PreSaleListFragment page) {
        super(page);
        // channel is the inherited field that every callback calls into; here it is the page
        // itself.
        this.channel = page;
    }

    @Override
    public void requestPage(final int page, final boolean isFirst, boolean noAnim) {
        // compareAndSet lets only one request run; a call made while one is in flight is dropped,
        // not queued.
        if (!isViewAttached() || !loading.compareAndSet(false, true)) {
            return;
        }
        channel.showLoading(isFirst);
        repository.fetchPreSaleList(page, PAGE_SIZE).enqueue(new ApiCallback<RawResponse>() {
            @Override
            public void onResponse(ApiCall<RawResponse> call, ApiResponse<RawResponse> response) {
                // Both callbacks clear the flag first, so a later request can start even when the
                // page has detached.
                loading.set(false);
                if (!isViewAttached()) {
                    return;
                }
                List<PreSaleBookBean> list = parse(response.body());
                // null marks a failed reply, which is kept apart from an empty list.
                if (list == null) {
                    channel.showError(isFirst);
                    return;
                }
                channel.hideLoading();
                channel.clearError();
                // An empty later page, for example page 3 with no rows, goes through addData; any
                // first page and non-empty later pages go through showData.
                if (page > 1 && list.isEmpty()) {
                    channel.addData(list);
                } else {
                    channel.showData(page, isFirst, list);
                }
            }

            @Override
            public void onFailure(ApiCall<RawResponse> call, Throwable t) {
                loading.set(false);
                if (isViewAttached()) {
                    channel.showError(isFirst);
                }
            }
        });
    }

    /**
     * The rows of a reply {"code":0,"body":{"data":[...]}} (or a bare array as body); null for a
     * failed reply.
     */
    static List<PreSaleBookBean> parse(RawResponse body) {
        return parseRows(body, PreSaleBookBean::parse);
    }

    /** The rows of a reply as rows() finds them, each made by rowParser; null for a failed reply. */
    static <T> List<T> parseRows(RawResponse body, Function<JSONObject, T> rowParser) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body.string());
            // A reply with no code reads as -1 and counts as failed.
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            JSONArray array = rows(json);
            List<T> list = new ArrayList<>();
            if (array != null) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(rowParser.apply(item));
                    }
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks, in order, for body as an array, then body.data, then body.list. For example,
     * {"body":{"list":[...]}} yields list. null here becomes an empty but successful list in
     * parseRows.
     */
    static JSONArray rows(JSONObject json) {
        JSONArray array = json.optJSONArray("body");
        if (array != null) {
            return array;
        }
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            return null;
        }
        array = body.optJSONArray("data");
        return array != null ? array : body.optJSONArray("list");
    }
}
