/*
 * Carries fixed path and chapId, plus mutable bookId and chapFilePath.
 */
package com.torbedor.read.kt.model

/**
 * 打开书籍时，已获得的有效信息
 */

class EventOpenBookInfoReady (val path: String, val chapId: Int){
    var bookId = 0
    var chapFilePath = ""
}
