/*
 * Row of text buttons held in an inner horizontal LinearLayout that is centred vertically.
 * setItemTexts, also reached through setItemNames and showItems, recreates the buttons. Each click
 * calls the Listener_CompoundChange with the value at the same index of itemValues. The colour and
 * background setters store their values and call applyStyle, which restyles the existing buttons
 * by position; setItemTexts calls it again, so styles set before or after the buttons are created
 * both apply. showItems can also make dispatchDraw paint a red dot at the first button's top-right
 * corner.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.extension.view.listener.Listener_CompoundChange;

/**
 * A row of up to three text buttons (left, middle, right) that stay unselected: a tap only reports
 * the button, its label, its index and the value set for that index.
 */
public class GroupButtonUnSelected extends RelativeLayout {
    public LinearLayout buttonLayout;
    public Object[] itemValues;
    public Listener_CompoundChange compoundChangeListener;
    public LinearLayout.LayoutParams firstParams;
    public LinearLayout.LayoutParams otherParams;
    public int textColor = 0;
    public int colorLeft = 0;
    public int colorMiddle = 0;
    public int colorRight = 0;
    public int backgroundLeft = 0;
    public int backgroundMiddle = 0;
    public int backgroundRight = 0;
    public boolean dotShown = false;
    public Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GroupButtonUnSelected(Context context) {
        this(context, null);
    }

    public GroupButtonUnSelected(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupButtonUnSelected(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        dotPaint.setColor(0xFFE8554D);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        addView(buttonLayout, lp);
    }

    /**
     * This getter and getLayout return the same inner button row.
     */
    public LinearLayout getBottomLayout() {
        return buttonLayout;
    }

    public LinearLayout getLayout() {
        return buttonLayout;
    }

    /**
     * Layout params of the first button and of every following button.
     */
    public void setButtonLayoutParams(LinearLayout.LayoutParams first, LinearLayout.LayoutParams others) {
        // The params are kept so buttons created later by setItemTexts get them too; existing
        // buttons are updated now.
        firstParams = first;
        otherParams = others;
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            buttonLayout.getChildAt(i).setLayoutParams(paramsFor(i));
        }
    }

    public void setCompoundChangeListener(Listener_CompoundChange listener) {
        compoundChangeListener = listener;
    }

    /**
     * Text colour of all buttons, as a colour resource.
     */
    public void setColor(int colorRes) {
        // The colour resource is resolved to a colour value, which is used for any button whose
        // position colour is 0.
        textColor = getResources().getColor(colorRes);
        applyStyle();
    }

    /**
     * A raw colour value, not a resource as in setColor; 0 means fall back to the common colour.
     */
    public void setColorLeft(int color) {
        colorLeft = color;
        applyStyle();
    }

    public void setColorMiddle(int color) {
        colorMiddle = color;
        applyStyle();
    }

    public void setColorRight(int color) {
        colorRight = color;
        applyStyle();
    }

    /**
     * Background drawables of the left, middle and right button.
     */
    public void setItemBackgrounds(int left, int middle, int right) {
        backgroundLeft = left;
        backgroundMiddle = middle;
        backgroundRight = right;
        applyStyle();
    }

    /**
     * Values reported for the buttons, by index.
     */
    public void setItemValue(Object[] values) {
        // The array is kept as given; a click on an index beyond its length reports null.
        itemValues = values;
    }

    /**
     * Labels from a string array resource, one button each.
     */
    public void setItemNames(int arrayRes) {
        setItemTexts(getResources().getTextArray(arrayRes));
    }

    public void setItemTexts(CharSequence[] texts) {
        // Old buttons are removed, so new labels replace the previous set instead of being added
        // to it.
        buttonLayout.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            final TextView button = new TextView(getContext());
            button.setText(texts[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setPadding(pad, 0, pad, 0);
            button.setOnClickListener(v -> {
                if (compoundChangeListener != null) {
                    // The value is read at click time, so values set after the buttons exist still
                    // apply; a missing array or an index out of range gives null.
                    Object value = itemValues != null && index < itemValues.length ? itemValues[index] : null;
                    compoundChangeListener.onCompoundChangeListener(v, button.getText(), index, value);
                }
            });
            // Each button gets its own params from paramsFor.
            buttonLayout.addView(button, paramsFor(i));
        }
        // Applies the colours and backgrounds stored earlier to the new buttons.
        applyStyle();
    }

    /**
     * Builds the buttons from a string array resource and shows a red dot on the first one when
     * showDot is set.
     */
    public void showItems(int arrayRes, boolean showDot) {
        setItemNames(arrayRes);
        // The dot flag is set after the buttons are built; invalidate redraws the row so
        // dispatchDraw adds or removes the dot.
        dotShown = showDot;
        invalidate();
    }

    private LinearLayout.LayoutParams paramsFor(int index) {
        // The first button uses firstParams and every other button uses otherParams.
        LinearLayout.LayoutParams p = index == 0 ? firstParams : otherParams;
        if (p == null) {
            // Without stored params, each button gets width 0 and weight 1, so the buttons share
            // the row width equally.
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        }
        // Returns a copy, so no two buttons share one params object.
        return new LinearLayout.LayoutParams(p);
    }

    private void applyStyle() {
        int count = buttonLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView button = (TextView) buttonLayout.getChildAt(i);
            boolean left = i == 0;
            // The right style goes only to the last of two or more buttons; a single button counts
            // as left. With three buttons they are left, middle and right; with five, indexes 1 to
            // 3 are middle.
            boolean right = i == count - 1 && count > 1;
            int color = left ? colorLeft : right ? colorRight : colorMiddle;
            // A position colour of 0 falls back to textColor; when both are 0 the button keeps its
            // current colour.
            if (color == 0) {
                color = textColor;
            }
            if (color != 0) {
                button.setTextColor(color);
            }
            int background = left ? backgroundLeft : right ? backgroundRight : backgroundMiddle;
            // A background of 0 leaves the button's current background unchanged.
            if (background != 0) {
                button.setBackgroundResource(background);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the dot lies on top of them.
        super.dispatchDraw(canvas);
        if (!dotShown || buttonLayout.getChildCount() == 0) {
            return;
        }
        float r = 3 * getResources().getDisplayMetrics().density;
        // Coordinates are in this group's space: the inner row's offset plus the first button's
        // edge. The 3dp dot is centred one radius inside that button's top-right corner.
        float x = buttonLayout.getLeft() + buttonLayout.getChildAt(0).getRight() - r;
        float y = buttonLayout.getTop() + buttonLayout.getChildAt(0).getTop() + r;
        canvas.drawCircle(x, y, r, dotPaint);
    }
}
