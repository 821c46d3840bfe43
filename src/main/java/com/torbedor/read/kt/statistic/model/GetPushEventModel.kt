/*
 * Push-notification event named "get_push"; it is open for subclasses, and its four fields default
 * to "none".
 */
package com.torbedor.read.kt.statistic.model

/**
 * 推送事件
 */
open class GetPushEventModel : EventModel() {
    var type: String = "none"
    var push_id: String = "none"
    var push_name: String = "none"
    var content: String = "none"
    init {
        this.eventName = "get_push"
    }
}
