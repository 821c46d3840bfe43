/*
 * Defines the click_freq_content tracking event and a factory that fills a new instance from
 * optional page, block, source-page and content parameters. Each non-null group is copied onto the
 * model, with most null strings replaced by empty ones. A group passed as null leaves the defaults
 * from init in place.
 */
package com.torbedor.read.kt.statistic.model

class ClickFreqContent : EventModel() {
    companion object {
        const val CONTENT_NAME: String = "content"
        const val CONTENT_NUMBER: String = "content_number"
        const val CONTENT_ID: String = "content_id"
        const val CONTENT_TYPE: String = "content_type"

        fun getClickFreqContent(
            pageEvent: PageEventParam?, blockEvent: BlockEventParam?,
            fromPage: FromPageParam?, content: ContentParam?
        ): ClickFreqContent {
            val model = ClickFreqContent()
            if (pageEvent != null) {
                model.page_type = pageEvent.page_type
                model.page_key = pageEvent.page_key ?: ""
                model.page = pageEvent.page ?: ""
                // Page and block numbers are shifted from zero-based to one-based, so a
                // page_number of 0 is reported as "1".
                model.page_number = (pageEvent.page_number + 1).toString()
            }

            if (blockEvent != null) {
                model.block_id = blockEvent.block_id ?: ""
                model.block_number = (blockEvent.block_number + 1).toString()
                model.block_type = blockEvent.block_type ?: ""
                model.block = blockEvent.block ?: ""
            }

            if (fromPage != null) {
                model.from_page = fromPage.fromPage ?: ""
                model.from_page_key = fromPage.fromPageKey ?: ""
                model.from_page_type = fromPage.fromPageType ?: ""
            }

            // Runs even when content is null, so the result for a missing content depends on
            // ContentParam.toJsonStr.
            model.content = ContentParam.toJsonStr(content)

            return model
        }
    }

    var page_name: String = ""      //页面名字
    var block_id: String = ""       //板块id
    var block_number: String = ""   //板块序号
    var block_type: String = ""      //板块位置类型
    var content: String? = ""        //功能内容
    var position_type: String? = null //位置参数类型
    var position_id: String? = null

    init {
        eventName = "click_freq_content"
        page_type = "freq"
        pointId = "965"
        block = "none"
        // The factory never sets the position fields, so they stay "none" unless set afterwards.
        position = "none"
        position_type = "none"
        position_id = "none"
    }

}
