/*
 * Wraps FeedbackApi so that callers pass only plain values. Each method puts its non-header values
 * into a string map keyed by the wire names and signs that map with RequestSigner.sign(false,
 * ...). It then calls the matching api() method with the resulting SignedHeaders and the same
 * values. The two posting methods first serialize the image list into a JSON array string, which
 * is both signed and sent as pic_list.
 */
package app.feedback;

import http.FileRequestBody;
import http.MediaTypes;

import com.torbedor.iReader.feedback.model.FeedbackItemBean;
import com.torbedor.iReader.feedback.model.FeedbackRecordsBean;
import com.torbedor.iReader.feedback.model.FeedbackUploadResultBean;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.nativeBookStore.model.ResultStatus;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import network.BaseApiRepository;
import api.RequestSigner;
import network.SignedHeaders;

import api.ApiCall;

public class FeedbackService extends BaseApiRepository<FeedbackApi> {

    public ApiCall<Result<FeedbackRecordsBean>> fetchFeedbackList(int currentPage, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("current_page", String.valueOf(currentPage));
        params.put("page_size", String.valueOf(pageSize));

        // The map keys and values match the query parameters, so the signature covers exactly what
        // is sent.
        SignedHeaders sh = RequestSigner.sign(false, params);
        return api().getFeedbackList(sh.sign, sh.client, sh.timestamp, currentPage, pageSize);
    }

    public ApiCall<Result<FeedbackItemBean>> fetchFeedbackInfo(int fbId) {
        Map<String, String> params = new HashMap<>();
        params.put("fb_id", String.valueOf(fbId));

        SignedHeaders sh = RequestSigner.sign(false, params);
        return api().getFeedbackInfo(sh.sign, sh.client, sh.timestamp, fbId);
    }

    public ApiCall<Result<ResultStatus>> postFeedbackReply(int recordId, String content, List<String> images) {
        // pics stays empty if serialization throws, for example when images is null, and the reply
        // is still sent with an empty pic_list. An empty list gives "[]", and the list
        // ["a.jpg","b.jpg"] gives ["a.jpg","b.jpg"].
        String pics = "";
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                // JSONArray.put(int, Object) declares JSONException, which is why the loop sits
                // inside the try.
                array.put(i, images.get(i));
            }
            pics = array.toString();
        } catch (Exception e) {
            LOG.E("postFeedbackReply", e.getMessage());
        }

        Map<String, String> params = new HashMap<>();
        params.put("record_id", String.valueOf(recordId));
        params.put("content", content);
        params.put("pic_list", pics);

        SignedHeaders sh = RequestSigner.sign(false, params);
        // content and pics are passed exactly as they were put in params, so the sent fields agree
        // with the signed ones.
        return api().postReply(sh.sign, sh.client, sh.timestamp, recordId, content, pics);
    }

    public ApiCall<Result<ResultStatus>> postFeedback(String content, List<String> images) {
        // Same serialization as in postFeedbackReply, and any failure again leaves pic_list empty.
        String pics = "";
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                array.put(i, images.get(i));
            }
            pics = array.toString();
        } catch (Exception e) {
            LOG.E("postFeedbackReply", e.getMessage());
        }

        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("pic_list", pics);

        SignedHeaders sh = RequestSigner.sign(false, params);
        return api().submitFeedback(sh.sign, sh.client, sh.timestamp, content, pics);
    }

    public ApiCall<Result<FeedbackUploadResultBean>> uploadFeedbackImage(String path) {
        File file = new File(path);
        // The media type is fixed to image/jpeg whatever the file's extension is.
        FileRequestBody body = FileRequestBody.create(MediaTypes.parse("image/jpeg"), file);

        // No parameters are signed here, so the headers depend only on what RequestSigner adds
        // itself, not on the uploaded file.
        SignedHeaders sh = RequestSigner.sign(false, null);
        return api().uploadImage(sh.sign, sh.client, sh.timestamp, body);
    }

    @Override
    public Class<FeedbackApi> getApiClass() {
        return FeedbackApi.class;
    }

}
