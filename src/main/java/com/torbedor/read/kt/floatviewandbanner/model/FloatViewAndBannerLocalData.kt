/*
 * Groups local promotion items for one template and position, with a mutable last-shown index, and
 * folds matching groups together through mergeData.
 */
package com.torbedor.read.kt.floatviewandbanner.model

data class FloatViewAndBannerLocalData(
    val data: List<FloatViewAndBannerLocalDataItem>,
    var lastShowIndex: Int,
    val pop_template: Int,
    val position: Int
) {

    /**
     * Acts only when template and position both match and data is really an ArrayList. Each
     * incoming item replaces any item with the same id and is appended, then the list is re-sorted
     * by ascending priority. Example: [id1 p3, id2 p1] merged with id1 p0 gives [id1 p0, id2 p1].
     */
    fun mergeData(newData: FloatViewAndBannerLocalData) {
        if (pop_template == newData.pop_template && position == newData.position) {
            newData.data.forEach {
                (data as? ArrayList<FloatViewAndBannerLocalDataItem>)?.let { list ->
                    list.find { item ->
                        item.id == it.id
                    }?.let { old ->
                        list.remove(old)
                    }

                    list.add(it)
                    list.sortBy { item -> item.priority }
                }
            }
        }
    }
}
