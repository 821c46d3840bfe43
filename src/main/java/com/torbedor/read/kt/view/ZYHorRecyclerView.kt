/*
 * Hosts a horizontally scrolling RecyclerView inside a parent that would otherwise steal its
 * swipes. It claims every gesture on ACTION_DOWN, then on each move decides whether to keep it or
 * hand it back. Interception turns off the left and right scroll flags on APP. A fixed height set
 * through setHeight overrides the measured height.
 */
package com.torbedor.read.kt.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.app.APP

class ZYHorRecyclerView : RecyclerView {
    private var height = 0
    private var downX = 0
    private var downY = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView()
    }

    private fun initView() {
        setNestedScrollingEnabled(false)
        setHasFixedSize(true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                // The gesture is claimed at once so the parent cannot intercept the first moves
                // before the direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x.toInt()
                val moveY = ev.y.toInt()
                if(Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    // A leftward swipe (moveX < downX) keeps the gesture only while
                    // canScrollHorizontally(1) is true. At the last item it turns false and the
                    // parent may take over; a rightward swipe checks the start edge the same way.
                    if(moveX - downX < 0) {
                        //向左滑动
                        parent.requestDisallowInterceptTouchEvent(canScrollHorizontally(1))
                    } else if(moveX - downX > 0) {
                        //向右滑动
                        parent.requestDisallowInterceptTouchEvent(canScrollHorizontally(-1))
                    }
                } else {
                    // A mostly vertical move, including equal dx and dy, goes to the parent.
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        APP.setEnableScrollToLeft(false)
        APP.setEnableScrollToRight(false)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Errors from the superclass measure are printed and swallowed, so layout continues with
        // whatever dimension was last set.
        try {
            super.onMeasure(widthSpec, heightSpec)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A height of 0 or less keeps the superclass result.
        if(height > 0) {
            val newHeightSpec = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY)
            setMeasuredDimension(widthSpec,newHeightSpec)
        }
    }

    fun setHeight(height:Int) {
        this.height = height
    }
}
