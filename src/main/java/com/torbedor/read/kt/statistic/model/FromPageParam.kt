/*
 * Serializable holder for a source page's name, type and key, each defaulting to empty.
 */
package com.torbedor.read.kt.statistic.model

import java.io.Serializable

class FromPageParam(var fromPage: String? = "", var fromPageType: String? = "", var fromPageKey: String? = "") : Serializable
