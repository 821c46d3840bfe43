/*
 * Lets the user reorder RecyclerView items by long-press drag, with swiping turned off.
 * getMovementFlags and onMove use each item view's tag as a lock: only items whose tag is set and
 * is not Boolean true can be picked up or swapped into. A permitted move goes to the
 * ItemMoveListener as a pair of adapter positions, and the list reorders itself there. When the
 * drag ends, clearView restores full opacity and fires the ItemClearCallback before the holder's
 * own onItemClear, while onSelectedChanged tells an ItemTouchViewHolder when it is picked up.
 */
package com.torbedor.iReader.nativeBookStore.helper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import touch.ItemMoveListener;
import touch.ItemTouchViewHolder;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

	public final ItemMoveListener moveListener;// 处理拖动过程的回调
	public static final float FULL_ALPHA = 1.0f;
	/**
	 * Must be non-null whenever ItemTouchViewHolder items are dragged, since clearView calls it
	 * without a check.
	 */
	public ItemClearCallback clearCallback;

	public SimpleItemTouchHelperCallback(ItemMoveListener moveListener, ItemClearCallback clearCallback) {
		this.moveListener = moveListener;
		this.clearCallback = clearCallback;
	}

	/**
	 * 拖动是否可用
	 */
	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	/**
	 * 滑动是否可用
	 */
	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// Undoes the alpha that onChildDraw lowers during a swipe, so a reused view is not left
		// faded.
		viewHolder.itemView.setAlpha(FULL_ALPHA);
		if (viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder touchViewHolder = (ItemTouchViewHolder) viewHolder;
			clearCallback.onClear();
			touchViewHolder.onItemClear();
		}
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

		// 未设置 tag 或 tag 为 true 的条目不可拖动
		if (viewHolder.itemView.getTag() == null || viewHolder.itemView.getTag().equals(true))
			return ItemTouchHelper.Callback.makeMovementFlags(0, 0);

		// A grid has neighbours on all sides, so it gets four drag directions, and any other
		// layout manager gets only up and down; the second argument 0 keeps swipe off per item.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
					| ItemTouchHelper.RIGHT, 0);
		} else {
			return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
		}

	}

	/**
	 * 首次点击效果
	 */
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			if (viewHolder instanceof ItemTouchViewHolder) {
				ItemTouchViewHolder itemTouchHelperViewHolder = (ItemTouchViewHolder) viewHolder;
				itemTouchHelperViewHolder.onItemSelected();
			}
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	/**
	 * 侧滑回调，不处理
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// empty
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// The target's tag is checked as well, so a dragged item can't be swapped into a locked
		// slot; returning false leaves both items where they are.
		if (target.itemView.getTag() == null || target.itemView.getTag().equals(true))
			return false;
		else {
			// 交换位置
			moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
			return true;
		}

	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder vh, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Fades with horizontal distance: on a view 400 px wide, a dX of -100 gives 1 -
			// 100/400 = 0.75.
			float alpha = FULL_ALPHA - Math.abs(dX) / (float) vh.itemView.getWidth();
			vh.itemView.setAlpha(alpha);
			vh.itemView.setTranslationX(dX);
		} else {
			super.onChildDraw(c, recyclerView, vh, dX, dY, actionState, isCurrentlyActive);
		}
	}

	/**
	 * 拖动完成回调
	 */
	public interface ItemClearCallback {
		void onClear();
	}
}
