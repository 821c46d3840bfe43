/*
 * Loads the shared app configuration and passes it to the rest of the app. loadCommonConfig
 * throttles repeat calls and syncs the native clock to device time when offline. It returns
 * without a request when there is no account, and otherwise enqueues one. The callback applies the
 * server timestamp, region list, language area and red-dot config, then posts the whole bean on
 * the event bus. lastLoadTime is written only after a request is enqueued, so offline or
 * logged-out calls do not start the 10-second window.
 */
package app.config

import eventbus.EventBus
import account.SolutionConfig
import analytics.SensorsTracker
import app.home.AppConfigRepository
import app.login.RegionConfig
import com.torbedor.iReader.JNI.core
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.DeviceInfor
import com.torbedor.iReader.nativeBookStore.model.Result
import com.torbedor.iReader.tools.LOG
import com.torbedor.read.kt.model.CommonConfigBean
import com.torbedor.read.kt.model.DotConfigBean
import com.torbedor.read.kt.model.LangArea
import com.torbedor.read.kt.model.TagsConfig
import api.ApiCall
import api.ApiCallback
import api.ApiResponse
import util.StringUtil

object CommonConfigManager {

    const val fbPageKey = "is_fb_page"

    const val rechargePageKey = "is_recharge_page"

    const val redDotKey = "red_dot"

    var enabled = false

    @Volatile
    private var lastLoadTime: Long = 0L
    var dotConfig: DotConfigBean? = null
    var tagsConfig: TagsConfig? = null

    /**
     * 加载通用配置，10 秒内的重复调用会被忽略。
     */
    fun loadCommonConfig() {
        // For example, a call 4000 ms after the last enqueue returns here, while one 10000 ms
        // after proceeds. The initial 0 lets the first call through.
        if (System.currentTimeMillis() - lastLoadTime < 10000) {
            LOG.debug("hit repeat call loadCommonConfig ----->")
            return
        }
        // When the reported net type is -1, no request is sent and the native clock is set from
        // local time.
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            applyMemTime(null)
            return
        }

        if (!Account.getInstance().hasAccount()) {
            return
        }

        AppConfigRepository().fetchCommonConfig("common", "android", 1)
            .enqueue(CommonConfigCallback())

        lastLoadTime = System.currentTimeMillis()
    }

    private class CommonConfigCallback : ApiCallback<Result<CommonConfigBean>> {
        override fun onResponse(
            call: ApiCall<Result<CommonConfigBean>>,
            response: ApiResponse<Result<CommonConfigBean>>
        ) {
            val resp = response.body()
            // Only an ok result with a body is applied, so failures and empty bodies leave
            // dotConfig and the stored regions unchanged.
            if (resp != null && resp.isOk()) {
                val bean = resp.body
                if (bean != null) {
                    applyMemTime(bean.drm_timestamp?.timeStamp)
                    RegionConfig.saveRegions(bean.country_code)
                    applyLangArea(bean.lang_area)
                    dotConfig = bean.red_dot

                    // Posted last so that subscribers see the state already applied above.
                    EventBus.post(bean)
                }
            }
        }

        override fun onFailure(call: ApiCall<Result<CommonConfigBean>>, t: Throwable) {
        }
    }

    private fun applyLangArea(langArea: LangArea?) {
        if (langArea != null) {
            if (StringUtil.isNotEmpty(langArea.area)) {
                SolutionConfig.setSalesTag(langArea.area)
            }
            // fid 有效且语言不为空时才更新语言与地区
            if (langArea.fid != -1 && !StringUtil.isEmpty(langArea.language)) {
                SolutionConfig.getInstance().updateSolutionAndLocale(
                    langArea.fid.toString(),
                    langArea.language,
                    langArea.area
                )
            }
            // Only a null area becomes "unknown", so a non-null area is reported as it is.
            SensorsTracker.profileSet("region", langArea.area ?: "unknown")
        }
    }



    private fun applyMemTime(timeStamp: String?) {
        if (StringUtil.isNullOrEmpty(timeStamp)) {
            // 时间戳为空时使用本机当前时间
            core.setPhoneCurtTime(System.currentTimeMillis() / 1000)
        } else {
            // 使用服务端下发的时间戳
            core.setMemTime(timeStamp)
        }
    }
}
