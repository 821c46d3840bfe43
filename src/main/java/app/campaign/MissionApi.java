package app.campaign;

import com.torbedor.iReader.active.bean.MissionDetailBean;
import com.torbedor.iReader.active.bean.MissionGiftRewardBean;
import com.torbedor.iReader.active.bean.MissionRewardBean;
import com.torbedor.iReader.active.bean.MissionRewardTaskBean;
import com.torbedor.iReader.nativeBookStore.model.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import api.ApiCall;

/**
 * 任務
 */
public interface MissionApi {

    /**
     * 任務禮包列表
     */
    @GET("/itask/ugift/list")
    ApiCall<Result<MissionDetailBean>> getGiftList(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,
            @Query("user_name") String userName,
            @Query("task_id") String taskId);

    /**
     * 任務列表
     */
    @GET("/itask/utask/list")
    ApiCall<Result<MissionRewardBean>> getRewardTaskList(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,
            @Query("user_name") String userName,
            @Query("version_id") String version_id,
            @Query("channel_id") String channel_id,
            @Query("device") String device,
            @Query("locale") String locale,
            @Query("area") String area
    );


    /**
     * 任務 信息獲取
     */
    @GET("/itask/utask/info")
    ApiCall<Result<MissionRewardTaskBean>> getRewardTaskInfo(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,
            @Query("task_id") String taskId,
            @Query("area") String area,
            @Query("channel_id") String channel_id,
            @Query("locale") String locale,
            @Query("device") String device,
            @Query("register_type") String register_type,
            @Query("user_name") String userName,
            @Query("version_id") String version_id
    );

    /**
     * 单个任務 獎勵領取
     */
    @GET("/itask/utask/reward")
    ApiCall<Result<MissionGiftRewardBean>> claimGiftReward(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,
            @Query("area") String area,
            @Query("channel_id") String channel_id,
            @Query("task_id") String giftTaskId,
            @Query("gift_id") String giftGiftId,
            @Query("locale") String locale,
            @Query("phone_type") String phoneType,
            @Query("register_type") String register_type,
            @Query("user_name") String userName,
            @Query("version_id") String version_id

    );


    /**
     * 批量領取
     */
    @FormUrlEncoded
    @POST("/itask/utask/batchreward")
    ApiCall<Result<List<MissionGiftRewardBean>>> batchClaimRewards(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,
            @Field("area") String area,
            @Field("channel_id") String channel_id,
            @Field("json") String arrayJson,
            @Field("locale") String locale,
            @Field("phone_type") String phoneType,
            @Field("register_type") String register_type,
            @Field("user_name") String userName,
            @Field("version_id") String version_id

    );


}
