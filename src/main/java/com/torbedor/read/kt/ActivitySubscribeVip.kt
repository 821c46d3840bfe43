/*
 * Shows the VIP subscription page, which has a header with the account's name and membership
 * state, a row of purchasable plans, a buy button and a terms line with two links. The page body
 * comes from the launching intent's "P_VIP_DATA" extra or from the saved instance state. Only when
 * both are absent is it fetched through VipSubscribeViewModel behind a progress dialog. renderPage
 * themes the layout, fills the header and plans, and reports show events; a null body or any
 * exception there brings up the error view, whose retry fetches again. Buying goes through the
 * PurchaseManager singleton, whose pay callback is set in onCreate and cleared in onDestroy.
 */
package com.torbedor.read.kt

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import billing.PurchaseManager
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.SystemBarUtil
import com.torbedor.iReader.app.ui.ActivityLegalProvision
import com.torbedor.iReader.app.ui.ActivityPolicy
import com.torbedor.iReader.app.ui.FragmentActivityBase
import com.torbedor.iReader.app.ui.IMenu
import com.torbedor.iReader.tools.Util
import com.torbedor.read.R
import com.torbedor.read.databinding.ActSubscribeVipBinding
import com.torbedor.read.kt.model.VipBodyItem
import com.torbedor.read.kt.model.VipSubscribePageBody
import com.torbedor.read.kt.statistic.model.ShowPayEvent
import com.torbedor.read.kt.statistic.model.StartPay
import com.torbedor.read.kt.view.VipSubscribeItemView
import com.torbedor.read.kt.viewmodel.VipSubscribeViewModel
import eventbus.EventBus
import analytics.SensorsTracker
import app.track.EventTracker
import widget.LoadingErrorView
import java.io.Serializable

/**
 * des：VIP 订阅页面
 */
class ActivitySubscribeVip : FragmentActivityBase() {

    /**
     * Assigned in onCreate before refreshPage or any other method touches views; reading it
     * earlier throws because it is lateinit.
     */
    lateinit var binding: ActSubscribeVipBinding
    lateinit var viewModel: VipSubscribeViewModel
    /**
     * Shared by refreshPage, updateHeader, updateSavedTip, the buy button and onSaveInstanceState;
     * null means no data yet, which selects the plain white theme.
     */
    private var pageBody: VipSubscribePageBody? = null

    /**
     * Generated id of the plan view to mark selected once the list is built: the first plan's view
     * unless a later item reports isSelected.
     */
    private var selectedViewId = 0

    /**
     * Plan charged by the buy button and reported in the show and start-pay events; plan taps
     * replace it.
     */
    private var selectedItem: VipBodyItem? = null

    /**
     * Created on the first load failure and reused for later failures.
     */
    private var errorView: LoadingErrorView? = null

    /**
     * The two base-class flags are assigned before super.onCreate. The pay callback is installed
     * before any purchase can start, and binding is inflated before refreshPage reads views.
     */
    public override fun onCreate(bundle: Bundle?) {
        mIsInitBaseStatusBar = false
        mIsForceHideScreenFilter = true
        super.onCreate(bundle)
        // The light status bar flag needs API 23, and this check applies it from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        registerPayCallback()
        SystemBarUtil.initMainStatusBar(this)
        // The intent extra wins; the saved bundle is read only when the extra is missing, such as
        // a body fetched by observeViewModel and stored by onSaveInstanceState.
        pageBody = intent.getSerializableExtra("P_VIP_DATA") as VipSubscribePageBody?
        if (pageBody == null && bundle != null) {
            pageBody = bundle.getSerializable("P_VIP_DATA") as VipSubscribePageBody?
        }
        binding = ActSubscribeVipBinding.inflate(layoutInflater)
        // Offsets content by IMenu.MENU_HEAD_HEI because the layout-fullscreen flag set above lets
        // the root draw under the status bar.
        binding.root.setPadding(0, IMenu.MENU_HEAD_HEI, 0, 0)
        viewModel = VipSubscribeViewModel()

        setContentView(binding.root)
        // Draws the themed or white state from whatever pageBody holds, before the branch below
        // decides between rendering and fetching.
        refreshPage()

        pageBody.let {
            if (it != null) {
                renderPage(it)
            } else {
                // 展示加载框，保证页面的初始化
                observeViewModel()
            }
        }
    }

    /**
     * Drops this activity's lambda from the singleton PurchaseManager and resets it, mirroring
     * registerPayCallback.
     */
    public override fun onDestroy() {
        super.onDestroy()
        PurchaseManager.getInstance().setPayCallback(null)
        PurchaseManager.getInstance().resetAndRefresh()
    }

    /**
     * Runs after onCreate, so it only refreshes the field; the page was already drawn from the
     * same bundle key there.
     */
    public override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        pageBody = bundle.getSerializable("P_VIP_DATA") as VipSubscribePageBody?
    }

    /**
     * Uses the same key as the intent extra so onCreate's fallback finds it; nothing is written
     * while the body is null.
     */
    public override fun onSaveInstanceState(bundle: Bundle) {
        pageBody?.let {
            bundle.putSerializable("P_VIP_DATA", it)
        }
        super.onSaveInstanceState(bundle)
    }

    /**
     * Same as finish except that the exit transition is applied to APP.getCurrActivity() rather
     * than to this activity; both post ACTIVITY_FINISH after finishing.
     */
    override fun finishNoAnim() {
        super.finish()
        Util.overridePendingTransition(
            APP.getCurrActivity(),
            R.anim.push_left_in,
            R.anim.push_right_out
        )
        EventBus.post(EventBus.EventType.ACTIVITY_FINISH)
    }

    override fun finish() {
        super.finish()
        Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_right_out)
        EventBus.post(EventBus.EventType.ACTIVITY_FINISH)
    }

    //<editor-fold desc="privates">
    private fun applyTheme(hasData: Boolean) {
        // false gives a white page with a black title and back icon and hides vipRoot; true shows
        // vipRoot over the drawable background with a dark top bar and a white title and icon.
        if (!hasData) {
            SystemBarUtil.initBaseStatusBar(this, ContextCompat.getColor(this, R.color.color_1C1928), false)
            binding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.public_white))
            binding.vipRoot.visibility = View.GONE
            binding.publicTop.setBackgroundColor(ContextCompat.getColor(this, R.color.public_white))
            binding.publicTop.titleView.setTextColor(ContextCompat.getColor(this, R.color.font_black))
            // imageTintList exists from API 21; below that a tinted copy of the back drawable
            // replaces the image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.publicTop.leftIconView.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.font_black))
            } else {
                binding.publicTop.leftIconView.setImageDrawable(
                    Util.tintDrawable(
                        this, R.drawable.store_return_button, R.color.font_black
                    )
                )
            }
        } else {
            binding.root.background = ContextCompat.getDrawable(this, R.drawable.bg_act_subscribe_vip)
            binding.vipRoot.visibility = View.VISIBLE
            binding.publicTop.setBackgroundColor(ContextCompat.getColor(this, R.color.color_1C1928))
            binding.publicTop.titleView.setTextColor(ContextCompat.getColor(this, R.color.public_white))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.publicTop.leftIconView.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.public_white))
            } else {
                binding.publicTop.leftIconView.setImageDrawable(
                    Util.tintDrawable(
                        this, R.drawable.store_return_button, R.color.public_white
                    )
                )
            }
        }
        binding.publicTop.titleView.text = getString(R.string.novelful_vip)
    }

    /**
     * Redraws from the current pageBody without fetching or reporting, hides any error view left
     * by a failed load and rebuilds the terms links.
     */
    private fun refreshPage() {
        pageBody?.let {
            applyTheme(true)
            updateHeader()
            buildItemList(it.item_list)
        } ?: run {
            applyTheme(false)
        }
        errorView?.hide()
        setupTermsText()
    }

    /**
     * Draws the page, then sends two show events: one with every plan's fee id and amount, and one
     * with the preselected plan. The second falls back to "none" when no plan was chosen. A null
     * body, or an exception while drawing or reporting, routes to showLoadError.
     */
    fun renderPage(pageBody: VipSubscribePageBody?) {
        if (pageBody != null) {
            try {
                applyTheme(true)
                updateHeader()
                buildItemList(pageBody.item_list)
                //上报埋点
                SensorsTracker.instance.trackEvent(
                    "subscription_show",
                    "source",
                    SensorsTracker.sourceToRecharge,
                    "billing_ids",
                    pageBody.feeIdList,
                    "amounts",
                    pageBody.amountList,
                    "is_normal_expose",
                    true,
                    "error_code",
                    0
                )
                val amount = selectedItem?.amount ?: "none"
                val feeId = selectedItem?.fee_id ?: "none"
                EventTracker.trackEvent(ShowPayEvent.getShowPayEvent(amount, feeId, "recharge"))
            } catch (e: Exception) {
                showLoadError()
            }
        } else {
            showLoadError()
        }
    }

    /**
     * Resets PurchaseManager, then installs a callback that ignores both arguments. When invoked,
     * it returns RESULT_OK with shouldRefresh=true to the caller, finishes with the exit animation
     * and posts EventPackPaySuccess.
     */
    private fun registerPayCallback() {
        PurchaseManager.getInstance().resetAndRefresh()
        PurchaseManager.getInstance().setPayCallback { _, _ ->
            val intent = Intent()
            intent.putExtra("shouldRefresh", true)
            setResult(RESULT_OK, intent)
            finish()
            EventBus.post("EventPackPaySuccess")
        }
    }

    /**
     * Locates the terms-of-use and privacy-policy phrases inside the description and makes each a
     * link span opening its activity. If a setSpan call throws, for example on a range outside the
     * text, the text view is left untouched.
     */
    private fun setupTermsText() {
        val termsOfUse = APP.getString(R.string.vip_subscribe_description)
        val subTermsOfUse = getString(R.string.terms_of_use)
        val subTermsOfUseStart = termsOfUse.indexOf(subTermsOfUse)
        // For example, if "Terms of Use" starts at index 27, the span covers 27 to 27 + 12 = 39.
        val subTermsOfUseEnd = subTermsOfUseStart + getString(R.string.terms_of_use).length
        val subPrivacyPolicy = getString(R.string.privacy_policy)
        val subPrivacyPolicyStartIndex = termsOfUse.indexOf(subPrivacyPolicy)
        val subPrivacyPolicyEnd =
            subPrivacyPolicyStartIndex + getString(R.string.privacy_policy).length
        val ssb = SpannableString(termsOfUse)
        val sp1 = ActivityLinkSpan(ActivityLegalProvision::class.java)
        val sp2 = ActivityLinkSpan(ActivityPolicy::class.java)
        try {
            ssb.setSpan(
                sp1,
                subTermsOfUseStart,
                subTermsOfUseEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            ssb.setSpan(
                sp2,
                subPrivacyPolicyStartIndex,
                subPrivacyPolicyEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return
        }
        val tv = binding.vipSubscriptionDes
        tv.text = ssb
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the pressed-link background.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
    }

    /**
     * Name and avatar are set even without a body. Status 1 and 0 use the taller h1 header with
     * the second background image and show the expiry date or the expired text. Status -1 uses h2,
     * hides that image and savedTip, and shows the savings pitch. Any other status leaves sizes
     * and tip unchanged.
     */
    private fun updateHeader() {
        binding.userName.text = Account.getInstance().nickName
        binding.userAvatar.invalidateHeadPic()
        val pageBody = pageBody ?: return
        when (pageBody.status) {
            1 -> {
                binding.userHeaderBg.layoutParams.height =
                    resources.getDimension(R.dimen.subscribe_vip_header_bg_h1).toInt()
                binding.userHeadBgImgNovelful.layoutParams.height =
                    resources.getDimension(R.dimen.subscribe_vip_header_bg_h1).toInt()
                binding.userHeadBgImg2.visibility = View.VISIBLE
                binding.vipTip.text =
                    getString(R.string.expires_on) + " " + pageBody.expire_time
            }
            0 -> {
                binding.userHeaderBg.layoutParams.height =
                    resources.getDimension(R.dimen.subscribe_vip_header_bg_h1).toInt()
                binding.userHeadBgImgNovelful.layoutParams.height =
                    resources.getDimension(R.dimen.subscribe_vip_header_bg_h1).toInt()
                binding.userHeadBgImg2.visibility = View.VISIBLE
                binding.vipTip.text = getString(R.string.expired)
            }
            -1 -> {
                binding.userHeaderBg.layoutParams.height =
                    resources.getDimension(R.dimen.subscribe_vip_header_bg_h2).toInt()
                binding.userHeadBgImgNovelful.layoutParams.height =
                    resources.getDimension(R.dimen.subscribe_vip_header_bg_h2).toInt()
                binding.userHeadBgImg2.visibility = View.GONE
                binding.savedTip.visibility = View.GONE
                val tips = getString(R.string.expected_to_save_over_xx)
                // For example, format "Expected to save over %s" with saved "$20" gives start 22
                // and end 25, so only "$20" turns bold and white.
                val curTipStr = String.format(tips, pageBody.saved)
                val start = curTipStr.indexOf(pageBody.saved)
                val end = start + pageBody.saved.length
                val ssb = SpannableString(curTipStr)
                ssb.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.public_white)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                binding.vipTip.text = ssb
            }
        }
        updateSavedTip()
    }

    /**
     * Status 1 and 0 fill savedTip with a sentence whose amount is white, bold and 30dp; any other
     * status hides it.
     */
    private fun updateSavedTip() {
        val pageBody = pageBody ?: return
        when (pageBody.status) {
            1 -> {
                val tips = getString(R.string.saved_xx_n_via_novelful_vip)
                val curTipStr = String.format(tips, pageBody.saved)
                val start = curTipStr.indexOf(pageBody.saved)
                val end = start + pageBody.saved.length
                val ssb = SpannableString(curTipStr)
                ssb.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.public_white)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // The true flag makes 30 a size in dip rather than pixels.
                ssb.setSpan(
                    AbsoluteSizeSpan(30, true),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                binding.savedTip.text = ssb
            }
            0 -> {
                val tips = getString(R.string.saved_xx_before)
                val formatTips = String.format(tips, pageBody.saved)
                val start = formatTips.indexOf(pageBody.saved)
                // Formatting with "%s" leaves the string unchanged, so this end matches the one
                // computed in the status 1 branch.
                val end = start + String.format("%s", pageBody.saved).length
                val ssb = SpannableString(formatTips)
                ssb.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.public_white)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                ssb.setSpan(
                    AbsoluteSizeSpan(30, true),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                binding.savedTip.text = ssb
            }
            else -> {
                binding.savedTip.visibility = View.GONE
            }
        }
    }

    /**
     * Shows a progress dialog and observes the view model's LiveData with this activity as
     * lifecycle owner. Each emission hides the dialog, stores the body so it can be saved, and
     * renders it; a null emission ends in the error view. Called from onCreate and from the error
     * view's retry.
     */
    private fun observeViewModel() {
        APP.showEmptyProgressDialog()
        viewModel.loadSubscribePage().observe(this, Observer {
            APP.hideProgressDialog()
            pageBody = it
            renderPage(it)
        })
    }

    /**
     * Creates one VipSubscribeItemView per plan and collects their generated ids into idMap for
     * flowView, then wires the buy button. Selection defaults to the first plan, and any later
     * isSelected item overrides it, so with A, B (selected) and C the selection is B. Null or
     * empty lists return before the buy button gets a listener.
     */
    private fun buildItemList(paresBean: List<VipBodyItem>?) {
        paresBean ?: return
        if (paresBean.isEmpty()) return
        val idMap = IntArray(paresBean.size)
        var index = 0
        paresBean.forEach { item ->
            var vipSubscribeItem = VipSubscribeItemView(this)
            vipSubscribeItem.id = View.generateViewId()
            if (index == 0) {
                selectedItem = item
                selectedViewId = vipSubscribeItem.id
            }
            idMap[index++] = vipSubscribeItem.id
            if (item.isSelected()) {
                selectedItem = item
                selectedViewId = vipSubscribeItem.id
                // The button label is set only here or by a tap, so it keeps its layout text when
                // no item reports isSelected.
                binding.vipSubscribeBtn.text = item.button
            }
            vipSubscribeItem.bindData(
                item.top_content,
                item.actual_amount_show,
                item.amount_show,
                item.content,
                item.isSelected(),
                item.isAddLine()
            )
            // Zero width leaves horizontal sizing to the flow helper that references these ids.
            binding.vipItems.addView(vipSubscribeItem, ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A tap updates selectedItem and the label but not selectedViewId, which is read only
            // right after this loop.
            vipSubscribeItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    selectedItem = item
                    binding.vipSubscribeBtn.text = item.button
                    selectChild(binding.vipItems, v)
                }
            })
        }
        // Marks the chosen plan's view and clears the rest; selectedViewId is always one of the
        // ids just added, which the !! relies on.
        selectChild(binding.vipItems, binding.vipItems.findViewById<View>(selectedViewId)!!)
        binding.flowView.referencedIds = idMap
        // Status 1 shows an already-a-member dialog instead of buying. Otherwise a start-pay event
        // with the fixed code "36" and the selected plan is sent, and payment starts only if a
        // plan is selected.
        binding.vipSubscribeBtn.setOnClickListener {
            pageBody?.let {
                if (it.status == 1) {
                    APP.showDialog_OK(
                        "",
                        resources.getString(R.string.you_are_a_weekly_vip_member_already),
                        null,
                        null
                    )
                } else {
                    val amount = selectedItem?.amount ?: "none"
                    val feeId = selectedItem?.fee_id ?: "none"
                    EventTracker.trackEvent(
                        StartPay.getStarPayEvent(
                            "36",
                            amount,
                            feeId,
                            "recharge",
                            "none"
                        )
                    )
                    selectedItem?.let { item ->
                        PurchaseManager.getInstance()
                            .startPay(true, item.fee_id, item.amount, "recharge")
                    }
                }
            }
        }
    }

    //选择item
    private fun selectChild(group: ViewGroup, child: View) {
        // Setting child first and then comparing every child leaves exactly one selected view when
        // child belongs to group.
        child.isSelected = true
        for (i in 0 until group.childCount) {
            val c = group.getChildAt(i)
            c.isSelected = c == child
        }
    }

    /**
     * Runs through the main handler, so callers on any thread are fine. It creates the error view
     * once over the mVSErrorView stub with a retry that refetches, then switches to the plain
     * white theme.
     */
    private fun showLoadError() {
        APP.postToMainHandler {
            if (errorView == null)
                errorView = LoadingErrorView.create(binding.mVSErrorView) {
                    observeViewModel()
                }
            errorView?.show()
            applyTheme(false)
        }
    }
    //</editor-fold>

    class ActivityLinkSpan(val activityClass: Class<out Activity>) :
        ClickableSpan() {
        /**
         * Starts activityClass from the current foreground activity rather than from the widget's
         * context, with a left-slide transition.
         */
        override fun onClick(widget: View) {
            val intent = Intent(APP.getCurrActivity(), activityClass)
            APP.getCurrActivity().startActivity(intent)
            Util.overridePendingTransition(
                APP.getCurrActivity(),
                R.anim.push_left_in,
                R.anim.push_left_out
            )
        }

        /**
         * Draws links in the fixed link color with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(APP.getAppContext(), R.color.color_65A7FF)
            ds.isUnderlineText = false
        }
    }

    companion object {
        /**
         * Launches this page from the current foreground activity with vo as "P_VIP_DATA"; a null
         * vo makes the page fetch its own data. Does nothing when no activity is current.
         */
        fun start(vo: Serializable? = null) {
            val currentActivity = APP.getCurrActivity()
            if (currentActivity != null) {
                val intent = Intent(
                    APP.getCurrActivity(),
                    ActivitySubscribeVip::class.java
                )
                intent.putExtra("P_VIP_DATA", vo)
                APP.getCurrActivity()?.startActivity(intent)
                Util.overridePendingTransition(
                    APP.getCurrActivity(),
                    R.anim.push_left_in,
                    R.anim.push_right_out
                )
            }
        }
    }
}
