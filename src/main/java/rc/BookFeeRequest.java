package rc;

import android.text.TextUtils;

import com.torbedor.iReader.nativeBookStore.fee.bean.DownloadBookBean;
import com.torbedor.iReader.nativeBookStore.model.Result;

import java.util.Map;

import api.ApiCall;
import api.RequestSigner;
import network.BaseApiRepository;
import network.SignedHeaders;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Buys with coins (and an optional coupon) and gets the download: a whole book, one chapter, a
 * run of chapters, or comic chapters. The server charges only what the user does not own yet and
 * refuses when the balance is short; the answer (DownloadBookBean) holds where to download.
 */
public class BookFeeRequest extends BaseApiRepository<BookFeeRequest.Service> {

    public interface Service {
        /** POST /download/chapter/new: book_id, type, chapter_id / start_chapter_id, chapter_count, coupon_key. */
        @FormUrlEncoded
        @POST("/download/chapter/new")
        ApiCall<Result<DownloadBookBean>> download(@Header("X-ZY-Sign") String sign,
                                                   @Header("X-ZY-Client") String client,
                                                   @Header("X-ZY-Timestamp") String timestamp,
                                                   @FieldMap Map<String, String> fields);
    }

    public ApiCall<Result<DownloadBookBean>> downloadBook(String bookId, String couponKey) {
        return request(FeeApi.TYPE_BOOK, bookId, null, null, 0, couponKey);
    }

    public ApiCall<Result<DownloadBookBean>> downloadChapter(String bookId, String chapterId, String couponKey) {
        return request(FeeApi.TYPE_CHAPTER, bookId, chapterId, null, 0, couponKey);
    }

    /** startChapterId null starts after the last chapter the user has; chapterCount is how many. */
    public ApiCall<Result<DownloadBookBean>> downloadBatch(String bookId, String startChapterId, int chapterCount, String couponKey) {
        return request(FeeApi.TYPE_BATCH, bookId, null, startChapterId, chapterCount, couponKey);
    }

    public ApiCall<Result<DownloadBookBean>> downloadCartoonChapters(String bookId, String chapterId, String couponKey) {
        return request(FeeApi.TYPE_CARTOON, bookId, chapterId, null, 0, couponKey);
    }

    private ApiCall<Result<DownloadBookBean>> request(String type, String bookId, String chapterId,
                                                      String startChapterId, int chapterCount, String couponKey) {
        Map<String, String> params = FeeApi.chapterParams(type, bookId, chapterId, startChapterId, chapterCount);
        if (!TextUtils.isEmpty(couponKey)) {
            params.put("coupon_key", couponKey);
        }
        SignedHeaders sh = RequestSigner.sign(false, params);
        return api().download(sh.sign, sh.client, sh.timestamp, params);
    }

    @Override
    public Class<Service> getApiClass() {
        return Service.class;
    }
}
