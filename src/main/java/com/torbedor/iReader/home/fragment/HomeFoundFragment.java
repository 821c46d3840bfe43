/*
 * Builds the discover tab: a set of entry rows (sign-in, tasks, gifts, sharing, social page,
 * cloud, plugin), each opening its destination and logging analytics events, plus a night-mode
 * switch bound to the general reading config. The root view is inflated once and reused across
 * view recreations. Page timing is reported from two paths, the lifecycle callbacks and
 * setPageVisible, and the pageVisible flag keeps start and end paired when the host toggles
 * visibility. Becoming visible also triggers task checks and a reading-status refresh.
 */
package com.torbedor.iReader.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.MessageReqLink;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.theme.NightThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYSwitch;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import reading.ReadStatusManager;

import launcher.CloudEntry;
import plugin.PdfPluginHelper;

import analytics.EventParams;

import community.FacebookShare;

public class HomeFoundFragment extends BookStoreFragmentBase implements View.OnClickListener {
    public ZYTitleBar titleBar;
    public LinearLayout signLayout;
    public LinearLayout taskLayout;
    public LinearLayout shareLayout;
    public LinearLayout facebookLayout;
    public LinearLayout cloudLayout;
    public LinearLayout pluginLayout;
    public LinearLayout giftLayout;

    /**
     * Mirrors mEnableNight in the general config; whenever its checked state is set from code, its
     * listener is detached first so that no toggle fires.
     */
    public ZYSwitch nightSwitch;

    @Override
    public String getPageName() {
        // The same name is passed to the page_show event in onViewCreated and to every page start
        // and end call.
        return "discover_home_page";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // A cached root view may still be attached to a parent from an earlier creation; Android
        // rejects adding a view that already has a parent, so it is detached before being
        // returned.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = ((ViewGroup) parent);
                group.removeView(rootView);
            }
        } else {
            // Inflated with no parent; the fragment host attaches the returned view, and later
            // calls reuse this same instance.
            rootView = inflater.inflate(R.layout.home_found_layout, null);
        }

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to run first, because the title bar calls below dereference titleBar, which
        // initViews assigns.
        initViews();
        titleBar.getLeftIconView().setVisibility(View.GONE);
        // With the left icon gone, the title gets only a left inset from the home title padding
        // dimension; the other sides are zero.
        titleBar.getTitleView().setPadding(getActivity().getResources().getDimensionPixelOffset(R.dimen.home_title_padding), 0, 0, 0);
        titleBar.setTitleRes(R.string.home_bottom_found);

        BEvent.umEvent("page_show", EventParams.of("page_name", "discover_home_page"));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Timing starts only when the fragment is not hidden, matching the check in onPause so
        // that start and end calls stay paired.
        if (!isHidden()) {
            BEvent.umOnPageStart(getPageName());
        }
        // setChecked fires any attached listener, which would toggle night mode again, so the
        // listener is removed while the switch is synced to the config and then reattached.
        nightSwitch.setOnCheckedChangeListener(null);
        nightSwitch.setChecked(ConfigMgr.getInstance().getGeneralConfig().mEnableNight);
        nightSwitch.setOnCheckedChangeListener(nightCheckListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            BEvent.umOnPageEnd(getPageName());
        }
    }

    /**
     * Looks up every row and the switch, wires all rows to this fragment's onClick, and sets the
     * switch state before attaching its listener so the initial setChecked does not toggle night
     * mode.
     */
    private void initViews() {
        titleBar = findView(R.id.public_title);
        signLayout = findView(R.id.found_sign);
        taskLayout = findView(R.id.found_task);
        giftLayout = findView(R.id.found_gift);
        shareLayout = findView(R.id.found_share);
        facebookLayout = findView(R.id.found_facebook);
        cloudLayout = findView(R.id.found_cloud);
        pluginLayout = findView(R.id.found_plugin);

        nightSwitch = findView(R.id.found_night);

        signLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        cloudLayout.setOnClickListener(this);
        pluginLayout.setOnClickListener(this);

        titleBar.setTitleRes(R.string.home_bottom_found);

        nightSwitch.setChecked(ConfigMgr.getInstance().getGeneralConfig().mEnableNight);
        nightSwitch.setOnCheckedChangeListener(nightCheckListener);

        // The gift row is forced visible only when the isShowGift preference is true (default
        // false); otherwise it keeps its visibility from the layout.
        if (SPHelper.getInstance().getBoolean("isShowGift", false)) {
            giftLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch opens its destination and then logs the click; ids not listed here fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.found_sign:
                // nativeSign defaults to true, so the native sign activity is used unless the
                // preference is stored as false, in which case the sign page opens as a web URL
                // with app parameters appended.
                if (SPHelper.getInstance().getBoolean("nativeSign", true)) {
                    ActivitySign.launch((Context) getActivity());
                } else {
                    Online.startUrl(URL.processAndAppendParams("https://api.bookapp.example/store/app/app.php?ca=Sign.Index"), -1, "");
                }
                BEvent.umEvent("discover_operation", EventParams.of(
                        "operation", "click_sign"));
                BEvent.gaEvent("homepage", "discover", "sign", null);

                break;
            case R.id.found_task:
                Online.startUrl(URL.processAndAppendParams("https://api.bookapp.example/store/app/app.php?ca=Task.Index"), -1, "");
                BEvent.gaEvent("homepage", "discover", "task", null);
                BEvent.umEvent("discover_operation", EventParams.of(
                        "operation", "click_task"));
                // The web destinations send their page_show event here, at click time.
                BEvent.umEvent("page_show", EventParams.of("page_name", "discover_task_page"));
                break;
            case R.id.found_gift:
                Online.startUrl(URL.processAndAppendParams("https://api.bookapp.example/store/app/app.php?ca=User_GiftCenter.Index"), -1, "");
                BEvent.gaEvent("homepage", "discover", "gift", null);
                BEvent.umEvent("discover_operation", EventParams.of(
                        "operation", "click_gift"));
                BEvent.umEvent("page_show", EventParams.of("page_name", "discover_gift_page"));

                break;
            case R.id.found_share:
                // The title is a fixed string and the same share text is used for both description
                // fields, alongside the store listing constant and an image URL.
                MessageReqLink msg = new MessageReqLink(
                        "Share BookApp",
                        APP.getString(R.string.share_app_content),
                        APP.getString(R.string.share_app_content),
                        ShareUtil.getPosExp(),
                        ShareUtil.getTypeExp(),
                        URL.URL_PLAY_STORE,
                        "https://api.bookapp.example/store/app/static/i/sign-in.jpg");
                // ShareEnum.NONE is passed with the current activity; the status callback only
                // defers to the base ShareStatus behaviour.
                Share.getInstance().onShare(APP.getCurrActivity(), ShareEnum.NONE, msg, new ShareStatus() {
                    @Override
                    public void onShareStatus(MessageReq subMsg, int status, String desc) {
                        super.onShareStatus(subMsg, status, desc);
                    }
                });
                BEvent.gaEvent("homepage", "discover", "share", null);
                BEvent.umEvent("discover_operation", EventParams.of(
                        "operation", "click_share"));

                break;
            case R.id.found_facebook:
                FacebookShare.openPage(getActivity(), false);
                BEvent.gaEvent("homepage", "discover", "fb", null);
                BEvent.umEvent("discover_operation", EventParams.of(
                        "operation", "click_fb"));
                break;
            case R.id.found_cloud:
                CloudEntry.open(APP.getCurrActivity());
                // Called after open so that the slide-in and slide-out animations replace the
                // default transition of the screen just opened.
                Util.overridePendingTransition(APP.getCurrActivity(), R.anim.anim_slide_item_in, R.anim.anim_slide_item_out);
                BEvent.gaEvent("homepage", "discover", "cloud", null);
                BEvent.umEvent("discover_operation", EventParams.of("operation", "click_cloud"));
                break;
            case R.id.found_plugin:
                PdfPluginHelper.open(APP.getCurrActivity());
                BEvent.gaEvent("homepage", "discover", "plugins", null);
                BEvent.umEvent("discover_operation", EventParams.of("operation", "click_plug-in"));
                break;

            default:
                break;

        }
    }

    /**
     * Toggles night mode from the current config value, not from isChecked. With mEnableNight true
     * it calls enableNightMode(false, ...); otherwise it calls enableNightMode(true, ...). The
     * switch and config therefore have to agree, which onResume and initViews ensure before
     * attaching this listener.
     */
    public CompoundButton.OnCheckedChangeListener nightCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Cleared before the mode changes, so any manual toggle switches auto night off.
            NightThemeManager.autoNightEnabled = false;

            ConfigChanger configChanger = new ConfigChanger();
            boolean b = ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
            if (b) {
                configChanger.enableNightMode(false, false, true);
                BEvent.umEvent("discover_operation", EventParams.of(
                        "operation", "click_nightmode", "isEnable", "false"));

            } else {
                configChanger.enableNightMode(true, false, true);
                // Only enabling sends the gaEvent; both directions send the umEvent, with isEnable
                // as a string.
                BEvent.gaEvent("homepage", "discover", "nightmode", null);
                BEvent.umEvent("discover_operation", EventParams.of(
                        "operation", "click_nightmode", "isEnable", "true"));

            }
            // Reapplied to the host activity after the config change so the current screen
            // reflects the new mode.
            NightThemeManager.applyTheme(getActivity());
        }
    };

    /**
     * pageVisible is compared before it is updated, so repeated calls with the same value send no
     * duplicate start or end; for example, the sequence true, true, false sends one start and then
     * one end. Every call with true still rechecks tasks and refreshes the read status.
     */
    @Override
    public void setPageVisible(boolean visible) {
        if (visible && !pageVisible) {
            BEvent.umOnPageStart(getPageName());
        } else if (!visible && pageVisible) {
            BEvent.umOnPageEnd(getPageName());
        }
        pageVisible = visible;
        //可见状态
        if (visible) {
            TaskMgr.getInstance().checkTasks();
            ReadStatusManager.getInstance().refresh(true);
        }
    }
}
