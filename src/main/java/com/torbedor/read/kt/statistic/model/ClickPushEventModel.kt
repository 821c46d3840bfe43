/*
 * Inherits GetPushEventModel's fields and overrides only its event name, marking a push click.
 */
package com.torbedor.read.kt.statistic.model

class ClickPushEventModel : GetPushEventModel() {

    init {
        eventName = "click_push"
    }
}
