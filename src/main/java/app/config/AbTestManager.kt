/*
 * Holds the AB test result fetched from the server and answers feature questions from it.
 * fetchAbTest enqueues an asynchronous request, and its callback stores the returned body in
 * abTest. On a non-null body the callback also sets a stored flag and reports the test group to
 * analytics. Checks may run before the callback arrives, so the fee-template checks treat a
 * missing value as 1.
 */
package app.config

import app.home.AppConfigRepository
import analytics.SensorsTracker
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.nativeBookStore.model.Result
import com.torbedor.read.kt.model.AbTestBody
import api.ApiCall
import api.ApiCallback
import api.ApiResponse

object AbTestManager {

    var abTest: AbTestBody? = null

    fun fetchAbTest() {
        // 拉取 AB 测试配置
        AppConfigRepository().fetchAbTestConfig()
            .enqueue(AbTestCallback())

    }

    private class AbTestCallback : ApiCallback<Result<AbTestBody>> {
        override fun onResponse(
            call: ApiCall<Result<AbTestBody>>,
            response: ApiResponse<Result<AbTestBody>>
        ) {
            val body = response.body()?.body
            if (body != null) {
                // 成功获取 AB 测试结果后保存
                SPHelper.getInstance().setBoolean("has_show_guide", true)

                val testGroupId = body.test_user_group;
                SensorsTracker.profileSetList("test_group_id", testGroupId)
            }
            // Assigned even when the body is null, so a response without a body clears any earlier
            // result.
            abTest = body
        }

        /**
         * On failure abTest keeps whatever value it already had.
         */
        override fun onFailure(call: ApiCall<Result<AbTestBody>>, t: Throwable) {
        }
    }

    // 未下发 AB 配置时默认按 v2 模板处理
    fun isFeeTplV2(): Boolean {
        return (abTest?.fee_tpl_v2 ?: 1) == 1
    }

    fun allowsGuide(): Boolean {
        return true
    }

    fun allowsTrial(): Boolean {
        return true
    }

    fun isFeeTplV2Match(): Boolean {
        if ((abTest?.fee_tpl_v2 ?: 1) == 1) {
            return true
        } else {
            return false
        }
    }

}
