/*
 * Shows the books of a StoreBookMulItemBean as large horizontal cover cells, optionally with a
 * popularity count, and forwards show and click reporting to the parent StoreAdapterExtension.
 * Assigning mulItemBean swaps the data and redraws every cell. On a tap, the cell logs a
 * click-frequency event from the three parameter fields as they stand at that moment, navigates by
 * the book's value type, and reports the click to the parent.
 */
package com.torbedor.read.kt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.StoreImageLoader
import app.dialog.StoreNavigator
import app.track.EventTracker
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder
import com.torbedor.iReader.nativeBookStore.model.BookEntity
import com.torbedor.iReader.nativeBookStore.model.StoreBookMulItemBean
import com.torbedor.read.R
import com.torbedor.read.kt.statistic.model.BlockEventParam
import com.torbedor.read.kt.statistic.model.ClickFreqContent
import com.torbedor.read.kt.statistic.model.ContentParam
import com.torbedor.read.kt.statistic.model.FromPageParam
import com.torbedor.read.kt.statistic.model.PageEventParam

open class StoreItemHorHorScrollableAdapter(val channelId: String, private val parentAdapter: StoreAdapterExtension) : RecyclerView.Adapter<BaseRVHolder>() {

    override fun getItemCount(): Int = mulItemBean?.items?.size ?: 0

    var mulItemBean : StoreBookMulItemBean? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var blockEventParam: BlockEventParam? = null
    var pageEventParam: PageEventParam? = null
    var fromPageParam: FromPageParam? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRVHolder {
        val view = LayoutInflater.from(APP.getCurrentContext()).inflate(R.layout.store_item_view_hor_scrollable_item_big, parent, false)
        return BaseRVHolder.create(APP.getCurrentContext(), view)
    }

    override fun onBindViewHolder(holder: BaseRVHolder, position: Int) {
        val items : MutableList<BookEntity>? = mulItemBean?.items
        if (items != null && !items.isEmpty()) {
            // The cell at position 0 alone gets position type 6 under
            // store_home_page_position_type.
            if (position == 0) holder.itemView.setTag(R.id.store_home_page_position_type, 6)
            val entity: BookEntity = items[position]
            StoreImageLoader.loadImage(holder.findView<View>(R.id.iv_cover) as ImageView, entity.cartoonImageUrl)
            holder.setText(R.id.tv_title, entity.text)
            val hotView = holder.findView<View>(R.id.tv_hot) as TextView
            // The count shows only when the bean's flag equals 1. Both branches set visibility, so
            // a recycled cell does not keep its previous state.
            if (mulItemBean?.mPopularCountShow == 1) {
                hotView.visibility = View.VISIBLE
                hotView.text = entity.ext.popularCount
            } else {
                hotView.visibility = View.GONE
            }


            // Reported on every bind with a one-based location; for example, position 2 reports 3.
            parentAdapter.trackCellShow(entity.mRankType, entity.rankStyle, entity.mPopularCountShow, position + 1, entity.value, entity.text)


            holder.itemView.setOnClickListener {
                // If mulItemBean has been cleared since binding, the tap does nothing.
                mulItemBean?.let {
                    EventTracker.trackEvent(ClickFreqContent.getClickFreqContent(pageEventParam, blockEventParam, fromPageParam, ContentParam(entity.text, position, entity.bookID, "book")))
                    // Unlike the category adapter, the destination comes from each book's
                    // valueType.
                    StoreNavigator.dispatchStoreClick(channelId, entity.valueType, entity, null)

                    parentAdapter.trackCellClick(entity.mRankType, entity.rankStyle, entity.mPopularCountShow, position + 1, entity.value, entity.text)

                }
            }
        }
    }


}
