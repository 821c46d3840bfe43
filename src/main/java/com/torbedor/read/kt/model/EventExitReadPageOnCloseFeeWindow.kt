package com.torbedor.read.kt.model

/**
 * 阅读页用户点击返回按钮氪金界面时，用户选择了退出，触发此事件
 */
class EventExitReadPageOnCloseFeeWindow {
}
