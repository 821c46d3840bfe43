/*
 * Every request method copies the values it is about to send as query or form fields into a map.
 * buildSignedHeaders turns that map into sign, client and timestamp headers, and the method passes
 * headers and values to the matching RechargeApi method from getApi(). Nothing is sent here: the
 * caller gets an unsent ApiCall and must enqueue it.
 */
package api;

import com.torbedor.iReader.nativeBookStore.model.RechargeListBean;
import com.torbedor.iReader.nativeBookStore.model.Result;

import java.util.HashMap;
import java.util.Map;

import http.RawResponse;
import network.BaseApiRepository;
import network.SignedHeaders;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Signed recharge requests: the packages on offer, creating an order and asking how an order
 * went.
 */
public class ApiRequest extends BaseApiRepository<ApiRequest.RechargeApi> {

    /** The recharge endpoints of the API host. */
    public interface RechargeApi {

        /**
         * The three header values come from one SignedHeaders. The query values must match the
         * signed map, or the signature covers different text from what is sent.
         */
        @GET("/account/charge/info/android")
        ApiCall<Result<RechargeListBean>> getRechargeList(@Header("X-ZY-Sign") String sign,
                                                          @Header("X-ZY-Client") String client,
                                                          @Header("X-ZY-Timestamp") String timestamp,
                                                          @Query("page") String page,
                                                          @Query("type") int type);

        @FormUrlEncoded
        @POST("/account/charge/order/android")
        ApiCall<RawResponse> createOrder(@Header("X-ZY-Sign") String sign,
                                         @Header("X-ZY-Client") String client,
                                         @Header("X-ZY-Timestamp") String timestamp,
                                         @Field("fee_id") String feeId,
                                         @Field("type") int type);

        @GET("/account/charge/result/android")
        ApiCall<RawResponse> getOrderStatus(@Header("X-ZY-Sign") String sign,
                                            @Header("X-ZY-Client") String client,
                                            @Header("X-ZY-Timestamp") String timestamp,
                                            @Query("order_id") String orderId);
    }

    /**
     * Names the interface whose methods the three request methods reach through getApi().
     */
    @Override
    public Class<RechargeApi> getApiClass() {
        return RechargeApi.class;
    }

    /**
     * The recharge packages of one page ("recharge") and package type (e.g. 36 VIP, 75 pack).
     */
    public ApiCall<Result<RechargeListBean>> getRechargeList(String page, int type) {
        Map<String, String> params = new HashMap<>();
        // The map keys must be the wire names "page" and "type". For type 36 the signed pair is
        // type=36, the same value the query sends.
        params.put("page", page);
        params.put("type", String.valueOf(type));
        SignedHeaders sh = buildSignedHeaders(false, params);
        return getApi().getRechargeList(sh.sign, sh.client, sh.timestamp, page, type);
    }

    /**
     * Creates an order for the fee id; the reply's body.data holds order_id and jump_url.
     */
    public ApiCall<RawResponse> createOrder(String feeId, int type) {
        Map<String, String> params = new HashMap<>();
        // Only the two form fields are signed, under their field names.
        params.put("fee_id", feeId);
        params.put("type", String.valueOf(type));
        SignedHeaders sh = buildSignedHeaders(false, params);
        return getApi().createOrder(sh.sign, sh.client, sh.timestamp, feeId, type);
    }

    /**
     * The state of an order; the reply's body.status is 1 once it is paid.
     */
    public ApiCall<RawResponse> getOrderStatus(String orderId) {
        Map<String, String> params = new HashMap<>();
        // Here order_id is the only signed parameter, so the signature changes only with the order
        // id and the timestamp.
        params.put("order_id", orderId);
        SignedHeaders sh = buildSignedHeaders(false, params);
        return getApi().getOrderStatus(sh.sign, sh.client, sh.timestamp, orderId);
    }
}
