/*
 * Wraps a category entry with a mutable selection flag, false by default.
 */
package com.torbedor.read.kt.model

data class CategoryItemBeanWithSelected(
    var itemBean: CategoryItemBean?,
    var isSelected: Boolean = false
)
