/*
 * Builds the account tab of the home screen and keeps it in step with account, message and VIP
 * state. The tab holds a title bar with message and setting icons, a login button or user name
 * header, a VIP subscription card and a column of entries that open other screens. onCreateView
 * inflates the layout, and initViews wires the clicks, the unread-dot listener and the VIP
 * LiveData; every click is routed by view id through onClick. VIP data flows from onResume through
 * refreshVipStatus to the view model, whose LiveData feeds updateVipInfo, which redraws the mark,
 * the saved-amount tip and the subscribe button. User info and the unread dot are redrawn when the
 * tab becomes visible, on resume when needsRefresh is set, and on an OK activity result, while
 * event-bus events, received only between onStart and onStop, show or hide the floating image.
 */
package com.torbedor.read.kt.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.torbedor.iReader.Entrance.Online
import com.torbedor.iReader.Platform.Share.MessageReq
import com.torbedor.iReader.Platform.Share.MessageReqLink
import com.torbedor.iReader.Platform.Share.Share
import com.torbedor.iReader.Platform.Share.ShareEnum
import com.torbedor.iReader.Platform.Share.ShareStatus
import com.torbedor.iReader.Platform.Share.ShareUtil
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.account.Login.ui.LoginActivity
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.PATH
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.app.ui.ActivityAskBook
import com.torbedor.iReader.app.ui.IMenu
import com.torbedor.iReader.feedback.ActivityFeedBack
import com.torbedor.iReader.messageCenter.MessageCenterActivity
import com.torbedor.iReader.active.welfare.ActivityUserWelfare
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign
import com.torbedor.iReader.nativeBookStore.activity.ActivityUserEdit
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase
import com.torbedor.iReader.setting.ui.ActivitySettingAbroad
import com.torbedor.iReader.tools.FILE
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.extension.view.DotImageView
import com.torbedor.read.R
import com.torbedor.read.databinding.HomeUserCenterLayoutBinding
import com.torbedor.read.kt.model.EventLoadFloatAndBannerRemove
import com.torbedor.read.kt.model.EventLoadFloatAndBannerResult
import com.torbedor.read.kt.model.VipSubscribePageBody
import com.torbedor.read.kt.viewmodel.VipSubscribeViewModel

import quamevo.QuameVoManager

import message.TaskMessageManager

import model.TaskMessage

import analytics.SensorsTracker

import community.FacebookShare
import launcher.CloudEntry

import bus.EventBusHelper

import app.dialog.StoreLinkLauncher

import language.LanguageUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

class HomeUserCenterFragment : BookStoreFragmentBase(), View.OnClickListener {
    /**
     * Set before opening the profile editor or the recharge entry; onResume clears it and redraws
     * user info once, so the header reflects changes made on those screens.
     */
    var needsRefresh = false
    /**
     * Created anew in every onCreateView; initViews observes its itemLiveData and refreshVipStatus
     * asks it to load.
     */
    private var vipViewModel: VipSubscribeViewModel? = null
    private lateinit var binding: HomeUserCenterLayoutBinding

    /**
     * Assigned in initViews from the title bar; it is nullable, so message callbacks that arrive
     * before the title bar exists do nothing.
     */
    private var notificationDot: DotImageView? = null
    /**
     * The last non-null VIP body received; updateVipInfo redraws from it when handed null and
     * clears it when drawing throws.
     */
    private var vipPageBody: VipSubscribePageBody? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated on every call, so binding always points at the newest view tree.
        binding = HomeUserCenterLayoutBinding.inflate(inflater, container, false)
        // A root kept from an earlier call is first detached from its old parent, because a view
        // can have only one parent; only a first-time root goes through wrapRootView.
        if (rootView != null) {
            val parent = rootView.parent
            if (parent is ViewGroup) {
                parent.removeView(rootView)
            }
        } else {
            wrapRootView(binding.root)
        }
        // In both branches rootView ends up as the freshly inflated root that is returned below.
        rootView = binding.root
        vipViewModel = VipSubscribeViewModel()
        initViews()
        return rootView
    }

    /**
     * Wires the title bar, click handlers, message dot and VIP observer; it runs once per
     * onCreateView, after binding has been assigned.
     */
    private fun initViews() {
        binding.titleBar.apply {
            leftIconView.visibility = View.GONE
            setTitleText(R.string.home_bottom_user)
            titleView.setPadding(
                resources.getDimensionPixelOffset(R.dimen.home_title_padding), 0, 0, 0)
            notificationDot =
                addDotIconView(R.id.home_user_center_notification_icon, R.drawable.home_user_center_notification, R.string.message_center_title, this@HomeUserCenterFragment)
            addRightIcon(R.id.home_user_center_setting_icon, R.drawable.home_user_center_setting, R.string.setting, this@HomeUserCenterFragment)
        }

        // Sizes the status bar spacer to full width and the height reported by
        // IMenu.getIMenuHeadHei.
        binding.vTopStatusBarView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IMenu.getIMenuHeadHei())

        val language = LanguageUtil.getLanguageTag()
        // For language tags starting with "in-", the facebook item's icon and text switch to the
        // Instagram ones; its click handler is unchanged.
        if (language.startsWith("in-")) {
            binding.facebookItemIcon.setImageResource(R.drawable.new_login_instagram)
            binding.facebookItemText.setText(R.string.setting_account_ins)
        }
        registerMessageListener()
        binding.userCenterHelpLayout.setOnClickListener(this)
        // Looked up with a safe call, so a layout without this view simply gets no listener; the
        // cloud entry below is handled the same way.
        binding.root.findViewById<View>(R.id.user_center_ask_book)?.setOnClickListener(this)
        binding.userCenterRechargeItem.setOnClickListener(this)
        binding.foundFacebook.setOnClickListener(this)
        binding.foundShare.setOnClickListener(this)
        // The discover page's cloud shelf entry, which the me tab carries with its other entries.
        binding.root.findViewById<View>(R.id.found_cloud)?.setOnClickListener(this)
        // The gift entry is visible only when the app language starts with "zh-"; its listener is
        // set either way.
        binding.foundGift.visibility =
            if (LanguageUtil.getAPPLanguage().startsWith("zh-")) View.VISIBLE else View.GONE
        binding.foundGift.setOnClickListener(this)
        // The discover entries of this tab: sign-in, the discover page (its tasks and the rest) and
        // the welfare screen.
        binding.foundSign.setOnClickListener { ActivitySign.launch(activity) }
        binding.foundTask.setOnClickListener {
            BookStoreFragmentManager.getInstance().startFragment(BookStoreFragmentManager.TYPE_DISCOVER, Bundle())
        }
        binding.foundWelfare.setOnClickListener { ActivityUserWelfare.launch(activity, ActivityUserWelfare.TAB_ACTIVITY) }
        // The header area and the avatar both go to the same onClick outcome, which opens profile
        // editing only when the user is logged in.
        binding.userCenterHeadContent.setOnClickListener(this)
        binding.userCenterMyAvatar.setOnClickListener(this)
        binding.personLogin.setOnClickListener(this)

        // Delete the cached avatar file
        FILE.delete(PATH.getMd5CachePath(Account.getInstance().userAvatar))
        // Draws the header from Account and, through refreshAccountInfo, also calls
        // refreshUserInfo(false).
        updateUserInfoView()

        // Observed with the fragment as lifecycle owner; every emitted body, null included, is
        // passed to updateVipInfo.
        vipViewModel?.itemLiveData?.observe(this) {
            updateVipInfo(it)
        }
        // The same showFloat call is repeated when the tab becomes visible and when a float result
        // event arrives.
        QuameVoManager.showFloat(4,binding.floatImageViewId);
    }

    /**
     * Loads only for a logged-in user and never prompts; a logged-out user keeps whatever the card
     * last showed.
     */
    private fun refreshVipStatus() {
        if (isLoggedIn(false))
            vipViewModel?.loadSubscribePage()
    }

    /**
     * Logged in: hides the login button, shows the nickname (or the user name when the nickname is
     * empty) and redraws the avatar. Logged out: shows the login button. Both paths end by asking
     * Account to refresh user info.
     */
    private fun updateUserInfoView() {
        if (isLoggedIn(false)) {
            binding.personLogin.visibility = View.GONE
            binding.userNameLayout.visibility = View.VISIBLE
            binding.userNameText.setText(
                if (!TextUtils.isEmpty(Account.getInstance().nickName)) Account.getInstance().nickName else Account.getInstance().getUserName()
            )
            binding.userCenterMyAvatar.invalidateHeadPic()
        } else {
            binding.personLogin.visibility = View.VISIBLE
            binding.userNameLayout.visibility = View.GONE
        }
        refreshAccountInfo()
    }

    /**
     * Draws the dot once from the manager's current state, then installs a listener for later
     * changes; onDestroy removes that listener.
     */
    private fun registerMessageListener() {
        refreshMessageDot()
        TaskMessageManager.getInstance().setListener(object : TaskMessageManager.OnTaskMessageListener {
            override fun onTaskMessageChanged(taskMessageMap: Map<String, TaskMessage>): Int {
                val taskMessage = taskMessageMap["open://message"]
                if (taskMessage != null && taskMessage.enabled) {
                    notificationDot?.setRedDotDisplay(if (taskMessage.type == 0) 0 else taskMessage.count)
                    return if (taskMessage.type == 0) 1 else taskMessage.count
                }
                notificationDot?.hideRedDot()
                return -1
            }
        })
    }

    /**
     * Applies the same rules as the listener, but instead of returning the count it posts a
     * RedDotUpdateTask to the main handler, which writes the count back to the manager. Nothing is
     * posted when the dot is hidden.
     */
    private fun refreshMessageDot() {
        val taskMessage = TaskMessageManager.getInstance().getTaskMessage("open://message")
        if (taskMessage != null && taskMessage.enabled) {
            notificationDot?.setRedDotDisplay(if (taskMessage.type == 0) 0 else taskMessage.count)
            val unreadCount = if (taskMessage.type == 0) 1 else taskMessage.count
            APP.postToMainHandler(RedDotUpdateTask(unreadCount))
        } else {
            notificationDot?.hideRedDot()
        }
    }

    private fun refreshAccountInfo() {
        Account.getInstance().refreshUserInfo(false)
    }


    override fun getPageName(): String? {
        return "me_home_page"
    }

    /**
     * Only request code 28672 with RESULT_OK redraws user info and the dot; any other result
     * changes nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 28672 && resultCode == Activity.RESULT_OK) {
            updateUserInfoView()
            refreshMessageDot()
        }
    }

    fun navigateToLogin() {
        LoginActivity.launchFromAnywhere()
    }

    /**
     * Logged in means a non-empty user name plus a token. When z is true, a failed check also
     * opens login, so only the recharge entry passes true to prompt.
     */
    private fun isLoggedIn(z: Boolean): Boolean {
        if (!TextUtils.isEmpty(Account.getInstance().getUserName()) && Account.getInstance().hasToken()) {
            return true
        } else {
            if (z) navigateToLogin()
            return false
        }
    }



    /**
     * Each tracked click is sent as a me_click event of kind button_click, with the given label.
     */
    private fun trackClick(label: String) {
        SensorsTracker.trackEvent("me_click", "button_click", label)
    }

    /**
     * Screens opened through startActivity get the push-left transition, applied right after the
     * start call.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.user_center_help_layout) {
            // A Thai app language opens the in-app feedback screen; every other language opens the
            // help page through Online.openUrl.
            if (LanguageUtil.getAPPLanguage().startsWith("th-")) {
                val intent = Intent(activity, ActivityFeedBack::class.java)
                startActivity(intent)
                Util.overridePendingTransition(
                    activity,
                    R.anim.push_left_in,
                    R.anim.push_left_out
                )
            } else Online.openUrl("https://act.reading.example/feedback", -1, "", false)
            trackClick("帮助中心")

        } else if (id == R.id.user_center_ask_book) {
            startActivity(Intent(activity, ActivityAskBook::class.java))
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out)
        } else if (id == R.id.home_user_center_setting_icon) {
            val intent = Intent(activity, ActivitySettingAbroad::class.java)
            startActivity(intent)
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out)
            trackClick("设置")
        } else if (id == R.id.person_login) {
            navigateToLogin()
            trackClick("登录")
        } else if (id == R.id.user_center_my_avatar) {
            // When not logged in, tapping the avatar does nothing: no login prompt and no
            // tracking.
            if (isLoggedIn(false)) {
                needsRefresh = true
                ActivityUserEdit.launch(activity)
                trackClick("我的个人信息")
            }
        } else if (id == R.id.user_center_recharge_item) {
            // needsRefresh is set before the login check, so it is also true when the tap only
            // leads to login, and the next resume redraws the header.
            needsRefresh = true
            // Passing true sends a logged-out user to login instead of the store link; the click
            // is tracked in both cases.
            if (isLoggedIn(true)) {
                StoreLinkLauncher.launchLink(activity, "我的")
            }
            trackClick("订阅")
        } else if (id == R.id.home_user_center_notification_icon) {
            val intent = Intent(activity, MessageCenterActivity::class.java)
            startActivity(intent)
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out)
            trackClick("消息中心")
        } else if (id == R.id.found_share) {
            // The link message uses ShareUtil's position and type values, the store URL and a
            // fixed image, and is shared from the current activity with ShareEnum.NONE.
            val messageReqLink = MessageReqLink(
                "Share Novelful",
                "Download Novelful App",
                "Novelful App details",
                ShareUtil.getPosExp(),
                ShareUtil.getTypeExp(),
                URL.URL_PLAY_STORE,
                "https://static.reading.example/app/static/i/sign-in.jpg"
            )
            Share.getInstance()
                .onShare(APP.getCurrActivity(), ShareEnum.NONE, messageReqLink, ShareStatusCallback())
            trackClick("分享")
        } else if (id == R.id.found_cloud) {
            CloudEntry.open(activity)
        } else if (id == R.id.found_facebook) {
            FacebookShare.openPage(activity, false)
            trackClick("facebook社区")

        } else if (id == R.id.user_center_head_content) {
            if (isLoggedIn(false)) {
                needsRefresh = true
                ActivityUserEdit.launch(activity)
                trackClick("我的个人信息")
            }
        }
    }

    /**
     * Stores the visibility for the base class. When the tab turns visible and shouldSkip is
     * false, it posts the user info and dot redraw to the handler, so they run after the current
     * message, then shows the float again.
     */
    override fun onVisibleChanged(isVisible: Boolean) {
        this.pageVisible = isVisible
        if (!isVisible) return
        if (shouldSkip()) return

        handler.post(object : Runnable {
            override fun run() {
                updateUserInfoView()
                refreshMessageDot()
            }
        })

        QuameVoManager.showFloat(4,binding.floatImageViewId);

    }

    /**
     * Clears the listener installed by registerMessageListener, so message changes no longer reach
     * this fragment's dot.
     */
    override fun onDestroy() {
        super.onDestroy()
        TaskMessageManager.getInstance().setListener(null)
    }

    /**
     * A null body hides the tip. Statuses -1, 1 and 0 each pick a template that is formatted with
     * the saved amount. Any other status leaves the text null and returns with the tip unchanged.
     */
    private fun showSavedAmount(base: VipSubscribePageBody?) {
        val saveAmountTextView = binding.vipSaveTip
        if (base == null) {
            saveAmountTextView.visibility = View.GONE
            return
        }

        var text: String? = null
        var index = 0
        var endIndex = 0
        if (-1 == base.status) {//未开通
            val description = getString(R.string.expected_to_save_over_xx)
            text = String.format(description, base.saved)
            // The span covers the first occurrence of the amount in the formatted text. Example:
            // "Save over $12" with saved "$12" gives index 10 and endIndex 13.
            index = text!!.indexOf(base.saved)
            endIndex = index + base.saved.length
        } else if (1 == base.status) {//活动vip
            val description = getString(R.string.saved_xx_via_novelful_vip)
            text = String.format(description, base.saved)
            index = text!!.indexOf(base!!.saved)
            endIndex = index + base!!.saved.length
        } else if (0 == base.status) {//过期
            val description = getString(R.string.saved_xx_before)
            text = String.format(description, base.saved)
            index = text!!.indexOf(base.saved)
            endIndex = index + base.saved.length
        }

        if (TextUtils.isEmpty(text)) return
        // The white colour and the bold style share one range; EXCLUSIVE_INCLUSIVE lets text
        // inserted at the range's end take the spans too.
        val savedText = SpannableString(text)
        savedText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.public_white)),
            index,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        savedText.setSpan(
            StyleSpan(Typeface.BOLD),
            index,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        saveAmountTextView.text = savedText
    }

    /**
     * Null or status -1 hides the mark. Status 1 uses the theme background, the coloured icon and
     * md_text_color; status 0 uses the gray background, the gray icon and gray_bbbbbb. Any other
     * status leaves the mark as it was.
     */
    private fun updateVipMark(base: VipSubscribePageBody?) {
        if (base == null || -1 == base.status) binding.vipMark.visibility = View.GONE
        else if (1 == base.status) {
            binding.vipMark.apply {
                visibility = View.VISIBLE
                background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_theme_color_rect_corner_8)
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.vip_novel_small)
                if (drawable != null) {
                    // setCompoundDrawables draws the drawable at its own bounds, so the icon is
                    // first sized to a dp_10 square and then attached on the left.
                    drawable.setBounds(
                        0,
                        0,
                        this@HomeUserCenterFragment.resources.getDimension(R.dimen.dp_10).toInt(),
                        this@HomeUserCenterFragment.resources.getDimension(R.dimen.dp_10).toInt()
                    )
                    setCompoundDrawables(drawable, null, null, null)
                }
                setTextColor(ContextCompat.getColor(requireContext(), R.color.md_text_color))
                visibility = View.VISIBLE
            }
        } else if (0 == base.status) {
            binding.vipMark.apply {
                visibility = View.VISIBLE
                background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gray_fo_rect_corner_8)

                // 设置 drawableLeft
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.vip_novel_small_gray)
                if (drawable != null) {
                    drawable.setBounds(
                        0,
                        0,
                        this@HomeUserCenterFragment.resources.getDimension(R.dimen.dp_10).toInt(),
                        this@HomeUserCenterFragment.resources.getDimension(R.dimen.dp_10).toInt()
                    )
                    setCompoundDrawables(drawable, null, null, null)
                }
                setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bbbbbb))
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null body hides the button. Status 1 shows a plain uppercase renew label and returns. For
     * status -1 or 0 with a default_amount, the formatted text is styled below; without one, a
     * plain uppercase subscribe label is set, fontStart stays -1, and the guard below returns.
     */
    private fun updateSubscribeButton(base: VipSubscribePageBody?) {
        val button = binding.vipRenewButton
        if (base == null) {
            button.visibility = View.GONE
            return
        }

        var text: String? = null
        var fontStart = -1
        var fontEnd = -1
        if (-1 == base.status) {//未开通
            if (!TextUtils.isEmpty(base.default_amount)) {
                val description = getString(R.string.subscribe_xx_week)
                text = String.format(description, base.default_amount)
                // The styled range is the first n characters of the text, where n is the length of
                // the plain subscribe string. Example: a 9-character subscribe string styles
                // positions 0 to 9.
                fontEnd = getString(R.string.subscribe).length
                fontStart = 0
            } else {
                    button.apply {
                        this.text = getString(R.string.subscribe).uppercase(Locale.getDefault())
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.public_white))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        paint.isFakeBoldText = true
                    }
            }
        } else if (1 == base.status) {//活动vip
            button.apply {
                this.text = getString(R.string.renew).uppercase(Locale.getDefault())
                setTextColor(ContextCompat.getColor(requireContext(), R.color.public_white))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                paint.isFakeBoldText = true
            }
            return
        } else if (0 == base.status) {//过期
            if (!TextUtils.isEmpty(base.default_amount)) {
                val description = getString(R.string.subscribe_xx_week)
                fontStart = 0
                text = String.format(description, base.default_amount)
                fontEnd = getString(R.string.subscribe).length
            } else {
                    button.apply {
                        this.text = getString(R.string.subscribe).uppercase(Locale.getDefault())
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.public_white))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        paint.isFakeBoldText = true
                    }
            }
        }

        // Only the default_amount branches get past this check; every other path returns with the
        // button as just set or untouched.
        if (TextUtils.isEmpty(text) || fontStart == -1 || fontEnd == -1) return
        // The text is uppercased with the default locale before the spans are laid over the
        // computed range.
        val subscribeText = SpannableString(text?.uppercase(Locale.getDefault()))
        val primaryColor = ContextCompat.getColor(requireContext(), R.color.public_white)

        // 1. 设置颜色（白色）
        subscribeText.setSpan(
            ForegroundColorSpan(primaryColor),
            fontStart,
            fontEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // 2. 设置加粗（Bold）
        subscribeText.setSpan(
            StyleSpan(Typeface.BOLD),
            fontStart,
            fontEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // The true flag makes the 12 a size in density-independent pixels.
        subscribeText.setSpan(
            AbsoluteSizeSpan(12, true),
            fontStart,
            fontEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        button.text = subscribeText
    }


    /**
     * Called by the VIP LiveData observer. Example: body A shows the card; a later null emission
     * redraws from the cached A; null with nothing cached hides the recharge item. If drawing
     * throws, the mark is cleared, the item hidden and the cache dropped, so a following null
     * keeps it hidden.
     */
    fun updateVipInfo(body: VipSubscribePageBody?) {
        try {
            if (body == null && vipPageBody == null) {
                binding.userCenterRechargeItem.visibility = View.GONE
                return
            }
            if (body != null) vipPageBody = body

            binding.userCenterRechargeItem.visibility = View.VISIBLE
            updateVipMark(vipPageBody)
            showSavedAmount(vipPageBody)
            updateSubscribeButton(vipPageBody)
        } catch (e: Exception) {
            updateVipMark(null)
            binding.userCenterRechargeItem.visibility = View.GONE
            vipPageBody = null
        }
    }

    /**
     * Hands each share status to ShareStatus's own handling unchanged.
     */
    private class ShareStatusCallback : ShareStatus() {
        override fun onShareStatus(req: MessageReq, statusCode: Int, emsg: String) {
            super.onShareStatus(req, statusCode, emsg)
        }
    }

    /**
     * Turns off the base class's auto load before the view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAutoLoad(false)
    }

    /**
     * Posted by refreshMessageDot; on the main handler it writes the unread count to
     * TaskMessageManager.
     */
    private class RedDotUpdateTask(private val count: Int) : Runnable {
        override fun run() {
            TaskMessageManager.getInstance().setMessageCount(count)
        }
    }

    /**
     * Delivered on the main thread; any result event re-shows the float, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoadFloatAndBannerResult(event: EventLoadFloatAndBannerResult?) {
        QuameVoManager.showFloat(4,binding.floatImageViewId);
    }

    /**
     * Hides the float only when its tag is an Int equal to the event's id; any other tag or id
     * leaves it visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoadFloatAndBannerRemove(event: EventLoadFloatAndBannerRemove) {
        val tag = binding.floatImageViewId.tag
        val isInt = tag is Int
        if (isInt) {
            val id = event.id
            if (isInt && id == tag) {
                binding.floatImageViewId.visibility = View.GONE
            }
        }
    }

    /**
     * Registering here and unregistering in onStop means both bus events reach only a started
     * fragment.
     */
    override fun onStart() {
        super.onStart()
        EventBusHelper.register(this);
    }

    override fun onStop() {
        super.onStop()
        EventBusHelper.unregister(this);
    }

    /**
     * Every resume reloads the VIP page for a logged-in user, while user info is redrawn only once
     * for each needsRefresh set by a click.
     */
    override fun onResume() {
        super.onResume()
        refreshVipStatus()
        if (needsRefresh) {
            needsRefresh = false
            updateUserInfoView()
        }
    }
}
