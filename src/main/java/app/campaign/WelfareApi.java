/*
 * Retrofit declarations for the welfare page and campaign endpoints, all sent as GET. Every method
 * takes the same three signing headers first (sign, client and timestamp) and returns the
 * undecoded RawResponse for the caller to parse. Tab, campaign and gift ids travel as query
 * parameters.
 */
package app.campaign;

import http.RawResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import api.ApiCall;

/**
 * 福利社
 */
public interface WelfareApi {

    /**
     * 活动初始化信息
     */
    @GET("/store/welfare/init")
    ApiCall<RawResponse> getWelfareInit(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp
    );

    /**
     * Fetches the list for the tab named by tab_id.
     */
    @GET("/store/welfare/list")
    ApiCall<RawResponse> getWelfareList(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,

            @Query("tab_id") String tab_id
    );


    /**
     * 領取活動禮品
     */
    @GET("/activity/campaign/gift/draw")
    ApiCall<RawResponse> drawCampaignGift(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,

            @Query("campaign_id") String campaign_id,
            @Query("gift_id") String gift_id
    );


    /**
     * 獲取活動 信息
     */
    @GET("/activity/campaign/info")
    ApiCall<RawResponse> getCampaignInfo(
            @Header("X-ZY-Sign") String sign,
            @Header("X-ZY-Client") String clientName,
            @Header("X-ZY-Timestamp") String timestamp,

            @Query("campaign_id") String campaign_id
    );

}
