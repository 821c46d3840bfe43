/*
 * Holds device and app-build fields, filled in when an instance is created; device_id, android_id
 * and gaid come from DeviceInfor and may be null, while imei stays empty.
 */
package com.torbedor.read.kt.statistic.model

import com.torbedor.iReader.app.Device
import com.torbedor.iReader.app.DeviceInfor

class PublicEventModel {
    var device_id: String? = DeviceInfor.getDeviceId() //设备标识id

    var channel_id: String = Device.CUSTOMER_ID

    var app_platform: String = "501644"

    var inner_version: String = Device.APP_UPDATE_VERSION

    var version_code: String = 45.toString()

    var imei: String = ""

    var app_id: String = "com.example.reader"

    var android_id: String? = DeviceInfor.getAndroidId()

    var gaid: String? = DeviceInfor.getGaid()
}
