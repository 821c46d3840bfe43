package j9;

import com.torbedor.iReader.nativeBookStore.model.LoadMoreBean;

import org.json.JSONObject;

/**
 * One activity of a welfare tab (GET /store/welfare/list?tab_id=, body.data[]). The reply comes as
 * raw text, so rows are read with {@link #parse(JSONObject)}. url is the app link the row opens.
 */
public class WelfareItemBean extends LoadMoreBean {
    public String id;
    public String name;
    public String desc;
    public String pic;
    public String url;
    public String startTime;
    public String endTime;
    /** 0 not started, 1 running, 2 ended. */
    public int status;

    public static WelfareItemBean parse(JSONObject json) {
        WelfareItemBean bean = new WelfareItemBean();
        if (json == null) {
            return bean;
        }
        bean.id = json.optString("id");
        bean.name = json.optString("name");
        bean.desc = json.optString("desc");
        bean.pic = json.optString("pic");
        bean.url = json.optString("url");
        bean.startTime = json.optString("start_time");
        bean.endTime = json.optString("end_time");
        bean.status = json.optInt("status", 1);
        return bean;
    }
}
