/*
 * Builds banner exposure and click analytics events and sends them through EventTracker. Callers
 * either pick a page by position or use the bookshelf shortcut. Both paths end in trackBannerEvent
 * with explicit page and block values. That method creates a BannerEventModels, whose init fills
 * the page fields, and then sets its content from the banner item.
 */
package com.torbedor.read.kt.statistic.model

import app.track.EventTracker
import com.torbedor.iReader.nativeBookStore.ui.view.BannerLayout
import com.torbedor.read.kt.floatviewandbanner.model.FloatViewAndBannerLocalDataItem

/**
 * @description banner item 曝光点击统计
 */
class BannerEventModels(event: String, page: String, pageType: String, block: String, blockId: String) : EventModel() {

    companion object {

        //通用的添充 get 事件语句
        const val EVENT_PRE_TYPE_GET = "get_"

        //通用的添充 click 事件语句
        const val EVENT_PRE_TYPE_CLICK = "click_"

        /**
         * 添加滑动  埋点事件
         *
         */
        @JvmStatic
        fun attachBookShelfBannerPageCallback(bannerLayout: BannerLayout) {
            // Each page selection reports a get_bookshelf_content exposure for the newly shown
            // item and its index.
            bannerLayout.setOnPageSelectedCallback { bannerItem, index ->
                trackBookShelfBannerEvent(EVENT_PRE_TYPE_GET + "bookshelf_content", bannerItem, index)
            }
        }

        @JvmStatic
        fun trackBannerEvent(event: String, bannerItem: BannerLayout.BannerItem?, index: Int, page: String, pageType: String, block: String, blockId: String, contentType: String = "banner", contentId: String? = null) {
            // Null items, and items of any other BannerItem type, are ignored without tracking.
            if (bannerItem is FloatViewAndBannerLocalDataItem) {
                val blockParam = BannerEventModels(event, page, pageType, block, blockId)
                // A null contentId falls back to the item's id, so item id 42 gives content id
                // "42".
                blockParam.content = ContentParam.toJsonStr(ContentParam(bannerItem.img_url, index, contentId
                        ?: bannerItem.id.toString(), contentType))
                EventTracker.trackEvent(blockParam)
            }
        }


        @JvmStatic
        fun trackBookShelfBannerEvent(event: String, bannerItem: BannerLayout.BannerItem?, index: Int) {
            trackBannerEvent(event, bannerItem, index, "书架", "bookshelf", "Top Banner", "top_banner")
        }

        @JvmStatic
        fun trackBannerEvent(eventPre: String, item: FloatViewAndBannerLocalDataItem, pagePos: Int, contentType: String, contentId: String? = null) {
            val event: String //事件
            val page: String //页面名
            val page_type: String // 页面类型
            val block: String //广告位名
            val block_id: String //广告位id
            // Position 6 maps to the sign page's mid banner, 7 to the recharge page's top banner,
            // and every other value to the bookshelf top banner. For example, prefix "click_" with
            // position 7 gives event "click_recharge_content".
            when (pagePos) {
                6 -> {
                    event = eventPre + "sign_content"
                    page = "签到页"
                    page_type = "sign"
                    block = "Mid Banner"
                    block_id = "mid_banner"
                }
                7 -> {

                    event = eventPre + "recharge_content"
                    page = "充值页"
                    page_type = "recharge"
                    block = "Top Banner"
                    block_id = "top_banner"
                }
                else -> {

                    event = eventPre + "bookshelf_content"
                    page = "书架"
                    page_type = "bookshelf"
                    block = "Top Banner"
                    block_id = "top_banner"
                }
            }
            // The reported index is item.dataIndex, not pagePos.
            trackBannerEvent(event, item, item.dataIndex, page, page_type, block, block_id, contentType, contentId)
        }
    }


    var content: String = "none"
    var block_id: String = "none"           //广告位id
    var block_type: String = "none"           //广告位类型

    /**
     * For banner events page_number is always "1" and block_type is always "ad".
     */
    init {
        eventName = event
        this.page = page
        this.page_type = pageType
        this.page_number = "1"
        this.block = block
        this.block_id = blockId
        this.block_type = "ad"
    }
}
