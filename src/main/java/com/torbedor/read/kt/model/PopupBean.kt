/*
 * Holds one popup's settings and gift entries, and pairs neighbouring book gifts for display.
 * bookId reads the first gift's key. transformGiftList walks the gifts once, changing the GiftInfo
 * objects themselves.
 */
package com.torbedor.read.kt.model

data class PopupBean(
    val act_type: Int,
    val gift_info: List<GiftInfo>?,
    val id: Int,
    val pop_template: Int?,
    val position: Int,
    val receive_type: Int,
    val sub_title: String? = "",
    val tip: String? = "",
    val title: String? = "",
    val native_url: String? = "",
    val img_url: String? = ""
) {
    /**
     * Empty string when the gift list is null or empty, or its first key is null.
     */
    val bookId: String get() {
        var id = ""
        this.gift_info?.let {
            if (it.isNotEmpty() && it[0].key != null)
                id = it[0].key!!
        }
        return id
    }

    fun transformGiftList(): List<GiftInfo> {
        val giftList = this.gift_info ?: return emptyList()
        val result = ArrayList<GiftInfo>(giftList.size)
        // Books A, B, C: A gets sibling B and B is flagged a sibling, so B is skipped; C, the last
        // entry, becomes single. A book followed by a non-book gets neither flag. The flags stay
        // on the objects, so a second call keeps the same pairs.
        giftList.forEachIndexed { index, giftInfo ->
            if (giftInfo.isBook && giftInfo.sibling == null && !giftInfo.isSibling) {
                if (giftList.size > index + 1) {
                    if (giftList[index + 1].isBook) {
                        giftInfo.sibling = giftList[index + 1]
                        giftList[index + 1].isSibling = true
                    }
                } else {
                    giftInfo.isSingle = true
                }
            }
            result.add(giftInfo)
        }
        return result
    }
}
