/*
 * Feeds one welfare tab into the channel inherited from BookStoreChannelView, using the same
 * loading flag as the pre-sale list. Replies are parsed by PreSaleListPresenter.parseRows with
 * WelfareItemBean.parse as the row parser. The nested repository signs a map of the query values
 * with buildSignedHeaders. It passes the sign, client and timestamp together with those values to
 * the matching WelfareApi method.
 */
package r9;

import com.torbedor.iReader.active.welfare.fragment.WelfareCommonFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.campaign.WelfareApi;
import http.RawResponse;
import j9.WelfareItemBean;
import network.BaseApiRepository;
import network.SignedHeaders;
import store.fragment.BookStoreChannelView;

/**
 * Loads the activities of one welfare tab (GET /store/welfare/list?tab_id=). The tab id is the
 * page's listType. The list comes in one piece, so a request for a later page only ends paging.
 */
public class WelfareListPresenter extends BookStoreChannelView {

    public final WelfareCommonFragment page;
    public final WelfareRepository repository = new WelfareRepository();

    public WelfareListPresenter(WelfareCommonFragment page) {
        super(page);
        this.page = page;
        this.channel = page;
    }

    @Override
    public void requestPage(final int pageIndex, final boolean isFirst, boolean noAnim) {
        if (!isViewAttached()) {
            return;
        }
        // Later pages get an empty list at once, with no request and without touching the loading
        // flag, because the whole tab arrives with the first page.
        if (pageIndex > 1) {
            channel.addData(new ArrayList<WelfareItemBean>());
            return;
        }
        // Only a first-page request reaches the guard; one that arrives while another is in flight
        // is dropped.
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        channel.showLoading(isFirst);
        // A null listType is sent as an empty tab_id, both signed and in the query.
        String tabId = page.listType == null ? "" : page.listType;
        repository.fetchWelfareList(tabId).enqueue(new ApiCallback<RawResponse>() {
            @Override
            public void onResponse(ApiCall<RawResponse> call, ApiResponse<RawResponse> response) {
                // The flag is cleared before the attach check, so a detached page does not block
                // later requests.
                loading.set(false);
                if (!isViewAttached()) {
                    return;
                }
                List<WelfareItemBean> list = parse(response.body());
                // null means the reply failed; an empty list still counts as success and is shown
                // as empty.
                if (list == null) {
                    channel.showError(isFirst);
                    return;
                }
                channel.clearError();
                // The page index is passed on as received, which at this point is 1 or lower.
                channel.showData(pageIndex, isFirst, list);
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

    static List<WelfareItemBean> parse(RawResponse body) {
        return PreSaleListPresenter.parseRows(body, WelfareItemBean::parse);
    }

    /**
     * Signs and sends the {@link WelfareApi} requests.
     */
    public static class WelfareRepository extends BaseApiRepository<WelfareApi> {

        @Override
        public Class<WelfareApi> getApiClass() {
            return WelfareApi.class;
        }

        public ApiCall<RawResponse> fetchWelfareInit() {
            // Even with no parameters, the empty map is signed, so this request also carries the
            // sign, client and timestamp headers.
            SignedHeaders headers = buildSignedHeaders(false, new HashMap<>());
            return getService().getWelfareInit(headers.sign, headers.client, headers.timestamp);
        }

        public ApiCall<RawResponse> fetchWelfareList(String tabId) {
            Map<String, String> params = new HashMap<>();
            params.put("tab_id", tabId);
            // The tab id is signed under tab_id, the same name the list request sends it with.
            SignedHeaders headers = buildSignedHeaders(false, params);
            return getService().getWelfareList(headers.sign, headers.client, headers.timestamp, tabId);
        }

        public ApiCall<RawResponse> fetchCampaignInfo(String campaignId) {
            Map<String, String> params = new HashMap<>();
            params.put("campaign_id", String.valueOf(campaignId));
            SignedHeaders headers = buildSignedHeaders(false, params);
            return getService().getCampaignInfo(headers.sign, headers.client, headers.timestamp, campaignId);
        }

        /**
         * Both ids go into the signed map under the names the request uses for them.
         */
        public ApiCall<RawResponse> drawGift(String campaignId, String giftId) {
            Map<String, String> params = new HashMap<>();
            params.put("campaign_id", String.valueOf(campaignId));
            params.put("gift_id", String.valueOf(giftId));
            SignedHeaders headers = buildSignedHeaders(false, params);
            return getService().drawCampaignGift(headers.sign, headers.client, headers.timestamp, campaignId, giftId);
        }
    }
}
