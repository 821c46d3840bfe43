/*
 * Binds one StoreBookMulItemBean's books into fixed-width CommonItemView cards in a horizontal
 * list. Setting itemBean triggers a full rebind. Each bind tags the cell with its edge position
 * and fills text and cover. It also wires a click that tracks the event, navigates, and reports to
 * the parent adapter and SensorsTracker, and it registers exposure parameters. Covers come from
 * the Volley cache, or else from an async load that CoverLoadListener checks against the cell's
 * current URL tag.
 */
package com.torbedor.read.kt.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import analytics.SensorsTracker

import app.dialog.BookPathUtil
import app.dialog.StoreNavigator
import app.track.ExposureTracker
import app.track.EventTracker

import com.torbedor.iReader.app.APP
import com.torbedor.iReader.cache.VolleyLoader
import com.torbedor.iReader.fileDownload.FileDownloadConfig
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder
import com.torbedor.iReader.nativeBookStore.model.BookEntity
import com.torbedor.iReader.nativeBookStore.model.StoreBookMulItemBean
import com.torbedor.iReader.nativeBookStore.ui.view.CommonItemView
import com.torbedor.iReader.tools.Util
import com.torbedor.read.R
import com.torbedor.read.kt.statistic.model.BlockEventParam
import com.torbedor.read.kt.statistic.model.ClickFreqContent
import com.torbedor.read.kt.statistic.model.ContentParam
import com.torbedor.read.kt.statistic.model.FromPageParam
import com.torbedor.read.kt.statistic.model.PageEventParam

import download.BookDownloadManager

class StoreItemHorVerScrollableAdapter(
    val channelId: String,
    val parentAdapter: StoreAdapterExtension
) :
    RecyclerView.Adapter<BaseRVHolder>() {

    /**
     * Replacing the bean redraws every cell, because notifyDataSetChanged gives no per-item
     * change; a null bean or null items yields zero cells.
     */
    var itemBean: StoreBookMulItemBean? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var blockEventParam: BlockEventParam? = null
    var pageEventParam: PageEventParam? = null
    var fromPageParam: FromPageParam? = null
    /**
     * Read at bind time for the exposure params but at click time for the click event, so a change
     * between the two reaches only the click.
     */
    var firstPageName: String = "书城"
    var secondPageName: String = ""

    override fun getItemCount(): Int {
        return itemBean?.items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRVHolder {
        val view = CommonItemView(APP.getCurrentContext(), false)
        view.setTag(R.id.store_home_page_position_type, 2)
        view.setBackgroundResource(R.drawable.bg_store_common_item)
        // Cards are fixed at 315dp wide, converted to pixels, with height following content.
        val lp = RecyclerView.LayoutParams(
            Util.dipToPixel(APP.getCurrentContext(), 315),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return BaseRVHolder.createWithParams(APP.getCurrentContext(), view, lp)
    }

    override fun onBindViewHolder(holder: BaseRVHolder, position: Int) {
        val items = itemBean?.items
        if (items.isNullOrEmpty()) return
        val size = items.size
        // Edge tag is 1 for the first cell, 2 for the last, and 0 otherwise; with a single item,
        // position 0 gets 1 because the first branch wins.
        if (position == 0) {
            holder.itemView.setTag(R.id.store_home_page_position, 1)//开始位置
        } else if (position == size - 1) {
            holder.itemView.setTag(R.id.store_home_page_position, 2)//结束位置
        } else {
            holder.itemView.setTag(R.id.store_home_page_position, 0)//中间
        }
        val data = items[position]
        bindItem(holder, position, data)
    }

    private fun bindItem(holder: BaseRVHolder, position: Int, data: BookEntity) {
        val view = holder.itemView as CommonItemView
        //绑定数据
        view.setCartoon(BookDownloadManager.isCartoon(data))
        val bookPath = BookPathUtil.getBookFilePath(data.value, data.ext.fullName)
        view.setTag(bookPath)
        view.setBookID(data.value)
        view.setAuthorNameText(data.ext.author)
        view.setBookNameText(data.text)
        view.setBookDescriptionText(data.ext.description)
        view.setIsShowCover(true)
        view.setCornerType(data.ext.cornerType)
        view.setRatingNum(data.score)
        view.setShowHot(data.mPopularCountShow == 1)
        view.setHotCount(data.ext.popularCount)

        //点击事件
        view.setOnClickListener {
            // Stamps the entity with a page-info string built from mRankID on each click.
            data.setPrePageInfo("pp:channel_pt:onebook_pi:${data.mRankID}")
            EventTracker.trackEvent(
                ClickFreqContent.getClickFreqContent(
                    pageEventParam,
                    blockEventParam,
                    fromPageParam,
                    ContentParam(data.text, position, data.bookID, "book")
                )
            ) //内容点击
            // Navigation runs only while itemBean is non-null at click time; only the captured
            // entity and this view are passed on.
            itemBean?.let {
                StoreNavigator.dispatchStoreClick(
                    channelId,
                    data.valueType,
                    data,
                    view
                )
            }

            // Positions are reported one-based, so the first card reports 1.
            parentAdapter.trackCellClick(
                data.mRankType,
                data.rankStyle,
                data.mPopularCountShow,
                position + 1,
                data.value,
                data.text
            )
            SensorsTracker.trackEvent(
                "book_click",
                "first_page", firstPageName,
                "second_page", secondPageName,
                "module_name", data.mRankName ?: "",
                "module_id", data.mRankID ?: "",
                "book_id", data.mBookID,
                "book_name", data.text ?: ""
            )
        }

        // Show tracking fires on every bind, so a card scrolled off and back is reported again.
        parentAdapter.trackCellShow(
            data.mRankType,
            data.rankStyle,
            data.mPopularCountShow,
            position + 1,
            data.value,
            data.text
        )

        //加载封面
        val coverKey = FileDownloadConfig.getDownloadFullIconPathHashCode(data.image)
        // The cache key is a hash of the image path; a cached bitmap that was recycled counts as a
        // miss.
        var bitmap = VolleyLoader.getInstance().getCachedBitmap(coverKey)
        // The URL tag is set before the async request so CoverLoadListener can compare it and
        // ignore responses meant for an earlier binding of this recycled view.
        view.setTag(R.id.store_volley_image_tag, data.image) //处理重用的情况
        if (bitmap != null && !bitmap.isRecycled) {
            view.setCoverNoAnimation(bitmap)
        } else {
            // Clearing first keeps the previous book's cover from showing while the new one loads.
            view.clearCover() //先清掉图片
            VolleyLoader.getInstance().get(
                data.image, coverKey, CoverLoadListener(view)
            )
        }

        val type = data.ext.bookType
        // Replaces the plain tag set earlier from getBookFilePath, so after binding the cell holds
        // this bookType-based path.
        view.setTag(BookPathUtil.getBookFilePathById(type, data.ext.fullName))
        // Params are fixed per bind, so they follow the book currently bound to this recycled
        // view.
        ExposureTracker.setExposureEvent(holder.itemView, "book_expose")
        ExposureTracker.setExposureParams(
            holder.itemView,
            "first_page", firstPageName,
            "second_page", secondPageName,
            "module_name", data.mRankName ?: "",
            "module_id", data.mRankID ?: "",
            "book_id", data.mBookID,
            "book_name", data.text ?: ""
        )
    }
}
