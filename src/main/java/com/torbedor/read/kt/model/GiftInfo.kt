/*
 * Describes one gift entry: display texts, a numeric gift_type and ids. isBook and isCoupon
 * classify it by comparing gift_type with the companion constants. sibling, isSibling and isSingle
 * stay mutable after construction, unlike the other fields.
 */
package com.torbedor.read.kt.model

data class GiftInfo(
        val btn_content: String?, // 底部展示的文本，如免费领取
        val btn_receive: String?, // 已经领取后额文本显示
        val btn_unreceive: String?, // 未领取书籍的文本显示
        val receive: Boolean, // 是否已经得到了领取 true-已领取
        val content: String?, // 弹层上除了书名的文本，其他信息
        val discount: String?, // 红包优惠券、优惠券的金额
        val expire_time: String?, // 过期时间
        val gift_type: Int, // 入口类型
        val id: Int,
        val img_url: String?, // 左侧书籍封面
        // 兑换的Key,如邀请码
        val key: String?,
        val native_url: String?, // 查看进度的跳转地址
        val sort: Int,
        val book_full_name: String?, // 右侧标题，书上标题
        val book_type: Int,
        var sibling: GiftInfo?,
        var isSibling: Boolean = false,
        var isSingle: Boolean = false) {

    companion object {
        // 普通赠送书籍
        const val GIFT_TYPE_GIVE_BOOK = 1

        // 优惠券
        const val GIFT_TYPE_COUPON = 2

        // 推荐书籍
        const val GIFT_TYPE_RECOMMEND_BOOK = 4
        // 弹层
        const val GIFT_TYPE_TOAST = 5

        // 点击直接跳转
        const val GIFT_TYPE_JUMP = 6

        // 点击先弹浮层
        const val GIFT_TYPE_TOAST_JUMP = 7
    }


    /**
     * True for types 1 and 4; for example, a coupon (2) or a jump (6) gives false.
     */
    val isBook: Boolean get() {
        return gift_type == GIFT_TYPE_GIVE_BOOK || gift_type == GIFT_TYPE_RECOMMEND_BOOK
    }

    /**
     * Only type 2 matches; any unlisted code such as 3 returns false.
     */
    fun isCoupon(): Boolean {
        return gift_type == GIFT_TYPE_COUPON
    }
}
