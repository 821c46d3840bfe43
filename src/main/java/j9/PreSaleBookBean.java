package j9;

import com.torbedor.iReader.nativeBookStore.model.LoadMoreBean;

import org.json.JSONObject;

/**
 * One row of the pre-sale list (GET /store/presale/list, body.data[]). The reply comes as raw
 * text, so rows are read with {@link #parse(JSONObject)}.
 */
public class PreSaleBookBean extends LoadMoreBean {
    /** Id of the pre-sale activity, the "id" argument of the detail page. */
    public String id;
    public String bookId;
    public String bookName;
    public String author;
    public String pic;
    public String desc;
    public String startTime;
    public String endTime;
    /** True when the user has already ordered the book. */
    public boolean status;

    public static PreSaleBookBean parse(JSONObject json) {
        PreSaleBookBean bean = new PreSaleBookBean();
        if (json == null) {
            return bean;
        }
        bean.id = json.optString("id");
        bean.bookId = json.optString("book_id");
        bean.bookName = json.optString("book_name");
        bean.author = json.optString("book_author");
        bean.pic = json.optString("pic");
        bean.desc = json.optString("desc");
        bean.startTime = json.optString("start_time");
        bean.endTime = json.optString("end_time");
        bean.status = json.optBoolean("status");
        return bean;
    }
}
