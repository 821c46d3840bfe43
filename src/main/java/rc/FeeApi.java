package rc;

import android.text.TextUtils;

import com.torbedor.iReader.nativeBookStore.fee.bean.FeeResultBean;
import com.torbedor.iReader.nativeBookStore.model.Result;

import java.util.HashMap;
import java.util.Map;

import api.ApiCall;
import api.RequestSigner;
import network.BaseApiRepository;
import network.SignedHeaders;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * Asks the store what buying something costs the user: a whole book, one chapter, a run of
 * chapters, or a comic chapter. The answer holds the price, the user's coin and voucher balance,
 * the usable coupons, and the download when it is free or already bought (FeeResultBean).
 */
public class FeeApi extends BaseApiRepository<FeeApi.Service> {

    public static final String TYPE_BOOK = "book";
    public static final String TYPE_CHAPTER = "chapter";
    public static final String TYPE_BATCH = "batch";
    public static final String TYPE_CARTOON = "cartoon";

    public interface Service {
        /** GET /store/book/price: book_id, type, and per type chapter_id / start_chapter_id, chapter_count. */
        @GET("/store/book/price")
        ApiCall<Result<FeeResultBean>> getPrice(@Header("X-ZY-Sign") String sign,
                                                @Header("X-ZY-Client") String client,
                                                @Header("X-ZY-Timestamp") String timestamp,
                                                @QueryMap Map<String, String> query);
    }

    public ApiCall<Result<FeeResultBean>> getBookFee(String bookId, String source) {
        return request(TYPE_BOOK, bookId, null, null, 0, source);
    }

    public ApiCall<Result<FeeResultBean>> getChapterFee(String bookId, String chapterId, String source) {
        return request(TYPE_CHAPTER, bookId, chapterId, null, 0, source);
    }

    /** startChapterId null starts after the last chapter the user has; chapterCount is how many. */
    public ApiCall<Result<FeeResultBean>> getBatchFee(String bookId, String startChapterId, int chapterCount, String source) {
        return request(TYPE_BATCH, bookId, null, startChapterId, chapterCount, source);
    }

    public ApiCall<Result<FeeResultBean>> getCartoonFee(String bookId, String chapterId, String source) {
        return request(TYPE_CARTOON, bookId, chapterId, null, 0, source);
    }

    private ApiCall<Result<FeeResultBean>> request(String type, String bookId, String chapterId,
                                                   String startChapterId, int chapterCount, String source) {
        Map<String, String> params = chapterParams(type, bookId, chapterId, startChapterId, chapterCount);
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        SignedHeaders sh = RequestSigner.sign(false, params);
        return api().getPrice(sh.sign, sh.client, sh.timestamp, params);
    }

    /** The book, the fee type and the chapter or range that a price or download request names. */
    static Map<String, String> chapterParams(String type, String bookId, String chapterId,
                                             String startChapterId, int chapterCount) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("type", type);
        if (!TextUtils.isEmpty(chapterId)) {
            params.put("chapter_id", chapterId);
        }
        if (!TextUtils.isEmpty(startChapterId)) {
            params.put("start_chapter_id", startChapterId);
        }
        if (chapterCount > 0) {
            params.put("chapter_count", String.valueOf(chapterCount));
        }
        return params;
    }

    @Override
    public Class<Service> getApiClass() {
        return Service.class;
    }
}
