/*
 * Local promotion item used as a banner entry whose image URL comes from getUrl; isDeleted, title
 * and dataIndex can change after construction.
 */
package com.torbedor.read.kt.floatviewandbanner.model

import com.torbedor.iReader.nativeBookStore.ui.view.BannerLayout

data class FloatViewAndBannerLocalDataItem(
    val id: Int,
    val img_url: String = "",
    val native_url: String = "",
    val priority: Int,
    val start_time: String = "",
    val end_time: String = "",
    var isDeleted: Boolean = false,
    var title: String = ""
) : BannerLayout.BannerItem {


    override fun getUrl(): String = img_url

    var dataIndex = 0

    /**
     * This is an overload, not an override of Any.equals, so it runs only when the argument's
     * static type is this item type. It compares every constructor field except isDeleted, ignores
     * dataIndex, and returns false for null.
     */
    fun equals(item: FloatViewAndBannerLocalDataItem?): Boolean {
        return if (item == null) {
            false
        } else {
            this.id == item.id
                    && this.img_url == item.img_url
                    && this.native_url == item.native_url
                    && this.priority == item.priority
                    && this.start_time == item.start_time
                    && this.end_time == item.end_time
                    && this.title == item.title
        }

    }

}
