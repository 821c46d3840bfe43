/*
 * Shows a full-screen editor for a book list's name and introduction, or the introduction alone,
 * with live remaining-character counts, and reports Complete or Cancel to an
 * OnBookListEditListener. The constructors inflate and bind everything in init. setCurrentType
 * then picks the mode, which decides which payload type a Complete click builds. Open and close
 * are animated by ProgressAnimation, which writes mProgress and requests a redraw. onDraw turns
 * that value into a slide up from the bottom and a darkening backdrop.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.read.R;

import java.util.HashMap;

/**
 * 书单简介编辑
 */
public class WindowBookListEdit extends WindowBase {
    /**
     * 标题最大长度
     */
    public static final int MAX_NAME_LENGTH = 15;
    /**
     * 简介最大长度
     */
    public static final int MAX_INTRO_LENGTH = 240;
    /**
     * 显示、隐藏动画时长
     */
    public static final int ANIMATION_DURATION = 300;
    //编辑类型
    public static final int TYPE_NAME_EDIT = 1;
    public static final int TYPE_INTRO_EDIT = 2;
    public EditText nameEdit, introduceEdit;
    public TextView completeButton, cancelButton, nameCountView, introCountView,
            titleFilterPromptView, contentFilterPromptView, titleView;
    public WindowBookListEdit.OnBookListEditListener bookListClickListener;
    public ProgressAnimation animation = new ProgressAnimation();
    /**
     * Animation progress from 0 (hidden) to 1 (fully shown), written by ProgressAnimation and read
     * by onDraw.
     */
    public float mProgress;
    /**
     * Decides whether Complete submits name plus intro or intro only; changed through
     * setCurrentType and starts in name mode.
     */
    public int currentType = TYPE_NAME_EDIT;
    public LinearLayout contentTopLayout;
    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == completeButton) {
                // The keyboard is hidden before any listener call, for both buttons, whether or
                // not a listener is set.
                UiUtil.hideVirtualKeyboard(getContext(), completeButton);
                if (bookListClickListener != null) {
                    // Analytics map: pos is 1 for a name-mode submit and 2 for an intro-only
                    // submit; the event is sent only when a listener is set.
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (currentType == TYPE_NAME_EDIT) {
                        map.put("pos", "1");
                        // In name mode the payload is the subclass carrying both name and intro,
                        // so the onSubmit receiver can tell the two modes apart by runtime type.
                        BookListDetailInfo submitInfo = new BookListDetailInfo();
                        // Both fields are trimmed, so leading and trailing spaces never reach the
                        // listener.
                        submitInfo.intro = introduceEdit.getText().toString().trim();
                        submitInfo.name = nameEdit.getText().toString().trim();
                        bookListClickListener.onSubmit(submitInfo);
                    } else {
                        map.put("pos", "2");
                        BookListIntroInfo submitInfo = new BookListIntroInfo();
                        submitInfo.intro = introduceEdit.getText().toString().trim();
                        bookListClickListener.onSubmit(submitInfo);
                    }

                    BEvent.event("bklist_editSubmit", map);
                }

            } else if (v == cancelButton) {
                UiUtil.hideVirtualKeyboard(getContext(), cancelButton);
                if (bookListClickListener != null) {
                    bookListClickListener.onCancel();
                }
            }
        }
    };

    public TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count shown is MAX_NAME_LENGTH minus the current length, e.g. 5 characters leave
            // 10; above 15 characters the counter and prompt keep their previous state.
            int count = nameEdit.getText().toString().length();
            if (count <= MAX_NAME_LENGTH) {
                count = MAX_NAME_LENGTH - nameEdit.getText().toString().length();
                nameCountView.setText(IMenu.file2ShelfHTML(APP.getString(
                        R.string.booklist_detail_last_name_number), count));
                // Any edit within the limit hides the title prompt, so a prompt made visible
                // through getTitlefilterPromptTv clears as soon as the user types.
                if (titleFilterPromptView != null  && titleFilterPromptView.getVisibility() == VISIBLE) {
                    titleFilterPromptView.setVisibility(GONE);
                }
            }
        }
    };

    public TextWatcher introWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same countdown against MAX_INTRO_LENGTH, e.g. 40 characters leave 200, reusing the
            // name counter's format string.
            int count = introduceEdit.getText().toString().length();
            if (count <= MAX_INTRO_LENGTH) {
                count = MAX_INTRO_LENGTH - introduceEdit.getText().toString().length();
                introCountView.setText(IMenu.file2ShelfHTML(APP.getString(
                        R.string.booklist_detail_last_name_number), count));
                if (contentFilterPromptView != null && contentFilterPromptView.getVisibility() == VISIBLE) {
                    contentFilterPromptView.setVisibility(GONE);
                }
            }
        }
    };

    public WindowBookListEdit(Context context) {
        super(context);
        // Everything is inflated and bound during construction, so the setters below can be used
        // right after creating the window.
        init(context);
    }

    public WindowBookListEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WindowBookListEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void build(int wh) {
        super.build(wh);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        enableAnimation();
        LinearLayout mainLayout = (LinearLayout) mInflater.inflate(
                R.layout.booklist_detail_edit_window, null);
        addRoot(mainLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        contentTopLayout = mainLayout.findViewById(R.id.content_top_ll);
        nameEdit = (EditText) mainLayout.findViewById(R.id.booklist_name_etv);
        nameCountView = (TextView) mainLayout
                .findViewById(R.id.booklist_overplus_name_number);
        titleView = mainLayout.findViewById(R.id.title_tv);
        introduceEdit = (EditText) mainLayout
                .findViewById(R.id.booklist_intruduce_etv);
        introCountView = (TextView) mainLayout
                .findViewById(R.id.booklist_overplus_description_number);
        completeButton = (TextView) mainLayout
                .findViewById(R.id.booklist_name_complete);
        cancelButton = (TextView) mainLayout
                .findViewById(R.id.booklist_name_cancel);
        titleFilterPromptView = (TextView) mainLayout
                .findViewById(R.id.booklist_filter_prompt_title);
        contentFilterPromptView = (TextView) mainLayout
                .findViewById(R.id.booklist_filter_prompt_content);

        // When reached from these constructors currentType still holds its initial name mode, so
        // the name watcher is attached whichever mode setCurrentType picks later.
        bindListeners();
    }

    public void onDraw(Canvas canvas) {
        // Shifts content down by the hidden fraction of the height: with height 800 and mProgress
        // 0.25 the offset is 600, and at 1 it is 0.
        canvas.translate(0, getHeight() * (1 - mProgress));
        // Backdrop alpha grows with progress from 0 to 70, just over a quarter of full opacity.
        canvas.drawARGB((int) (70 * mProgress), 0, 0, 0);
        super.onDraw(canvas);
    }

    public TextView getContentfilterPromptTv() {
        return contentFilterPromptView;
    }

    public int getCurrentType() {
        return currentType;
    }

    public TextView getTitlefilterPromptTv() {
        return titleFilterPromptView;
    }

    @Override
    public void onCloseAnimation() {
        // Only closing gets mAnimationListener, so whatever it does when an animation ends follows
        // the hide and not the show.
        animation.setAnimationListener(mAnimationListener);
        animation.setDuration(ANIMATION_DURATION);
        // Running backwards makes mProgress fall from 1 to 0, sliding the content out.
        animation.forward = false;
        onCloseAnimation(this, animation);
    }

    @Override
    public void onEnterAnimation() {
        animation.setDuration(ANIMATION_DURATION);
        animation.forward = true;
        onOpenAnimation(this, animation);
    }

    /**
     * Applies no transform itself; it turns animation time into mProgress and asks for a redraw,
     * so all visible motion comes from onDraw.
     */
    public class ProgressAnimation extends Animation {

        public boolean forward = true;

        public ProgressAnimation() {

        }

        @Override
        public void applyTransformation(float interpolatedTime,
                                           Transformation t) {

            if (forward) {
                mProgress = interpolatedTime;
            } else {
                mProgress = 1 - interpolatedTime;
            }
            // Requests onDraw so the new mProgress shows on screen.
            postInvalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(ANIMATION_DURATION);
            // Fill-after keeps the end state applied once the animation finishes.
            setFillAfter(true);
        }

    }

    public static interface OnBookListEditListener {
        /**
         * Name mode passes a BookListDetailInfo here, intro mode a plain BookListIntroInfo.
         */
        public void onSubmit(BookListIntroInfo submitInfo);

        public void onCancel();
    }

    public class BookListIntroInfo {
        public String intro;
    }

    public class BookListDetailInfo extends BookListIntroInfo {
        public String name;
    }

    public void setBookListName(String name) {
        nameEdit.setText(name);
    }

    public void setIntruduce(String intruduce) {
        introduceEdit.setText(intruduce);
    }

    /**
     * Name mode shows the top block; intro mode only swaps the title text and the intro field's
     * hint. The views come from init, so this works right after construction.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
        if (currentType == TYPE_NAME_EDIT) {
            contentTopLayout.setVisibility(VISIBLE);
        } else {
            titleView.setText(APP.getString(R.string.booklist_detail_book_des));
            introduceEdit.setHint(APP.getString(R.string.booklist_detail_input_book_des));
        }
    }

    public void setIBookListClickListener(OnBookListEditListener bookListClickListener) {
        this.bookListClickListener = bookListClickListener;
    }


    private void bindListeners() {
        if (currentType == TYPE_NAME_EDIT) {
            nameEdit.addTextChangedListener(nameWatcher);
        }
        introduceEdit.addTextChangedListener(introWatcher);
        completeButton.setOnClickListener(editClickListener);
        cancelButton.setOnClickListener(editClickListener);
    }

    /**
     * Reports every point as inside the window.
     */
    public boolean contains(float x, float y) {
        return true;
    }
}
