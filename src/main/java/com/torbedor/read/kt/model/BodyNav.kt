/*
 * Serializable wrapper around a list of StoreTabBean entries.
 */
package com.torbedor.read.kt.model

import com.torbedor.iReader.nativeBookStore.model.StoreTabBean
import java.io.Serializable
import java.util.ArrayList

data class BodyNav(val nav: ArrayList<StoreTabBean>) :
    Serializable
