package app.telroza;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

/**
 * 页面位置信息：跳转时传递，或以 &track= 拼接到URL后面
 */
public class PageTrack {

    /** 頁面跳轉 傳值 添加的key：前一個頁面的 位置信息  PrePageInfo **/
    public static final String PRE_PAGE_INFO_KEY = "PrePageInfo";

    /** Zaldavan 頁面 的 位置前綴  pp:zaldavan_pt:pt_pi:  **/
    public static final String CHAT_STORY_TRACK_PREFIX = "pp:zaldavan_pt:pt_pi:";
    /** 分類頁面 的 位置前綴  pp:category_pt:pt_pi: **/
    public static final String CATEGORY_TRACK_PREFIX = "pp:category_pt:pt_pi:";


    /**
     * 跳轉 傳參的 位置信息
     * @param prePageInfo 前一個頁面 的 位置id拼接
     */
    public static void putPrePageInfo(Bundle bundle, String prePageInfo){
        // With a null bundle or empty info nothing is written, so the key stays absent.
        if (bundle != null){
            if (!TextUtils.isEmpty(prePageInfo)) {
                bundle.putString(PRE_PAGE_INFO_KEY,prePageInfo);
            }
        }
    }

    /**
     * 拼接 PrePageInfo 到 URL後面
     * @param PrePageInfo 已解析好 的 PrePageInfo
     */
    public static String appendTrackUrl(String url,String PrePageInfo){
        if (!TextUtils.isEmpty(PrePageInfo)) {
            // Appended as-is without encoding, and always with '&', so url must already carry a
            // query string.
            url+="&track="+PrePageInfo;
            LOG.I("PageTrackerUrl",url);
        }
        return url;
    }

}
