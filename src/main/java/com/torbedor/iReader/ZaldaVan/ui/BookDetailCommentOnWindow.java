/*
 * Builds an input panel anchored at the bottom for comments and replies, and reports its events to
 * a CommentSendListener. Typing enables the send button only for text that is not blank after
 * trimming, and each change is passed to the listener untrimmed. A send passes the trimmed text
 * and, for book comments only, the whole-star rating. setCommentType, setCommentTitle and
 * setEditContent adjust the panel after construction. Showing the window raises the keyboard on
 * the text field; closing hides it and, when a listener is set, leaves the actual closing to its
 * dismiss.
 */
package com.torbedor.iReader.ZaldaVan.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.read.R;

/**
 * The input window for a comment or a reply, at the bottom of the screen: an optional title, a
 * rating (book comments only), the text field and the send button. An empty text is not sent.
 */
public class BookDetailCommentOnWindow extends AbsWindow {

    /** A comment on a book, with a rating. */
    public static final int TYPE_BOOK = 1;
    /** A reply to a comment. */
    public static final int TYPE_REPLY = 2;
    /** A comment on a channel, subject or story, without a rating. */
    public static final int TYPE_CHANNEL = 3;

    /**
     * What the window reports: the text to send with the rating (0 for none), each change of the
     * text, and that it should close.
     */
    public interface CommentSendListener {
        void onSend(String content, int selectStar);

        void onEditChanged(String content);

        void dismiss();
    }

    /**
     * Defaults to a book comment, so the rating bar shows until setCommentType picks another kind.
     */
    public int commentType = TYPE_BOOK;
    /**
     * May stay null: text changes and sends are then not reported, and close falls back to the
     * window's own close.
     */
    public CommentSendListener sendListener;
    public TextView titleView;
    public RatingBar ratingBar;
    public EditText editText;
    public Button sendButton;

    public BookDetailCommentOnWindow(Context context) {
        super(context);
        buildViews(context);
    }

    private void buildViews(Context context) {
        int padding = Util.dipToPixel(context, 15);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setVisibility(View.GONE);
        panel.addView(titleView);

        ratingBar = new RatingBar(context);
        // Five stars in whole steps, starting at five.
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(5);
        panel.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setHint(R.string.comment_write_hint);
        editText.setMaxLines(4);
        inputRow.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText(R.string.comment_send);
        // Stays off until the field holds text that is not blank.
        sendButton.setEnabled(false);
        inputRow.addView(sendButton);
        panel.addView(inputRow);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or spaces-only text keeps the button off; the listener still hears every
                // change, spaces included.
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                if (sendListener != null) {
                    sendListener.onEditChanged(s.toString());
                }
            }
        });
        sendButton.setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            // Trims the text again here; a click on blank text shows a toast instead of sending.
            if (TextUtils.isEmpty(content)) {
                APP.showToast(R.string.comment_empty_tip);
                return;
            }
            if (sendListener != null) {
                // RatingBar gives a float, and with whole steps a rating of 4.0 becomes 4;
                // non-book kinds always send 0.
                int star = commentType == TYPE_BOOK ? (int) ratingBar.getRating() : 0;
                sendListener.onSend(content, star);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the panel at the bottom of the window's root.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addRoot(panel, lp);
    }

    public void setCommentType(int type) {
        this.commentType = type;
        // Only a book comment shows the bar; the value sent follows commentType as well.
        ratingBar.setVisibility(type == TYPE_BOOK ? View.VISIBLE : View.GONE);
    }

    public void setCommentTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts back the text of an earlier, unsent comment.
     */
    public void setEditContent(String content) {
        // Null or empty content leaves the current text alone; otherwise the cursor is placed at
        // the end of the restored text.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
        }
    }

    public void setSendCommentListener(CommentSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void onEnterAnimation() {
        super.onEnterAnimation();
        // Takes focus first, so the keyboard request targets this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void close() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // With a listener, closing is left to its dismiss; super.close runs only when there is
        // none.
        if (sendListener != null) {
            sendListener.dismiss();
        } else {
            super.close();
        }
    }
}
