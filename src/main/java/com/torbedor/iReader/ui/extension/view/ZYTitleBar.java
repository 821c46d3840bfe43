/*
 * Builds a horizontal title bar in code with three children in a fixed order: a 48dp back icon, a
 * title that takes all leftover width, and a right-hand row that grows as icons or text buttons
 * are appended. The constructor chain ends in buildViews, so every bar starts with the back icon
 * shown and wired to finish the activity found by walking the context's wrapper chain. Later calls
 * only restyle or append: applyDefaultStyle and applyTheme recolour the same views,
 * setIconOnClickListener replaces the back action, and each right-side call adds one more view to
 * the row.
 */
package com.torbedor.iReader.ui.extension.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.read.R;

/**
 * The app's title bar: a back icon on the left, the title, and a row of icons or text buttons on
 * the right. The back icon finishes the hosting activity unless another listener is set.
 */
public class ZYTitleBar extends LinearLayout {
    private LabeledImageView leftIconView;
    private TextView titleView;
    private LinearLayout rightLayout;

    public ZYTitleBar(Context context) {
        this(context, null);
    }

    public ZYTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
    }

    private void buildViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Minimum height equals the back icon's 48dp square, so the bar does not shrink below it
        // when the title or right row is shorter.
        setMinimumHeight(dp(48));

        leftIconView = new LabeledImageView(context);
        leftIconView.setId(R.id.title_iv_back);
        leftIconView.setWord(R.string.public_top_back);
        leftIconView.setScaleType(ImageView.ScaleType.CENTER);
        leftIconView.setImageResource(R.drawable.icon_back);
        addView(leftIconView, new LayoutParams(dp(48), dp(48)));
        // Runs after the icon is configured so it starts visible and finishing the activity;
        // setIconOnClickListener later overwrites this listener.
        enableBack();

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 gives the title whatever the icon and the right row leave over;
        // with single line and end ellipsis, a long title is cut with an ellipsis instead of
        // pushing the right row off screen.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        // MATCH_PARENT height lets the right row's children centre vertically across the full bar
        // height.
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getLeftIconView() {
        return leftIconView;
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Same effect as setTitleText(int).
     */
    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    public void showLeftIcon() {
        leftIconView.setVisibility(VISIBLE);
    }

    /**
     * Shows the back icon and makes it finish the hosting activity.
     */
    public void enableBack() {
        leftIconView.setVisibility(VISIBLE);
        leftIconView.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    public void setIconOnClickListener(OnClickListener listener) {
        leftIconView.setOnClickListener(listener);
    }

    /**
     * Appends another button on each call rather than replacing an earlier one; setRightButton
     * does exactly the same.
     */
    public void setRightText(String text, OnClickListener listener) {
        addRightTextButton(text, listener);
    }

    public void setRightButton(String text, OnClickListener listener) {
        addRightTextButton(text, listener);
    }

    /**
     * Appends an icon with the given view id (View.NO_ID for none) and its word under it to the
     * right-hand row; returns this bar for chaining.
     */
    public ZYTitleBar addRightIcon(int id, int drawableRes, int wordRes, OnClickListener listener) {
        LabeledImageView icon = new LabeledImageView(getContext());
        addRightIconView(icon, id, drawableRes, wordRes, listener);
        return this;
    }

    /**
     * Appends an icon with its word that can show a red badge.
     */
    public DotImageView addDotIconView(int id, int drawableRes, int wordRes, OnClickListener listener) {
        DotImageView icon = new DotImageView(getContext());
        addRightIconView(icon, id, drawableRes, wordRes, listener);
        return icon;
    }

    /**
     * The standard look: white bar, dark title, the back arrow.
     */
    public void applyDefaultStyle() {
        setBackgroundColor(Color.WHITE);
        titleView.setTextColor(getResources().getColor(R.color.font_black));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        leftIconView.setImageResource(R.drawable.icon_back);
    }

    /**
     * Takes the bar and title colours from the current theme (colorPrimary and
     * textColorPrimary); the back icon's word takes the title's colour.
     */
    public void applyTheme() {
        // The returned array's indices follow the order of the requested attributes: 0 is
        // colorPrimary and 1 is textColorPrimary; white and black are used when the theme lacks
        // them.
        TypedArray a = getContext().obtainStyledAttributes(
                new int[]{android.R.attr.colorPrimary, android.R.attr.textColorPrimary});
        setBackgroundColor(a.getColor(0, Color.WHITE));
        titleView.setTextColor(a.getColor(1, Color.BLACK));
        leftIconView.wordPaint.setColor(a.getColor(1, Color.BLACK));
        // The TypedArray must be recycled once read and must not be used afterwards.
        a.recycle();
    }

    private void addRightTextButton(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setOnClickListener(listener);
        rightLayout.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void addRightIconView(LabeledImageView icon, int id, int drawableRes, int wordRes,
            OnClickListener listener) {
        icon.setId(id);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setImageResource(drawableRes);
        icon.setWord(wordRes);
        icon.setMinimumWidth(dp(44));
        // Keeps any bottom padding the view already had, so only the horizontal padding is forced
        // to 4dp.
        icon.setPadding(dp(4), 0, dp(4), icon.getPaddingBottom());
        icon.setOnClickListener(listener);
        rightLayout.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel; with density 2.625, dp(12) gives 31.5
     * + 0.5 = 32 and dp(48) gives 126.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Unwraps base contexts until an Activity appears; returns null once the chain reaches a
     * context that is not a ContextWrapper, and the back click then does nothing.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
