/*
 * Builds its whole view in code: a title bar, a scrolling body holding a status line and the
 * message list, and a reply row at the bottom. load() fetches the feedback by fbId. While it
 * loads, or after it fails, the status line stays visible and a tap on it loads again; on success
 * the status line hides and the messages are rebuilt. sendReply() trims the text, refuses empty
 * input, and disables the send button until the request ends either way. The box is cleared and
 * the conversation reloaded only on success.
 */
package com.torbedor.iReader.feedback.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.feedback.model.FeedbackItemBean;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.nativeBookStore.model.ResultStatus;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import java.util.ArrayList;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.feedback.FeedbackService;

/**
 * One feedback and its conversation with the help desk (argument ARG_FB_ID), with a box to
 * answer. An empty answer is not sent; a sent answer reloads the conversation.
 */
public class FeedbackDetailFragment extends Fragment {

    public static final String ARG_FB_ID = "fb_id";

    /**
     * A new service is created for each fragment instance.
     */
    public final FeedbackService service = new FeedbackService();
    public int fbId;

    public TextView statusText;
    public LinearLayout messagesLayout;
    public EditText replyEdit;
    public Button sendButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without arguments, or without the key, the id is 0 and that id is still requested.
        fbId = getArguments() == null ? 0 : getArguments().getInt(ARG_FB_ID);
        Context context = inflater.getContext();
        int pad = dp(context, 16);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);

        ZYTitleBar titleBar = new ZYTitleBar(context);
        titleBar.setTitleText(R.string.feedback_title);
        page.addView(titleBar);

        ScrollView scroll = new ScrollView(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        statusText = new TextView(context);
        // A tap on the status line retries the load after a failure.
        statusText.setOnClickListener(v -> load());
        body.addView(statusText);
        messagesLayout = new LinearLayout(context);
        messagesLayout.setOrientation(LinearLayout.VERTICAL);
        body.addView(messagesLayout);
        scroll.addView(body);
        // Height 0 with weight 1 lets the scroll area take all the height left over, which keeps
        // the reply row at the bottom.
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout replyRow = new LinearLayout(context);
        replyRow.setOrientation(LinearLayout.HORIZONTAL);
        replyRow.setPadding(pad, 0, pad, pad);
        replyEdit = new EditText(context);
        replyEdit.setHint(R.string.feedback_reply_hint);
        // Width 0 with weight 1 gives the text box the width the button leaves free.
        replyRow.addView(replyEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText(R.string.feedback_submit);
        sendButton.setOnClickListener(v -> sendReply());
        replyRow.addView(sendButton);
        page.addView(replyRow);
        return page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // load() runs here, once onCreateView has created statusText and the other views it uses.
        load();
    }

    public void load() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.loading);
        service.fetchFeedbackInfo(fbId).enqueue(new ApiCallback<Result<FeedbackItemBean>>() {
            @Override
            public void onResponse(ApiCall<Result<FeedbackItemBean>> call, ApiResponse<Result<FeedbackItemBean>> response) {
                Result<FeedbackItemBean> result = response.body();
                // A null result, a result that is not ok, or a result without a body all count as
                // a load failure.
                if (result == null || !result.isOk() || result.body == null) {
                    statusText.setText(R.string.feedback_load_failed);
                    return;
                }
                statusText.setVisibility(View.GONE);
                showConversation(result.body);
            }

            @Override
            public void onFailure(ApiCall<Result<FeedbackItemBean>> call, Throwable t) {
                // The status line stays visible with the error, so tapping it retries.
                statusText.setText(R.string.tip_net_error);
            }
        });
    }

    private void showConversation(FeedbackItemBean item) {
        // Views are cleared first so that a reload after a reply does not repeat the messages.
        messagesLayout.removeAllViews();
        // The feedback itself comes first, labelled as the user's own, followed by the replies in
        // the order they arrive.
        addMessage(APP.getString(R.string.feedback_me), item.content, item.create_time);
        if (item.replies != null) {
            for (FeedbackItemBean.Reply reply : item.replies) {
                // Only ROLE_SERVICE is labelled as the help desk; any other role is labelled as
                // the user.
                String who = APP.getString(reply.role == FeedbackItemBean.Reply.ROLE_SERVICE
                        ? R.string.feedback_service : R.string.feedback_me);
                addMessage(who, reply.content, reply.create_time);
            }
        }
    }

    private void addMessage(String who, String content, String time) {
        TextView view = new TextView(messagesLayout.getContext());
        int pad = dp(view.getContext(), 8);
        view.setPadding(0, pad, 0, pad);
        // An empty time is left out, and null content shows as blank: who "Me", no time and null
        // content give "Me" followed by an empty line.
        view.setText(who + (TextUtils.isEmpty(time) ? "" : "  " + time) + "\n" + (content == null ? "" : content));
        messagesLayout.addView(view);
    }

    private void sendReply() {
        // Trimming makes input of only spaces count as empty.
        String content = replyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            APP.showToast(R.string.feedback_content_empty);
            return;
        }
        // Disabling the button stops a second send while one is pending; both callbacks enable it
        // again.
        sendButton.setEnabled(false);
        // The reply is sent with an empty list as its third argument.
        service.postFeedbackReply(fbId, content, new ArrayList<>()).enqueue(new ApiCallback<Result<ResultStatus>>() {
            @Override
            public void onResponse(ApiCall<Result<ResultStatus>> call, ApiResponse<Result<ResultStatus>> response) {
                sendButton.setEnabled(true);
                Result<ResultStatus> result = response.body();
                if (result != null && result.isOk()) {
                    // The text is cleared only on success, so a failed reply stays in the box to
                    // send again.
                    replyEdit.setText("");
                    load();
                } else {
                    APP.showToast(R.string.feedback_submit_fail);
                }
            }

            @Override
            public void onFailure(ApiCall<Result<ResultStatus>> call, Throwable t) {
                sendButton.setEnabled(true);
                APP.showToast(R.string.feedback_submit_fail);
            }
        });
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and rounds: 16 dp at density 2.0 is 32 px, and at 1.5 it is 24 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
