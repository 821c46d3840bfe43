/*
 * Runs home-screen start-up tasks: recording the installed version, copying the signed-in user's
 * attributes into the analytics profile, and resolving incoming Firebase Dynamic Links.
 * handleIntent works only while a live HomeActivity is set in activity, which clearActivity drops.
 * It resolves the link asynchronously, then either stores invite parameters or opens the link's
 * url parameter through DeepLinkHandler.
 */
package app.reader.presenter

import android.content.Intent
import android.net.Uri
import analytics.SensorsTracker
import app.backup.DeepLinkHandler
import app.home.AppConfigRepository
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.Device
import com.torbedor.iReader.home.HomeActivity
import com.torbedor.iReader.nativeBookStore.model.Result
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.read.kt.model.UserBodyV2
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import retrofit2.Callback
import retrofit2.Response
import util.AppVersionUtil
import util.StringUtil
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

/**
 * Firebase Dynamic Link 处理器
 *
 * 职责: 处理应用内的深层链接、Firebase动态链接、分享邀请和版本记录。
 */
class DynamicLinkHandler() {
    var activity: HomeActivity? = null
    private val api = AppConfigRepository()

    fun recordAppVersion() {
        SPHelper.getInstance().setString("iReader_version", Device.VERSION_NAME)

        val code = AppVersionUtil.getVersionCode(APP.getAppContext())
        // On first run the stored code defaults to 0, so the version name is sent to the profile
        // unless the current code is also 0; afterwards it is sent only when the code changes,
        // e.g. from 41 to 42.
        val preVer = SPHelper.getInstance().getInt("last_version_code", 0)

        if (preVer != code) {
            SensorsTracker.instance.profileSet("version_name", AppVersionUtil.getVersionName(APP.getAppContext()))
        }

        SPHelper.getInstance().setInt("last_version_code", code)
    }

    /**
     * 拉取用户信息，用于更新统计的用户属性
     */
    fun fetchUserInfo() {
        // Deferred through APP.postTask, and user info is requested only when an account name is
        // present, so signed-out users make no call.
        APP.postTask(object : Runnable {
            override fun run() {
                if (StringUtil.isNotEmpty(Account.getInstance().getUserName())) {
                    api.fetchUserInfo().enqueue(UserInfoCallback())
                }
            }
        });
    }

    /**
     * Copies the user's login, reading, voucher, recharge and purchase flags into the analytics
     * profile and records the sign-up time; a missing body, a not-ok result or a network failure
     * changes nothing.
     */
    private class UserInfoCallback : Callback<Result<UserBodyV2>> {
        override fun onResponse(call: retrofit2.Call<Result<UserBodyV2>>, response: Response<Result<UserBodyV2>>) {
            val result = response.body()
            if (result != null && result.isOk) {
                val data  = result.body

                data?.run {
                    SensorsTracker.instance.profileSet("login_type", login_type, "is_login", is_login,
                        "is_read", is_read, "is_voucher", is_voucher,
                        "is_recharge", is_recharge, "is_purchase", is_purchase)

                    SensorsTracker.instance.recordSignUpTime(create_time)
                }

            }
        }

        override fun onFailure(call: retrofit2.Call<Result<UserBodyV2>>, t: Throwable) {
        }

    }

    private var linkUri: Uri? = null

    private var invitedBy = ""

    private var activityId = ""

    private object DynamicLinkFailureListener: OnFailureListener {
        override fun onFailure(exception: Exception) {
            LOG.error("getDynamicLink:onFailure");
        }

    }

    private fun isActivityAlive(): Boolean = activity?.let { !it.isFinishing && !it.isDestroyed } ?: false

    fun clearActivity() {
        activity = null
    }


    fun handleIntent(intent: Intent?) {
        if (activity == null || !isActivityAlive() || intent == null) return

        linkUri = intent.data
        // Listeners are registered with the activity, so the Tasks API removes them when the
        // activity stops; a resolved dynamic link, if any, replaces the raw intent data in
        // linkUri.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(activity!!, object : OnSuccessListener<PendingDynamicLinkData> {
            override fun onSuccess(type: PendingDynamicLinkData?) {
                if (type != null) {
                    linkUri = type.link
                }

                LOG.debug("firebaseDynamicLink: $linkUri")

                if (linkUri == null) return

                try {
                    // These locals shadow the fields of the same name; only setInviteParams writes
                    // the fields.
                    val invitedBy = linkUri?.getQueryParameter("invitedby")
                    val activityId = linkUri?.getQueryParameter("activityid")

                    LOG.debug("invitedby: $invitedBy, activityid: $activityId")
                    if (Util.isDevFlavour()) APP.showToast("识别分享邀请链接：$linkUri")

                    // An invite needs both parameters; when both are present the url parameter is
                    // not opened.
                    if (StringUtil.isNotEmpty(invitedBy) && StringUtil.isNotEmpty(activityId)) {
                        setInviteParams(invitedBy!!, activityId!!)
                        return
                    }

                    val url = linkUri?.getQueryParameter("url")
                    if (url != null) {
                        DeepLinkHandler.openDeepLink(url, "googledeeplink")
                    }
                } catch (e: Exception) {
                    // Errors while reading the link, such as query parameters on a
                    // non-hierarchical URI, are only printed.
                    e.printStackTrace()
                }
            }

        }).addOnFailureListener(activity!!, DynamicLinkFailureListener);
    }


    private fun setInviteParams(invitedBy: String, activityId: String) {
        this.invitedBy = invitedBy
        this.activityId = activityId
    }

}
