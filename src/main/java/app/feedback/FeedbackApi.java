/*
 * Declares five Retrofit endpoints for the help-center feedback service: a paged list, a single
 * item, a reply, a new submission and an image upload. Every call carries the same three signature
 * headers (sign, client and timestamp), followed by query, form or body values, and returns an
 * ApiCall wrapping a Result. FeedbackService builds these headers by signing the same values it
 * passes here.
 */
package app.feedback;

import http.FileRequestBody;

import com.torbedor.iReader.feedback.model.FeedbackItemBean;
import com.torbedor.iReader.feedback.model.FeedbackRecordsBean;
import com.torbedor.iReader.feedback.model.FeedbackUploadResultBean;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.nativeBookStore.model.ResultStatus;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import api.ApiCall;

public interface FeedbackApi {

    /**
     * The page number and the page size go out as query parameters, not as form fields.
     */
    @GET("/helpcenter/feedback/list")
    ApiCall<Result<FeedbackRecordsBean>> getFeedbackList(@Header("X-ZY-Sign") String sign
            , @Header("X-ZY-Client") String client
            , @Header("X-ZY-Timestamp") String timestamp
            , @Query("current_page") int currentPage
            , @Query("page_size") int pageSize
    );

    @GET("/helpcenter/feedback/info")
    ApiCall<Result<FeedbackItemBean>> getFeedbackInfo(@Header("X-ZY-Sign") String sign
            , @Header("X-ZY-Client") String client
            , @Header("X-ZY-Timestamp") String timestamp
            , @Query("fb_id") int fbId
    );

    @FormUrlEncoded
    @POST("/helpcenter/feedback/reply")
    ApiCall<Result<ResultStatus>> postReply(@Header("X-ZY-Sign") String sign
            , @Header("X-ZY-Client") String client
            , @Header("X-ZY-Timestamp") String timestamp
            , @Field("record_id") int recordId
            , @Field("content") String content
            , @Field("pic_list") String picList
    );

    @FormUrlEncoded
    @POST("/helpcenter/feedback/submit")
    ApiCall<Result<ResultStatus>> submitFeedback(@Header("X-ZY-Sign") String sign
            , @Header("X-ZY-Client") String client
            , @Header("X-ZY-Timestamp") String timestamp
            , @Field("content") String content
            , @Field("pic_list") String picList
    );

    /**
     * This endpoint has no form encoding, so the image file is sent as the raw request body.
     */
    @POST("/helpcenter/feedback/image/upload")
    ApiCall<Result<FeedbackUploadResultBean>> uploadImage(@Header("X-ZY-Sign") String sign
            , @Header("X-ZY-Client") String client
            , @Header("X-ZY-Timestamp") String timestamp
            , @Body FileRequestBody image
    );
}
