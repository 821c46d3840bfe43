/*
 * Snaps RecyclerView items so that the chosen child's decorated start lines up with the start edge
 * of the list, not with its center as PagerSnapHelper does. The framework asks findSnapView for a
 * child, which comes from findClosestSnapView, then asks calculateDistanceToFinalSnap how far to
 * scroll to reach it. Fling targets are left to PagerSnapHelper. Both OrientationHelper fields are
 * created on first use and reused by every later call. When the adapter's last item is visible and
 * more than 90% of it fits before the end edge, that item is chosen so the list can rest at its
 * end.
 */
package com.torbedor.read.kt.helper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.max
import kotlin.math.abs

class LeftPagerSnapHelper : PagerSnapHelper() {

    /**
     * Each helper is created once, from the layout manager passed on first use, and then reused.
     */
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    /**
     * The result is the scroll needed to bring the view's start to the start edge. With
     * clipToPadding the edge is startAfterPadding, otherwise 0. Example: startAfterPadding 16 and
     * decorated start 116 give 100; a view already past the edge gives a negative value.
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
     * Returns {dx, dy}, and an axis the layout manager cannot scroll gets 0.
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
     * When both axes can scroll, the vertical helper is used.
     */
    override fun findSnapView(layoutManager: LayoutManager): View? {
        return if (layoutManager.canScrollVertically()) {
            findClosestSnapView(layoutManager, getVerticalHelper(layoutManager))
        } else findClosestSnapView(layoutManager, getHorizontalHelper(layoutManager))
    }

    /**
     * Adds no behavior and defers fully to PagerSnapHelper.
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
        // Despite its name, this is the start edge that children are measured against, not a
        // midpoint.
        val center =
            if (manager.clipToPadding) helper.startAfterPadding else 0
        // Starting at Int.MAX_VALUE means the first child always becomes the first candidate.
        var absClosest = Int.MAX_VALUE


        // Stays 0 for layout managers that are neither staggered nor linear.
        var lastPos: Int = 0

        // The last visible position is the largest one across spans, and only one, two or three
        // spans are handled. With four or more spans no branch runs and lastPos stays 0.
        if (manager is StaggeredGridLayoutManager) {
            val lastVisibleItemPositions =
                manager.findLastVisibleItemPositions(IntArray(manager.spanCount))
            val count = manager.spanCount
            if (count == 1) {
                lastPos = lastVisibleItemPositions[0]
            } else if (count == 2) {
                val max = max(lastVisibleItemPositions[0], lastVisibleItemPositions[1])
                lastPos = max
            } else if (count == 3) {
                lastPos = max(
                    max(lastVisibleItemPositions[0], lastVisibleItemPositions[1]),
                    lastVisibleItemPositions[2]
                )
            }
        } else if (manager is LinearLayoutManager) {
            lastPos = manager.findLastVisibleItemPosition()
        }

        // Example: helper.end 1080, last child start 200 and measurement 900 give 880 > 810, so
        // the last item is returned. If itemCount is 0 the target is -1, which is never matched
        // here.
        if (lastPos == manager.itemCount - 1) {
            // The rule is skipped when only one child is laid out.
            if (childCount > 1) {
                val lastView = manager.getChildAt(childCount - 1)!!
                //最后一个位置
                val startPadding = helper.getDecoratedStart(lastView)
                val width = helper.end
                if (width - startPadding > helper.getDecoratedMeasurement(lastView) * 0.9f) {
                    // The view is looked up by adapter position, so the result can be null.
                    val findViewByPosition = manager.findViewByPosition(lastPos)
                    return findViewByPosition
                }
            }
        }
        // Strict < keeps the earliest child when two starts are equally close.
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
