/*
 * Mutable, Serializable book record whose download fields use Gson snake_case keys.
 */
package com.torbedor.read.kt.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Book : Serializable {
    var id: Int = 0
    var name: String? = null
    var type: Int = 0
    var lang: Int = 0

    /**
     * Gson reads and writes this under the snake_case key, not the property name.
     */
    @SerializedName("download_url")
    var downloadUrl: String? = null

    @SerializedName("file_name")
    var fileName: String? = null

    /**
     * A fixed serialVersionUID keeps Java-serialized Book data readable as long as this value
     * stays the same.
     */
    companion object {
        private const val serialVersionUID = 5922541509726223869L
    }
}
