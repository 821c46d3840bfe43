/*
 * Hands a loaded cover bitmap to a CommonItemView, but only when the bitmap passes the validity
 * check and the view has not since been rebound to another image URL; load errors are ignored.
 */
package com.torbedor.read.kt.adapter

import util.BitmapUtil

import com.torbedor.iReader.cache.ImageContainer
import com.torbedor.iReader.cache.ImageListener
import com.torbedor.iReader.cache.base.ErrorVolley
import com.torbedor.iReader.nativeBookStore.ui.view.CommonItemView
import com.torbedor.read.R

class CoverLoadListener(private val cell: CommonItemView) : ImageListener {
    override fun onResponse(response: ImageContainer, isImmediate: Boolean) {
        if (BitmapUtil.isInvalid(response.bitmap)) return
        if (cell.getTag(R.id.store_volley_image_tag) == null) return
        // 是否有重用的情况
        val coverTag = cell.getTag(R.id.store_volley_image_tag)
        // A recycled cell whose tag now holds a different URL drops this stale response.
        if (coverTag != response.requestUrl) return
        cell.setCover(response.bitmap)
    }

    override fun onErrorResponse(error: ErrorVolley) {}
}
