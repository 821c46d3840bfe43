/*
 * Serializable holder of a user's name, avatar and nickname, all non-null.
 */
package com.torbedor.read.kt.model

import java.io.Serializable

data class UserInfoInVip(
        val user_name: String,
        val user_avatar: String,
        val user_nick: String
) : Serializable
