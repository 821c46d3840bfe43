/*
 * Builds its whole screen in code in onCreateView, then loads page 1 of the records once the view
 * exists; each load shows progress, errors and the empty case in statusText, and a tap on that
 * text loads again. A submit goes submit → uploadPictures (one upload per step, recursing from
 * each callback) → sendFeedback → onReplySubmitted or onSubmitFailed, with submitButton disabled
 * from start to end. The pictures list and selectedType hold the form's state between these steps.
 * The FeedbackListener methods are called from this class's own network callbacks, so they expect
 * the views created in onCreateView.
 */
package com.torbedor.iReader.feedback.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.torbedor.iReader.feedback.model.FeedbackRecordsBean;
import com.torbedor.iReader.feedback.model.FeedbackReplyTypeBean;
import com.torbedor.iReader.feedback.model.FeedbackUploadResultBean;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.nativeBookStore.model.ResultStatus;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.feedback.FeedbackService;
import feedback.FeedbackListener;

/**
 * The help center's first page: write a new feedback (text, a problem kind, up to MAX_PICTURES
 * pictures) and see the feedback sent before; tapping one opens its conversation. An empty text is
 * not sent. Pictures are uploaded first; the feedback then goes out with their addresses.
 */
public class FeedbackMainFragment extends Fragment implements FeedbackListener {

    /**
     * loadRecords only ever asks for page 1, so this is the most records the list can show.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * pickPicture ignores taps once this many pictures are held, and the counter text shows it as
     * the maximum.
     */
    public static final int MAX_PICTURES = 3;
    /**
     * onActivityResult uses this to tell a picture pick from any other result the fragment
     * receives.
     */
    public static final int REQUEST_PICK_PICTURE = 4102;

    public final FeedbackService service = new FeedbackService();
    /**
     * Absolute paths of the cache copies made by copyToCache, in the order picked; uploads keep
     * this order. Only onReplySubmitted clears the list, so after a failed submit the same
     * pictures are sent again on the next try.
     */
    public final ArrayList<String> pictures = new ArrayList<>();
    /**
     * Null means no kind chosen. Set and cleared by the chips built in onReplyTypesLoaded, and put
     * in front of the text by submit.
     */
    public FeedbackReplyTypeBean selectedType;

    /**
     * These views are created only in onCreateView; the listener methods write to them, so they
     * must not run before the view is built.
     */
    public LinearLayout typeRow;
    public EditText contentEdit;
    public TextView pictureText;
    public Button submitButton;
    public TextView statusText;
    public LinearLayout recordsLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Converts to pixels; at a density of 2.0, 16 becomes 32 px.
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

        typeRow = new LinearLayout(context);
        typeRow.setOrientation(LinearLayout.HORIZONTAL);
        body.addView(typeRow);

        contentEdit = new EditText(context);
        contentEdit.setHint(R.string.feedback_hint);
        contentEdit.setMinLines(4);
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        body.addView(contentEdit);

        LinearLayout pictureRow = new LinearLayout(context);
        pictureRow.setOrientation(LinearLayout.HORIZONTAL);
        Button addPicture = new Button(context);
        addPicture.setText(R.string.feedback_add_picture);
        addPicture.setOnClickListener(v -> pickPicture());
        pictureRow.addView(addPicture);
        pictureText = new TextView(context);
        pictureText.setPadding(pad, 0, 0, 0);
        pictureRow.addView(pictureText);
        body.addView(pictureRow);

        submitButton = new Button(context);
        submitButton.setText(R.string.feedback_submit);
        submitButton.setOnClickListener(v -> submit());
        body.addView(submitButton);

        statusText = new TextView(context);
        statusText.setPadding(0, pad, 0, pad);
        // After an error or an empty result the user taps the status message to reload; a tap
        // during loading starts a second request.
        statusText.setOnClickListener(v -> loadRecords());
        body.addView(statusText);

        recordsLayout = new LinearLayout(context);
        recordsLayout.setOrientation(LinearLayout.VERTICAL);
        body.addView(recordsLayout);

        scroll.addView(body);
        // Height 0 with weight 1 lets the scroll area take all the height left under the title
        // bar.
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Shows the starting count, with 0 and MAX_PICTURES as the format arguments.
        updatePictureText();
        return page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here, not in onCreateView, because the callbacks write to statusText and
        // recordsLayout, which exist only after the view is built.
        loadRecords();
    }

    public void loadRecords() {
        showLoading();
        service.fetchFeedbackList(1, PAGE_SIZE).enqueue(new ApiCallback<Result<FeedbackRecordsBean>>() {
            @Override
            public void onResponse(ApiCall<Result<FeedbackRecordsBean>> call, ApiResponse<Result<FeedbackRecordsBean>> response) {
                Result<FeedbackRecordsBean> result = response.body();
                hideLoading();
                // A missing body, a result that is not ok, or an empty payload shows the retry
                // text; a transport failure goes to onFailure and shows the network text instead.
                if (result == null || !result.isOk() || result.body == null) {
                    showRetryState();
                    return;
                }
                onRecordsLoaded(result.body);
            }

            @Override
            public void onFailure(ApiCall<Result<FeedbackRecordsBean>> call, Throwable t) {
                hideLoading();
                showNetworkError();
            }
        });
    }

    private void submit() {
        // Trimmed first, so text made only of spaces counts as empty and is refused with a toast.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            APP.showToast(R.string.feedback_content_empty);
            return;
        }
        if (selectedType != null) {
            // With kind "payment" and text "cannot pay", the sent text is "[payment] cannot pay".
            content = "[" + selectedType.name + "] " + content;
        }
        // Blocks a second submit while uploads and the post are running; only onReplySubmitted or
        // onSubmitFailed turns it back on.
        submitButton.setEnabled(false);
        // Starts at the first picture with an empty list that collects the uploaded addresses.
        uploadPictures(0, new ArrayList<>(), content);
    }

    /** Uploads pictures[index..] one after the other, then sends the feedback. */
    private void uploadPictures(int index, List<String> urls, String content) {
        // End of the chain: with no pictures this runs at once and sends an empty address list;
        // with two, it runs after the second upload with both addresses.
        if (index >= pictures.size()) {
            sendFeedback(content, urls);
            return;
        }
        // The next upload starts only from this callback, so uploads never overlap and the
        // addresses stay in pick order.
        service.uploadFeedbackImage(pictures.get(index)).enqueue(new ApiCallback<Result<FeedbackUploadResultBean>>() {
            @Override
            public void onResponse(ApiCall<Result<FeedbackUploadResultBean>> call, ApiResponse<Result<FeedbackUploadResultBean>> response) {
                Result<FeedbackUploadResultBean> result = response.body();
                // A reply without an address counts as a failure. The whole submit stops there,
                // and the addresses already collected are dropped.
                if (result == null || !result.isOk() || result.body == null || TextUtils.isEmpty(result.body.url)) {
                    // The arguments are not read by onSubmitFailed; it only re-enables the button
                    // and shows a toast.
                    onSubmitFailed("", content);
                    return;
                }
                urls.add(result.body.url);
                uploadPictures(index + 1, urls, content);
            }

            @Override
            public void onFailure(ApiCall<Result<FeedbackUploadResultBean>> call, Throwable t) {
                onSubmitFailed("", content);
            }
        });
    }

    private void sendFeedback(String content, List<String> urls) {
        service.postFeedback(content, urls).enqueue(new ApiCallback<Result<ResultStatus>>() {
            @Override
            public void onResponse(ApiCall<Result<ResultStatus>> call, ApiResponse<Result<ResultStatus>> response) {
                Result<ResultStatus> result = response.body();
                if (result != null && result.isOk()) {
                    // Clears the form and reloads the list, so the new feedback appears among the
                    // records.
                    onReplySubmitted("", content);
                } else {
                    onSubmitFailed("", content);
                }
            }

            @Override
            public void onFailure(ApiCall<Result<ResultStatus>> call, Throwable t) {
                onSubmitFailed("", content);
            }
        });
    }

    private void pickPicture() {
        // At the limit the tap does nothing, with no message.
        if (pictures.size() >= MAX_PICTURES) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        try {
            // If no app can handle the pick, the exception is printed and nothing else happens.
            startActivityForResult(pick, REQUEST_PICK_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick, and a result with no address.
        if (requestCode != REQUEST_PICK_PICTURE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        // Copies first because the upload reads a file; a null path means the copy failed and the
        // picture is not added.
        String path = copyToCache(data.getData());
        if (path != null) {
            pictures.add(path);
            updatePictureText();
        }
    }

    /** The picked picture is copied into the cache, since the upload reads a file. */
    private String copyToCache(Uri uri) {
        // Null once the fragment is detached; the pick is then dropped.
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // Named from the current time in milliseconds; the name always ends in .jpg, whatever the
        // picked type is.
        File file = new File(context.getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for a provider with nothing to read.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any read or write error drops the picture by returning null.
            return null;
        }
    }

    private void updatePictureText() {
        pictureText.setText(pictureText.getContext().getString(R.string.feedback_picture_count, pictures.size(), MAX_PICTURES));
    }

    private void openDetail(FeedbackItemBean item) {
        FeedbackDetailFragment detail = new FeedbackDetailFragment();
        Bundle args = new Bundle();
        args.putInt(FeedbackDetailFragment.ARG_FB_ID, item.id);
        detail.setArguments(args);
        // Passes this fragment's view id to the shared fragment manager along with the detail
        // page, which gets the feedback id through its arguments.
        BookStoreFragmentManager.getInstance().startFragment(getId(), detail);
    }

    @Override
    public void showLoading() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.loading);
    }

    @Override
    public void hideLoading() {
        statusText.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        // Old rows are removed so an empty result does not leave stale records on screen.
        recordsLayout.removeAllViews();
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.feedback_empty);
    }

    @Override
    public void showRetryState() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.feedback_load_failed);
    }

    @Override
    public void showNetworkError() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.tip_net_error);
    }

    @Override
    public void showContent() {
        statusText.setVisibility(View.GONE);
        recordsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordsLoaded(FeedbackRecordsBean data) {
        // The kinds are rebuilt on every successful load, even when the list is empty, and this
        // also clears the chips' highlight.
        if (data.reply_types != null) {
            onReplyTypesLoaded(data.reply_types);
        }
        if (data.list == null || data.list.isEmpty()) {
            showEmptyState();
            return;
        }
        showContent();
        // Rows are rebuilt from scratch, so a reload never duplicates records.
        recordsLayout.removeAllViews();
        Context context = recordsLayout.getContext();
        int pad = dp(context, 8);
        for (FeedbackItemBean item : data.list) {
            TextView row = new TextView(context);
            row.setPadding(0, pad, 0, pad);
            // Any status other than STATUS_REPLIED is shown as waiting.
            String state = context.getString(item.status == FeedbackItemBean.STATUS_REPLIED
                    ? R.string.feedback_replied : R.string.feedback_waiting);
            // Each row is the text, a line break, then the time and two spaces, then the state;
            // with no time the row has just the text and the state.
            row.setText(item.content + "\n" + (item.create_time == null ? "" : item.create_time + "  ") + state);
            // Each row's lambda captures its own item, so a tap opens that record.
            row.setOnClickListener(v -> openDetail(item));
            recordsLayout.addView(row);
        }
    }

    @Override
    public void onReplySubmitted(String feedbackId, String content) {
        submitButton.setEnabled(true);
        contentEdit.setText("");
        pictures.clear();
        selectedType = null;
        updatePictureText();
        APP.showToast(R.string.feedback_submit_success);
        loadRecords();
    }

    @Override
    public void onSubmitFailed(String feedbackId, String content) {
        // Text, pictures and kind are kept so the user can send again without refilling the form.
        submitButton.setEnabled(true);
        APP.showToast(R.string.feedback_submit_fail);
    }

    @Override
    public void onReplyTypesLoaded(List<FeedbackReplyTypeBean> replyTypeList) {
        typeRow.removeAllViews();
        Context context = typeRow.getContext();
        int pad = dp(context, 8);
        for (FeedbackReplyTypeBean type : replyTypeList) {
            TextView chip = new TextView(context);
            chip.setPadding(pad, pad, pad, pad);
            chip.setText(type.name);
            chip.setOnClickListener(v -> {
                // Tapping the chosen chip clears the choice; tapping another one moves the choice
                // there.
                selectedType = type == selectedType ? null : type;
                for (int i = 0; i < typeRow.getChildCount(); i++) {
                    // Only the tapped chip is marked, and only while a kind is chosen, so a clear
                    // leaves no chip marked.
                    typeRow.getChildAt(i).setSelected(typeRow.getChildAt(i) == v && selectedType != null);
                }
            });
            typeRow.addView(chip);
        }
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
