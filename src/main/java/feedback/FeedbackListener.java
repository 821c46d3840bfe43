/*
 * Callbacks a feedback view implements. They switch it between loading, empty, retry,
 * network-error and content states, and deliver loaded records, reply types and the outcome of
 * submitting a reply.
 */
package feedback;

import com.torbedor.iReader.feedback.model.FeedbackRecordsBean;
import com.torbedor.iReader.feedback.model.FeedbackReplyTypeBean;

import java.util.List;

public interface FeedbackListener {
    /**
     * 显示loadding状态
     */
    void showLoading();

    /**
     * 隐藏loadding状态
     */
    void hideLoading();

    /**
     * 显示空数据
     */
    void showEmptyState();

    /**
     * 显示retry
     */
    void showRetryState();

    /**
     * 显示网络错误
     */
    void showNetworkError();

    //显示正式内容
    void showContent();

    void onRecordsLoaded(FeedbackRecordsBean data);

    void onReplySubmitted(String feedbackId, String content);

    /**
     * Receives the same id and content as onReplySubmitted, for a reply whose submission failed.
     */
    void onSubmitFailed(String feedbackId, String content);

    void onReplyTypesLoaded(List<FeedbackReplyTypeBean> replyTypeList);

}
