/*
 * Serializable origin record: three fixed strings plus a mutable fromName.
 */
package com.torbedor.read.kt.model

import java.io.Serializable

class FromPage (
    val from: String = "",
    val fromType: String = "",
    val fromId: String = "") : Serializable {

    var fromName: String = ""
}
