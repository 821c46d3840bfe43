/*
 * Registers a get_freq_block exposure event on a view and attaches page, block and source
 * parameters to it. Null parameter objects and fields become empty strings.
 */
package com.torbedor.read.kt.statistic.model

import android.view.View
import app.track.ExposureTracker

fun traceExposeGetFreqBlock(
    view: View,
    pageEvent: PageEventParam?,
    blockEvent: BlockEventParam?,
    frompage: FromPageParam?
) {
    ExposureTracker.Companion.setExposureEvent(view, "get_freq_block")

    // Both numbers are sent plus one, so block_number 0 or a null blockEvent gives "1", and 2
    // gives "3".
    val block_number = (blockEvent?.block_number ?: 0).plus(1)
    val page_number = (pageEvent?.page_number ?: 0).plus(1)


    ExposureTracker.Companion.setExposureParams(
        view,
        "page_type", pageEvent?.page_type ?: "",
        "page", pageEvent?.page ?: "",
        "page_key", pageEvent?.page_key ?: "",
        "page_number", page_number.toString(),
        "block_id", blockEvent?.block_id ?: "",
        "block_type", blockEvent?.block_type ?: "",
        "block", blockEvent?.block ?: "",
        "block_number", block_number.toString(),
        "from_page", frompage?.fromPage ?: "",
        "from_page_type", frompage?.fromPageType ?: "",
        "from_page_key", frompage?.fromPageKey ?: "",
        "pointId", "966",
        "position", "none"
    )
}
