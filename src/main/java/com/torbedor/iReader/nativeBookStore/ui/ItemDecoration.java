package com.torbedor.iReader.nativeBookStore.ui;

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
}
