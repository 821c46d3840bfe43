/*
 * Builds share messages for stories and hands them to the Share instance on the current activity.
 * shareZaldaVan picks a default image when no cover is given and delegates to shareStory with the
 * channel source tag. shareStory builds the story link from the story id and the device customer
 * id. It wraps the title, description, source and image in a MessageReqLink.
 */
package app.telroza;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.MessageReqLink;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;

public class StoryShareHelper {

    /** 频道入口分享 **/
    public static final String SOURCE_CHAT_STORY = "zaldaVan";
    /** 阅读分享 **/
    public static final String SOURCE_READ = "read";
    /** 发布故事分享 **/
    public static final String SOURCE_PUBLISH_STORY = "publishStory";
    /** 个人故事分享 **/
    public static final String SOURCE_USER_STORY = "userStory";


    /**
     * 频道 入口的分享，无封面时使用默认图片
     */
    public static void shareZaldaVan(String storyId, String storyName, String storyDesc, String iconUrl, String storySrc ){
        String url = String.format("http://abs.app.example/web/app/static/i/sign-in.jpg");
        // An empty or null iconUrl keeps the default image.
        if (!TextUtils.isEmpty(iconUrl)){
            url = iconUrl;
        }
        shareStory(storyId,storyName,storyDesc,url,storySrc,SOURCE_CHAT_STORY);
    }

    /**
     * @param storyId 故事的唯一id
     * @param storyName 故事名字
     * @param storyDesc 故事描述
     * @param iconUrl  故事封面
     * @param storySrc  故事来源
     */
    public static void shareStory(String storyId, String storyName, String storyDesc, String iconUrl, String storySrc,String source ){
        // %s renders a null storyId as the text null.
        String url = String.format("http://abs.app.example/web/app/app.php?ca=Activity_Hooked.Index&storyId=%s&p2=%s&lang=TW&isShare=1",storyId,Device.CUSTOMER_ID);
        // storyDesc fills two constructor slots.
        MessageReqLink messageReq = new MessageReqLink(storyName,storyDesc,storyDesc,storySrc,source, url, iconUrl);
        // The status callback only calls the base implementation, so share results are not acted
        // on here.
        Share.getInstance().onShare(APP.getCurrActivity(), ShareEnum.NONE, messageReq, new ShareStatus(){
            @Override
            public void onShareStatus(MessageReq messageReq, int i, String s) {
                super.onShareStatus(messageReq, i, s);
            }
        });
    }

}
