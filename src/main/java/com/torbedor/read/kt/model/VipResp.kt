/*
 * Wraps a VIP page response: status code, message and a non-null body.
 */
package com.torbedor.read.kt.model

import java.io.Serializable

data class VipResp(
    val code: Int,
    val msg: String,
    val body: VipSubscribePageBody
) : Serializable
