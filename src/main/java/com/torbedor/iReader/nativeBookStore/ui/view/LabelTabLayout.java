/*
 * A TabLayout that keeps a set of tab positions marked with a label, together with paint settings
 * for a small white dot. addLabel and removeLabel change the set and redraw. clearLabels and
 * hasLabels clear the set and query it.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.HashSet;
import java.util.Set;

public class LabelTabLayout extends TabLayout {
    /**
     * Being a set, it keeps each index once. Adding the same index twice and removing it once
     * leaves it unlabeled.
     */
    public Set<Integer>   labeledPositions;
    public Paint  pointPaint;
    public int       pointRadius;
    public int       pointMargin;

    public LabelTabLayout(Context context) {
        super(context);
        labeledPositions = new HashSet<>();
        pointPaint = new Paint();
        initPoint();
    }

    public LabelTabLayout(Context context, AttributeSet attrs) {




        super(context, attrs);
        labeledPositions = new HashSet<>();
        pointPaint = new Paint();
        initPoint();
    }

    private void initPoint() {
        pointPaint.setColor(getContext().getResources().getColor(R.color.public_white));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        pointRadius = Util.dipToPixel(getContext(), 3);
        pointMargin = Util.dipToPixel(getContext(), 15);
    }

    public void addLabel(int index) {
        labeledPositions.add(index);
        invalidate();
    }

    public void removeLabel(int index) {
        if (labeledPositions.contains(index)) {
            // A Set has only remove(Object), so the int is boxed and the method removes that
            // value, not an element at that position.
            labeledPositions.remove(index);
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Unlike addLabel and removeLabel, this does not redraw, so the caller has to redraw if
     * needed.
     */
    public void clearLabels() {
        labeledPositions.clear();
    }

    public boolean hasLabels() {
        return !labeledPositions.isEmpty();
    }
}
