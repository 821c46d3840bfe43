package com.torbedor.iReader.nativeBookStore.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * The spacings of the store lists.
 */
public class ItemDecoration {

    private static int dp(float value) {
        return Util.dipToPixel(APP.getAppContext(), value);
    }

    /**
     * Space between the items of a list: along a horizontal list 10dp between cells and 15dp at
     * both ends; down a vertical list 10dp below every item but the last.
     */
    public static class ItemSpaceDecor extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            boolean horizontal = manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
            if (horizontal) {
                outRect.left = position == 0 ? dp(15) : dp(5);
                outRect.right = position == count - 1 ? dp(15) : dp(5);
            } else if (position < count - 1) {
                outRect.bottom = dp(10);
            }
        }
    }

    /**
     * Space between the sections of a channel shown inside the store tab: 12dp below each
     * section but the last.
     */
    public static class ChannelItemDecor extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                outRect.bottom = dp(12);
            }
        }
    }

    /**
     * Space around the subject rows: 15dp above the first, 10dp between the others.
     */
    public static class SubjectItemDecor extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            outRect.top = position == 0 ? dp(15) : 0;
            outRect.bottom = dp(10);
        }
    }

    /**
     * A divider line between the rows of a vertical list (none after the last), inset by left and
     * right; top and bottom add space above and below each row's divider.
     */
    public static class MoreListItemDecoration extends RecyclerView.ItemDecoration {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
        public final int dividerHeight;
        public final Paint paint = new Paint();

        public MoreListItemDecoration(Context context, int left, int top, int right, int bottom, int dividerHeight) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.dividerHeight = Math.max(dividerHeight, 1);
            paint.setColor(0xFFE5E5E5);
        }

        private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (hasDivider(view, parent, state)) {
                outRect.set(0, 0, 0, top + dividerHeight + bottom);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int start = parent.getPaddingLeft() + left;
            int end = parent.getWidth() - parent.getPaddingRight() - right;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!hasDivider(child, parent, state)) {
                    continue;
                }
                int lineTop = child.getBottom() + (int) child.getTranslationY() + top;
                canvas.drawRect(start, lineTop, end, lineTop + dividerHeight, paint);
            }
        }
    }
}
