/*
 * Two-field holder for a fee template value and a nullable list of user-group strings.
 */
package com.torbedor.read.kt.model

import androidx.annotation.Keep

/**
 * Code shrinkers keep this class and its members, names included.
 */
@Keep
data class AbTestBody(
    val fee_tpl_v2: Int,
    val test_user_group: List<String>?
)
