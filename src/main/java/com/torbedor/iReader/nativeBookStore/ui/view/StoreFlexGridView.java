/*
 * bindData builds a fresh cell view for each book on every call, replacing what was there before.
 * Each cell has a flex basis of one COLUMNS-th of the row, so the wrapping flexbox places four
 * cells per row. Show tracking is reported as each cell is added, and click tracking when it is
 * tapped, both through adapterExtension when it is set. channelKey is passed to StoreNavigator, so
 * callers set it before any tap.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.torbedor.iReader.nativeBookStore.model.BookEntity;
import com.torbedor.iReader.nativeBookStore.model.StoreItemGridBean;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.kt.adapter.StoreAdapterExtension;
import com.torbedor.read.kt.statistic.model.BlockEventParam;
import com.torbedor.read.kt.statistic.model.FromPageParam;
import com.torbedor.read.kt.statistic.model.PageEventParam;

import java.util.List;

import app.dialog.StoreImageLoader;
import app.dialog.StoreNavigator;

/**
 * A section's books as a grid: four covers a row (3:4) with the book name below, wrapping to
 * as many rows as the section has books. A tap opens the book through StoreNavigator and is
 * counted by the channel adapter.
 */
public class StoreFlexGridView extends FlexboxLayout {

    /**
     * The flex basis of each cell is 1/COLUMNS, which is 0.25 of the row width.
     */
    public static final int COLUMNS = 4;

    /**
     * When this is null, cells still open books but nothing is tracked.
     */
    public StoreAdapterExtension adapterExtension;
    public BlockEventParam blockEventParam;
    public PageEventParam pageEventParam;
    public FromPageParam fromPageParam;
    /**
     * The setter turns null into "", so the navigator never receives null.
     */
    public String channelKey = "";

    public StoreFlexGridView(Context context) {
        super(context);
        init();
    }

    public StoreFlexGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoreFlexGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFlexWrap(FlexWrap.WRAP);
        // This 10dp side padding on the grid adds to the 5dp padding around each cell.
        int padding = Util.dipToPixel(getContext(), 10);
        setPadding(padding, 0, padding, 0);
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey == null ? "" : channelKey;
    }

    /**
     * Shows the books of the section. With showAuthor, each cell also shows the author.
     */
    public void bindData(final StoreItemGridBean bean, boolean showAuthor) {
        // Views are cleared first so that rebinding replaces the old cells. When there are no
        // items, the grid is left empty.
        removeAllViews();
        List<BookEntity> books = bean.getItems();
        if (books == null) {
            return;
        }
        int padding = Util.dipToPixel(getContext(), 5);
        for (int i = 0; i < books.size(); i++) {
            final BookEntity book = books.get(i);
            // The position reported to tracking is 1-based, so the third book reports 3.
            final int location = i + 1;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(padding, padding, padding, padding);
            // The height follows the given width at 3:4, so a width of 150px gives 200px. The
            // height spec is ignored, which makes the WRAP_CONTENT height below have no effect.
            ImageView cover = new ImageView(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(width, width * 4 / 3);
                }
            };
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            StoreImageLoader.loadImage(cover, book.getCartoonImageUrl());
            cell.addView(line(book.getText(), 13));
            // The author line is added only when showAuthor is set and the book has an ext with a
            // non-empty author.
            if (showAuthor && book.getExt() != null && !TextUtils.isEmpty(book.getExt().getAuthor())) {
                cell.addView(line(book.getExt().getAuthor(), 11));
            }
            cell.setOnClickListener(v -> {
                // The cover view is passed along with the book, together with the current
                // channelKey read at tap time.
                StoreNavigator.dispatchStoreClick(channelKey, book.getValueType(), book, cover);
                if (adapterExtension != null) {
                    adapterExtension.trackCellClick(bean.mRankType, bean.getRankStyle(), bean.mPopularCountShow,
                            location, book.getValue(), book.getText());
                }
            });
            // A width of 0 lets the flex basis percent alone decide the cell width.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFlexBasisPercent(1f / COLUMNS);
            addView(cell, lp);
            // Show tracking runs on every bindData call, so binding the same section again reports
            // its cells again.
            if (adapterExtension != null) {
                adapterExtension.trackCellShow(bean.mRankType, bean.getRankStyle(), bean.mPopularCountShow,
                        location, book.getValue(), book.getText());
            }
        }
    }

    /**
     * Names and authors stay on one line and are cut with an ellipsis at the end when too long for
     * the cell.
     */
    private TextView line(String value, int sizeSp) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setText(value);
        return text;
    }
}
