/*
 * Shows the labels of a MenuItemsBean as horizontal image cells and turns a tap into store
 * navigation plus two analytics events. Assigning menuItems swaps the data and redraws every cell.
 * The three event parameter fields are read when a cell is tapped, not when it is bound, so values
 * set after binding still reach the click event.
 */
package com.torbedor.read.kt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.SensorsTracker
import app.dialog.StoreImageLoader
import app.dialog.StoreNavigator
import app.track.EventTracker
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder
import com.torbedor.iReader.nativeBookStore.model.BaseEntity
import com.torbedor.iReader.nativeBookStore.model.MenuItemsBean
import com.torbedor.read.R
import com.torbedor.read.kt.statistic.model.BlockEventParam
import com.torbedor.read.kt.statistic.model.ClickFreqContent
import com.torbedor.read.kt.statistic.model.ContentParam
import com.torbedor.read.kt.statistic.model.FromPageParam
import com.torbedor.read.kt.statistic.model.PageEventParam

open class StoreItemCategoryScrollableAdapter(val channelId: String) : RecyclerView.Adapter<BaseRVHolder>() {

    /**
     * A null bean or a null label list gives zero cells.
     */
    override fun getItemCount(): Int = menuItems?.mLabels?.size ?: 0

    var menuItems : MenuItemsBean? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var blockEventParam: BlockEventParam? = null
    var pageEventParam: PageEventParam? = null
    var fromPageParam: FromPageParam? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRVHolder {
        // The view and holder are built from the app's current context instead of the parent's.
        val view = LayoutInflater.from(APP.getCurrentContext()).inflate(R.layout.store_item_view_hor_scrollable_hor_item, parent, false)
        return BaseRVHolder.create(APP.getCurrentContext(), view)
    }

    override fun onBindViewHolder(holder: BaseRVHolder, position: Int) {
        val items = menuItems?.mLabels
        if (items != null && !items.isEmpty()) {
            // Only the first cell is tagged with position type 6 under
            // store_home_page_position_type.
            if (position == 0) holder.itemView.setTag(R.id.store_home_page_position_type, 6)
            val entity: BaseEntity = items[position]
            StoreImageLoader.loadImage(holder.findView<View>(R.id.iv_cover) as ImageView, entity.image)
            holder.setText(R.id.tv_title, entity.text)
            (holder.findView<View>(R.id.tv_title) as TextView).visibility = View.GONE
            holder.itemView.setOnClickListener {
                // ContentParam carries the label text, the zero-based position, the label id and
                // the kind button.
                EventTracker.trackEvent(ClickFreqContent.getClickFreqContent(pageEventParam, blockEventParam, fromPageParam, ContentParam(entity.text, position, entity.id, "button")))
                // Navigation always targets category_detail for this channel, passing the tapped
                // label as the entity.
                StoreNavigator.dispatchStoreClick(channelId, "category_detail", entity, null)
                // The Sensors event is sent only if menuItems is still non-null when the cell is
                // tapped. A null mRankName is sent as an empty string.
                menuItems?.apply {
                    SensorsTracker.trackEvent("channel_recommend_click",
                            "module_name", mRankName ?: "",
                            "module_id", mRankID,
                            "module_type", rankTypeForSA,
                            "module_style", mRankStyle,
                            "module_position", mDataPosition.toString(),
                            "button_type", entity.text
                    )
                }

            }
        }
    }

}
