/*
 * An ImageView whose measured height is always four thirds of its width, whatever height it is
 * offered.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A book cover at the shelf's 3:4 proportion.
 */
public class BookCoverImageView extends ImageView {

    public BookCoverImageView(Context context) {
        super(context);
    }

    public BookCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width constraint, the shared shelf cover width is used instead; for example,
        // width 300 gives height 400.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = BookImageView.coverWidth;
        }
        setMeasuredDimension(width, width * 4 / 3);
    }
}
