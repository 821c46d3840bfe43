package app.campaign;

import http.RawResponse;

import com.torbedor.iReader.active.bean.PreSaleInfoBean;
import com.torbedor.iReader.nativeBookStore.model.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import api.ApiCall;

/**
 * 预售
 */
public interface PreSaleApi {

    /**
     * 预售列表
     */
    @GET("/store/presale/list")
    ApiCall<RawResponse> getPreSaleList(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,
            @Query("current_page") int current_page,
            @Query("page_size") int page_size);

    /**
     * 预售 信息獲取
     */
    @GET("/store/presale/info")
    ApiCall<Result<PreSaleInfoBean>> getPreSaleInfo(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,
            @Query("id") String id,
            @Query("book_id") String book_id
    );

    /**
     * 預購
     */
    @FormUrlEncoded
    @POST("/store/presale/pre_order")
    ApiCall<RawResponse> preOrder(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,
            @Field("book_id") String bookId,
            @Field("book_name") String bookName,
            @Field("voucher") String voucher
    );
}
