/*
 * Shows each category entry as a horizontal cell with its cover image and an indicator strip, and
 * reports taps to the listener given at construction. The selected state is read from each entry's
 * isSelected flag at bind time. Nothing here changes that flag, so the caller must update the
 * flags and rebind to move the indicator. A null list shows no cells.
 */
package com.torbedor.read.kt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.StoreImageLoader
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder
import com.torbedor.read.R
import com.torbedor.read.kt.model.CategoryItemBeanWithSelected

/**
 * 横向滚动的分类列表，选中项显示指示条
 *
 */
class CategoryHorScrollableAdapter(val context: Context, val items: List<CategoryItemBeanWithSelected>?, val categoryItemOnclick: OnCategoryItemClickListener) : RecyclerView.Adapter<BaseRVHolder>() {

    interface OnCategoryItemClickListener {
        fun onItemClick(categoryIds: String, position: Int)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseRVHolder, position: Int) {
        // Returns early instead of indexing past the end when the list is null or shorter than the
        // requested position.
        if (items == null || items.size <= position) return

        val itemBean = items[position].itemBean
        StoreImageLoader.loadImage(holder.findView<View>(R.id.iv_cover) as ImageView, itemBean?.pic_url)

        holder.setText(R.id.tv_title, itemBean?.name)
        (holder.findView<View>(R.id.tv_title) as TextView).visibility = View.GONE

        if (items[position].isSelected) {
            holder.findView<View>(R.id.item_indcator).background = context.resources.getDrawable(R.drawable.bg_corner_1_5_fill_md_color)
        } else {
            // The unselected branch resets the strip to white, so a recycled cell that was
            // selected earlier does not keep the highlight.
            holder.findView<View>(R.id.item_indcator).setBackgroundColor(context.resources.getColor(R.color.white))
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val categoryIds = itemBean?.category_ids ?: ""
                // The position passed is the one captured at bind time. A missing entry or id list
                // sends an empty string.
                categoryItemOnclick.onItemClick(categoryIds, position)
            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRVHolder {
        return BaseRVHolder.create(context, LayoutInflater.from(context).inflate(R.layout.category_top_banner_hor_scrollable_hor_item, parent, false))
    }
}
