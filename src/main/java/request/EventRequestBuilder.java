package request;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import api.ApiCall;
import http.RawResponse;
import network.BaseApiRepository;
import network.SignedHeaders;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Requests that report what the reader did: behaviour events for the log collector and chapter
 * ratings.
 */
public class EventRequestBuilder extends BaseApiRepository<EventRequestBuilder.EventApi> {

    /** The reporting endpoints. */
    public interface EventApi {

        @FormUrlEncoded
        @POST
        ApiCall<RawResponse> report(@Url String url, @Field("head") String head);

        @FormUrlEncoded
        @POST("/store/chapter/rate")
        ApiCall<Result> rateChapter(@Header("X-ZY-Sign") String sign,
                                    @Header("X-ZY-Client") String client,
                                    @Header("X-ZY-Timestamp") String timestamp,
                                    @Field("book_id") int bookId,
                                    @Field("chapter_index") int chapterIndex,
                                    @Field("grade") int grade);
    }

    @Override
    public Class<EventApi> getApiClass() {
        return EventApi.class;
    }

    /**
     * The JSON head of one behaviour event: {"id", "label", "time", "user", "data"}, where user is
     * the current account's user name and data the event's values (may be absent).
     */
    public static String buildHead(String id, String label, long time, JSONObject values) {
        JSONObject head = new JSONObject();
        try {
            head.put("id", id);
            head.put("label", label);
            head.put("time", time);
            head.put("user", Account.getInstance().getUserName());
            head.put("data", values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return head.toString();
    }

    /**
     * The report of one event head to the log collector.
     */
    public ApiCall<RawResponse> withHead(String head) {
        return getApi().report(Util.processUrl(URL.URL_LOG_AGENT), head);
    }

    /**
     * Rates a chapter of a store book; grade runs from 1 to 5 (0 for none).
     */
    public ApiCall<Result> rateChapter(int bookId, int chapterIndex, int grade) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", String.valueOf(bookId));
        params.put("chapter_index", String.valueOf(chapterIndex));
        params.put("grade", String.valueOf(grade));
        SignedHeaders sh = buildSignedHeaders(false, params);
        return getApi().rateChapter(sh.sign, sh.client, sh.timestamp, bookId, chapterIndex, grade);
    }
}
