/*
 * Start-aligned snapping for a LinearSnapHelper, with the same offset and child-picking rules as
 * the pager variant. Only LinearLayoutManager reports a last visible position. findSnapView picks
 * the child, calculateDistanceToFinalSnap turns it into {dx, dy}, and fling targets stay with
 * LinearSnapHelper. The two orientation helpers are created lazily and cached in the fields.
 */
package com.torbedor.read.kt.helper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import kotlin.math.abs

/**
 * LinearSnap默认可以按方向靠近最近的那个view
 *    没有滚动，最后一个View如果出现（超过90%），滚动到最后
 */
class LeftSnapHelper : LinearSnapHelper() {

    /**
     * Created on first use from the layout manager passed in, and then reused.
     */
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    /**
     * Start edge is startAfterPadding with clipToPadding, else 0. Example: decorated start 40 and
     * padding 16 need a 24 scroll.
     */
    private fun calculateOffset(
        manager: LayoutManager,
        view: View,
        helper: OrientationHelper
    ): Int {
        val padding = if (manager.clipToPadding) helper.startAfterPadding else 0
        return helper.getDecoratedStart(view) - padding
    }

    private fun getHorizontalHelper(layoutManager: LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(layoutManager: LayoutManager): OrientationHelper {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    /**
     * Axes that cannot scroll get 0.
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: LayoutManager,
        targetView: View
    ): IntArray? {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = calculateOffset(layoutManager, targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = calculateOffset(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    /**
     * Vertical wins when both axes scroll.
     */
    override fun findSnapView(layoutManager: LayoutManager): View? {
        return if (layoutManager.canScrollVertically()) {
            findClosestSnapView(layoutManager, getVerticalHelper(layoutManager))
        } else findClosestSnapView(layoutManager, getHorizontalHelper(layoutManager))
    }

    /**
     * Only delegates, so fling distance follows LinearSnapHelper.
     */
    override fun findTargetSnapPosition(
        layoutManager: LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
    }

    /**
     * Returns the last item when it is mostly visible, otherwise the child whose start is closest to the start edge.
     */
    private fun findClosestSnapView(
        manager: LayoutManager,
        helper: OrientationHelper
    ): View? {
        val childCount = manager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        // This is the start edge, not a midpoint.
        val center =
            if (manager.clipToPadding) helper.startAfterPadding else 0
        var absClosest = Int.MAX_VALUE


        // For any manager other than LinearLayoutManager this stays 0, so the last-item rule can
        // only match when itemCount is 1, and then a second child is also required.
        var lastPos: Int = 0

        if (manager is LinearLayoutManager) {
            lastPos = manager.findLastVisibleItemPosition()
        }

        // Example: end 1000, last child starts at 150 and measures 800, so 850 > 720 and the last
        // item wins.
        if (lastPos == manager.itemCount - 1) {
            if (childCount > 1) {
                val lastView = manager.getChildAt(childCount - 1)!!
                //最后一个位置
                val startPadding = helper.getDecoratedStart(lastView)
                val width = helper.end
                if (width - startPadding > helper.getDecoratedMeasurement(lastView) * 0.9f) {
                    // May return null if no child holds that position.
                    val findViewByPosition = manager.findViewByPosition(lastPos)
                    return findViewByPosition
                }
            }
        }
        // Ties keep the first child because the comparison is strict.
        for (i in 0 until childCount) {
            val child = manager.getChildAt(i)
            val childStart = helper.getDecoratedStart(child)
            val absDistanceToStart = abs(childStart - center)
            if (absDistanceToStart < absClosest) {
                absClosest = absDistanceToStart
                closestChild = child
            }
        }
        return closestChild
    }

}
