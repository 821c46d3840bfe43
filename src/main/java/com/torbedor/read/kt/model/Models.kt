package com.torbedor.read.kt.model

/**
 * @desc 用户VIP状态 -1是无订阅， 0是订阅过期， 1是订阅状态
 */
const val VIP_STATUS_UNSUBSCRIBE = -1
const val VIP_STATUS_EXPIRE = 0
/**
 * Only the subscribed status is positive, so status above 0 means active.
 */
const val VIP_STATUS_SUBSCRIBE = 1
