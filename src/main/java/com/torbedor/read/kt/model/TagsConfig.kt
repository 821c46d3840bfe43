/*
 * Pairs a show flag with the list of tag strings.
 */
package com.torbedor.read.kt.model

data class TagsConfig(val is_show: Boolean, val tag_list: List<String>) {
}
