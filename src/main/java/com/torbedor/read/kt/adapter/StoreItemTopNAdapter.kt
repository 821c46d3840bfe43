/*
 * Renders a ranked top-N list of books. It reuses a base horizontal adapter's mulItemBean, channel
 * and tracking params, and supplies its own inflated layout and bind logic. Each bind shows a
 * one-based rank badge, name, author, popularity and cover, and wires a click that tracks and
 * navigates. It also records show and exposure events with this adapter's own page names.
 */
package com.torbedor.read.kt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import analytics.SensorsTracker

import app.dialog.StoreImageLoader
import app.dialog.StoreNavigator
import app.track.EventTracker
import app.track.ExposureTracker

import com.torbedor.iReader.app.APP
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder
import com.torbedor.read.R
import com.torbedor.read.kt.statistic.model.ClickFreqContent
import com.torbedor.read.kt.statistic.model.ContentParam

class StoreItemTopNAdapter(channelId: String, parentAdapter: StoreAdapterExtension) : StoreItemHorHorScrollableAdapter(channelId, parentAdapter) {
    /**
     * Stores the constructor argument so the bind code can reach it; it is the same object handed
     * to the superclass.
     */
    private val adapterExtension: StoreAdapterExtension = parentAdapter
    /**
     * Page names sent with this adapter's click and exposure events.
     */
    var topFirstPageName: String = "书城"
    var topSecondPageName: String = ""
    override fun onBindViewHolder(holder: BaseRVHolder, position: Int) {
        val items = mulItemBean?.items

        if (items.isNullOrEmpty()) return
        val data = items[position]

        // The !! makes a layout without tv_rank throw as soon as a cell is bound.
        val tvRank = holder.itemView.findViewById<TextView>(R.id.tv_rank)!!
        tvRank.setBackgroundResource(
            when (position) {
                // Positions 0 to 2 get the top-three badge and later positions the other one; the
                // label is position + 1, so position 2 shows 3.
                0, 1, 2 -> {//前三名
                    R.drawable.bg_rank_top3
                }
                else -> {
                    R.drawable.bg_rank_other
                }
            }
        )
        tvRank.text = (position + 1).toString()
        holder.setText(R.id.tv_name, data.text)
        holder.setText(R.id.tv_author, data.ext?.author)

        val tvHot = holder.itemView.findViewById<TextView>(R.id.tv_hot)!!
        tvHot.text = data.ext?.popularCount
        // Popularity is hidden only when the bean's flag is exactly 0; a null bean or any other
        // value keeps it visible.
        tvHot.visibility = if (mulItemBean?.mPopularCountShow == 0) View.GONE else View.VISIBLE
        StoreImageLoader.loadImage(holder.findView(R.id.iv_cover), data.image)

        holder.itemView.setOnClickListener {
            EventTracker.trackEvent(
                ClickFreqContent.getClickFreqContent(
                    pageEventParam,
                    blockEventParam,
                    fromPageParam,
                    ContentParam(data.text, position, data.bookID, "book")
                )
            )

            mulItemBean?.let {
                // The view argument is null here, unlike in the scrollable card adapter.
                StoreNavigator.dispatchStoreClick(
                    channelId,
                    data.valueType,
                    data,
                    null
                )
            }

            // Positions are reported one-based.
            adapterExtension.trackCellClick(
                data.mRankType,
                data.rankStyle,
                data.mPopularCountShow,
                position + 1,
                data.value,
                data.text
            )
            SensorsTracker.trackEvent(
                "book_click",
                "first_page", topFirstPageName,
                "second_page", topSecondPageName,
                "module_name", data.mRankName ?: "",
                "module_id", data.mRankID ?: "",
                "book_id", data.mBookID,
                "book_name", data.text ?: ""
            )
        }

        // Fires on every bind, so rebinds after scrolling report again.
        adapterExtension.trackCellShow(
            data.mRankType,
            data.rankStyle,
            data.mPopularCountShow,
            position + 1,
            data.value,
            data.text
        )

        ExposureTracker.setExposureEvent(holder.itemView, "book_expose")
        ExposureTracker.setExposureParams(
            holder.itemView,
            "first_page", topFirstPageName,
            "second_page", topSecondPageName,
            "module_name", data.mRankName ?: "",
            "module_id", data.mRankID ?: "",
            "book_id", data.mBookID,
            "book_name", data.text ?: ""
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRVHolder {
        val view = LayoutInflater.from(APP.getCurrentContext())
            .inflate(R.layout.store_item_view_hor_scrollable_top_n_item, parent, false)
        return BaseRVHolder.create(APP.getCurrentContext(), view)
    }
}
