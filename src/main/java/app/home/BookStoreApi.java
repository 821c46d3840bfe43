/*
 * Retrofit interface for the book-store server: each method maps to one path, and most carry the
 * three X-ZY signing headers. Methods returning Call must be executed or enqueued by the caller.
 * Methods returning Object with a trailing Continuation are Kotlin suspend functions, meant to be
 * called from coroutines.
 */
package app.home;

import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.read.kt.floatviewandbanner.model.FloatViewAndBannerData;
import com.torbedor.read.kt.model.AbTestBody;
import com.torbedor.read.kt.model.BookInfo;
import com.torbedor.read.kt.model.CategoryBookList;
import com.torbedor.read.kt.model.CategoryItemBean;
import com.torbedor.read.kt.model.CommonConfigBean;
import com.torbedor.read.kt.model.PagedDataListItemBean;
import com.torbedor.read.kt.model.PopupBean;
import com.torbedor.read.kt.model.Successful;
import com.torbedor.read.kt.model.UserBodyV2;
import com.torbedor.read.kt.model.VipSubscribePageBody;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookStoreApi {
    /**
     * Retrofit skips a header whose value is null, so a null sign, client or timestamp sends the
     * request without that header.
     */
    @GET("/user/info/v2")
    @NotNull
    Call<Result<UserBodyV2>> getUserInfo(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp);

    /**
     * Suspend call that takes no signing headers at all, unlike the other endpoints.
     */
    @GET("/account/charge/vip/novelful")
    Object getVipSubscribePage(@NotNull Continuation<? super Result<VipSubscribePageBody>> $completion);

    /**
     * Fetches A/B test settings with no query parameters, so only the headers are sent.
     */
    @GET("/common/ab_test/conf")
    @NotNull
    Call<Result<AbTestBody>> getAbTestConf(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp);

    /**
     * Fetches popup info; the three headers are the only inputs.
     */
    @GET("/activity/popup/info")
    @NotNull
    Call<Result<PopupBean>> getPopupInfo(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp);

    /**
     * Suspend variant that filters popups by pop_type, sent as a plain integer query.
     */
    @GET("/activity/popup/list")
    Object getPopupList(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp, @Query("pop_type") int pop_type, @NotNull Continuation<? super Result<List<FloatViewAndBannerData>>> $completion);

    /**
     * Form-encoded POST whose body holds only pop_id; reportPopupWithBook hits the same path with
     * book_id added.
     */
    @POST("/activity/popup/report")
    @FormUrlEncoded
    @NotNull
    Call<Result<Successful>> reportPopup(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp, @Field("pop_id") @NotNull String pop_id);

    /**
     * Same report endpoint as reportPopup, with book_id sent as a second form field.
     */
    @POST("/activity/popup/report")
    @FormUrlEncoded
    @NotNull
    Call<Result<Successful>> reportPopupWithBook(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp, @Field("pop_id") @NotNull String pop_id, @Field("book_id") @NotNull String book_id);

    /**
     * A null conf_id is dropped from the URL by Retrofit, so the server then sees no conf_id at
     * all.
     */
    @GET("/store/category/list")
    Object getCategoryList(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp, @Query("conf_id") @Nullable String conf_id, @NotNull Continuation<? super Result<List<CategoryItemBean>>> $completion);

    /**
     * Suspend form of getCategoryBooks on the same path; its nullable query values are left out of
     * the URL when null.
     */
    @GET("/store/base_category/books")
    Object getCategoryBooksPage(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp, @Query("category_ids") @Nullable String category_ids, @Query("filter_tags") @Nullable String filter_tags, @Query("filter_status") @Nullable String filter_status, @Query("current_page") @Nullable Integer current_page, @Query("page_size") @Nullable Integer page_size, @NotNull Continuation<? super Result<CategoryBookList>> $completion);

    /**
     * Call-returning form of the category book query; CategoryBookRepository boxes its int page
     * values into these Integer parameters.
     */
    @GET("/store/base_category/books")
    @NotNull
    Call<Result<CategoryBookList>> getCategoryBooks(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp, @Query("category_ids") @Nullable String category_ids, @Query("filter_tags") @Nullable String filter_tags, @Query("filter_status") @Nullable String filter_status, @Query("current_page") @Nullable Integer current_page, @Query("page_size") @Nullable Integer page_size);

    /**
     * Pages books for one channel; current_page and page_size are primitive ints, so they are
     * always present in the URL.
     */
    @GET("/store/fb_ads")
    @NotNull
    Call<Result<PagedDataListItemBean<BookInfo>>> getFbAds(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp, @Query("channel_fb_id") @NotNull String channel_fb_id, @Query("current_page") int current_page, @Query("page_size") int page_size);

    /**
     * Looks up one named config; version, source and conf_name are all required query values.
     */
    @GET("/common/config")
    @NotNull
    Call<Result<CommonConfigBean>> getCommonConfig(@Header("X-ZY-Sign") @Nullable String sign, @Header("X-ZY-Client") @Nullable String client, @Header("X-ZY-Timestamp") @Nullable String timestamp, @Query("version") int version, @Query("source") @NotNull String source, @Query("conf_name") @NotNull String conf_name);
}
