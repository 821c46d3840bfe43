/*
 * Drives the pre-sale detail page. loadData fetches the activity by id and bookId, keeps it in
 * info and binds it to the page. orderBook works only once info is loaded, and the ordering flag
 * keeps at most one pre-order in flight. The pre-order reply is read as raw JSON to decide success
 * and pick the message shown. isViewAttached from BasePresenter gates every call back into the
 * page.
 */
package r9;

import android.text.TextUtils;

import com.torbedor.iReader.active.bean.PreSaleInfoBean;
import com.torbedor.iReader.active.welfare.fragment.PreSaleBookDetailFragment;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.read.R;

import org.json.JSONObject;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.bookstore.presenter.BasePresenter;
import app.campaign.PreSaleRepository;
import app.dialog.LoginChecker;
import http.RawResponse;

/**
 * Loads one pre-sale activity (GET /store/presale/info) for its detail page and sends the
 * pre-order (POST /store/presale/pre_order).
 */
public class PreSaleDetailPresenter extends BasePresenter {

    public final PreSaleBookDetailFragment page;
    public final String id;
    public final String bookId;
    public final PreSaleRepository repository = new PreSaleRepository();
    public PreSaleInfoBean info;
    public boolean ordering;

    public PreSaleDetailPresenter(PreSaleBookDetailFragment page, String id, String bookId) {
        super(page);
        this.page = page;
        this.id = id;
        this.bookId = bookId;
    }

    public void loadData() {
        repository.fetchPreSaleInfo(id, bookId).enqueue(new ApiCallback<Result<PreSaleInfoBean>>() {
            @Override
            public void onResponse(ApiCall<Result<PreSaleInfoBean>> call, ApiResponse<Result<PreSaleInfoBean>> response) {
                if (!isViewAttached()) {
                    return;
                }
                Result<PreSaleInfoBean> result = response.body();
                if (result == null || !result.isOk() || result.body == null) {
                    page.onLoadFailed();
                    return;
                }
                // info is kept because orderBook takes the book id, name and voucher from it, and
                // does nothing until this succeeds.
                info = result.body;
                page.bindData(info);
            }

            @Override
            public void onFailure(ApiCall<Result<PreSaleInfoBean>> call, Throwable t) {
                if (isViewAttached()) {
                    page.onLoadFailed();
                }
            }
        });
    }

    /**
     * Orders the book; asks the user to log in first. Success greys out the order button.
     */
    public void orderBook() {
        // The checks on info and ordering come before checkLogin, so the login check runs only
        // when an order could actually be sent.
        if (info == null || ordering || !LoginChecker.checkLogin(getActivity())) {
            return;
        }
        ordering = true;
        // The book id from the server wins; the constructor's bookId is used when that one is
        // empty.
        String orderBookId = TextUtils.isEmpty(info.getBook_id()) ? bookId : info.getBook_id();
        repository.submitPreOrder(orderBookId, info.getBook_name(), info.getVoucher()).enqueue(new ApiCallback<RawResponse>() {
            @Override
            public void onResponse(ApiCall<RawResponse> call, ApiResponse<RawResponse> response) {
                // The flag is cleared before the attach check, so a reply that comes after the
                // page is gone still allows a later order.
                ordering = false;
                if (!isViewAttached()) {
                    return;
                }
                RawResponse body = response.body();
                String msg = null;
                boolean ok = false;
                if (body != null) {
                    try {
                        JSONObject json = new JSONObject(body.string());
                        JSONObject answer = json.optJSONObject("body");
                        // Success needs code 0 and, when a body object exists, a successful value
                        // that is not false; a missing value counts as true. For example,
                        // {"code":0,"body":{"successful":false,"reason":"x"}} is not ok and shows
                        // the toast "x".
                        ok = json.optInt("code", -1) == 0 && (answer == null || answer.optBoolean("successful", true));
                        // The body's reason is shown first; otherwise the top-level msg, which
                        // defaults to null.
                        msg = answer != null && !TextUtils.isEmpty(answer.optString("reason"))
                                ? answer.optString("reason") : json.optString("msg", null);
                    } catch (Exception e) {
                        // A body that cannot be parsed fails before msg is set, so the generic
                        // network toast follows.
                        ok = false;
                    }
                }
                if (ok) {
                    // Marking info as ordered keeps the stored state in line with the greyed-out
                    // button.
                    info.setStatus(true);
                    page.disableOrderButton();
                    APP.showToast(R.string.pre_sale_order_success);
                } else if (!TextUtils.isEmpty(msg)) {
                    APP.showToast(msg);
                } else {
                    APP.showToast(R.string.net_error_toast);
                }
            }

            @Override
            public void onFailure(ApiCall<RawResponse> call, Throwable t) {
                ordering = false;
                if (isViewAttached()) {
                    APP.showToast(R.string.net_error_toast);
                }
            }
        });
    }
}
