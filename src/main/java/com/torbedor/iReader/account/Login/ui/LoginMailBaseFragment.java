/*
 * Provides the shared behaviour of the email login, registration, password reset and binding pages
 * hosted in LoginMailActivity. onCreate caches the host activity and onDetach clears it, and each
 * navigation helper goes through that activity's support fragment manager, returning false once
 * detached. onCreateView inflates the subclass layout from getLayoutId and hands it to initViews,
 * which subclasses extend after calling super. showTip shakes an error line, and
 * notifyLoginSuccess records the login, broadcasts an exit with loginStatus true and closes the
 * activity.
 */
package com.torbedor.iReader.account.Login.ui;

import account.EmailRequest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.login.LoginRecorder;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityLegalProvision;
import com.torbedor.iReader.app.ui.ActivityPolicy;
import com.torbedor.iReader.nativeBookStore.fragment.CommonFragmentBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * 登录注册-邮箱模块Fragment的基类
 */
public abstract class LoginMailBaseFragment extends CommonFragmentBase {

    /**
     * Compared only against the three TYPE constants by isTypeValid and getTypeName; nothing in
     * this class assigns it.
     */
    public int fragmentType;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET_PWD = 2;
    public static final int TYPE_BIND = 3;

    /**
     * Cleared by the first showTip, so the default title colour is applied to the tip text only
     * once per fragment instance.
     */
    public boolean tipColorPending = true;
    /**
     * Set in onCreate and nulled in onDetach; every helper that uses it checks for null and does
     * nothing, or returns false, while detached.
     */
    public LoginMailActivity activity;

    public View rootView;
    public ZYTitleBar titleBar;
    public View bottomLayout;
    public TextView tipText;//错误提示
    public TextView bottomTextTwo;
    public TextView bottomTextThird;

    /**
     * 检查启动类型是否合法
     */
    public boolean isTypeValid() {
        return fragmentType == TYPE_REGISTER || fragmentType == TYPE_FORGET_PWD || fragmentType == TYPE_BIND;
    }

    public boolean isActivityAlive() {
        // Checks the application's current foreground activity, not this fragment's host, so it is
        // false whenever another activity is on top or the login activity is finishing.
        return APP.getCurrActivity() != null && APP.getCurrActivity() instanceof LoginMailActivity && !APP.getCurrActivity().isFinishing();
    }

    public void clearTip() {
        if (tipText != null) {
            tipText.setText("");
        }
    }

    public void showTip(String msg) {
        if (tipText != null) {
            if (tipColorPending) {
                tipText.setTextColor(getResources().getColor(R.color.color_font_default_title));
                tipColorPending = false;
            }
            tipText.setText(msg);
            // Cancels a shake that is still running so that a repeated tip restarts the animation
            // from the beginning.
            tipText.clearAnimation();
            Animation shake = AnimationUtils.loadAnimation(APP.getAppContext(), R.anim.mail_tip_shake);
            tipText.startAnimation(shake);
        }
    }

    public void showTip(int resId) {
        showTip(APP.getString(resId));
    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Label sent as the value of analytics events; any fragmentType outside the three constants
     * gives "unknow".
     */
    public String getTypeName() {
        if (fragmentType == TYPE_REGISTER) {
            return "register";
        } else if (fragmentType == TYPE_BIND) {
            return "bind";
        } else if (fragmentType == TYPE_FORGET_PWD) {
            return "forget";
        } else return "unknow";
    }

    public void notifyLoginSuccess() {
        // Records email as the login method, then broadcasts through LocalBroadcastManager so only
        // receivers in this process registered for this action get loginStatus true, and closes
        // the host last.
        LoginRecorder.saveLogin("email");
        Intent intent = new Intent("com.torbedor.iReader.account.LoginActivity.exit");
        intent.putExtra("loginStatus", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        finishActivity();
    }

    public EmailRequest getController() {
        if (activity != null) {
            return activity.getMailHelper();
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LoginMailActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view; rootView is set
        // before initViews so subclasses can use it there.
        View view = inflater.inflate(getLayoutId(), container, false);
        rootView = view;
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LOG.I("onDetach", "class=" + getClass().getName());
        activity = null;
    }

    /**
     * 初始化View相关操作
     */
    public void initViews(View view) {
        // The title bar is used without a null check, so every subclass layout must contain it,
        // while the two bottom links are wired only when both views exist.
        titleBar = (ZYTitleBar) view.findViewById(R.id.account_main_header);
        titleBar.getLeftIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        tipText = (TextView) view.findViewById(R.id.input_tip_text);
        bottomLayout = view.findViewById(R.id.login_mail_bottom);
        bottomTextTwo = (TextView) view.findViewById(R.id.bottom_text_two);
        bottomTextThird = (TextView) view.findViewById(R.id.bottom_text_third);
        if(bottomTextTwo != null && bottomTextThird != null){
            // Html.fromHtml renders the underline tags and the non-breaking spaces that separate
            // the two link texts.
            bottomTextTwo.setText(Html.fromHtml("<u>" + getResources().getString(R.string.login_bottom_text_two) + "</u>" + "&nbsp" + "," + "&nbsp"));
            bottomTextThird.setText(Html.fromHtml("<u>" + getResources().getString(R.string.login_bottom_text_third) + "<u>"));
            bottomTextTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ActivityLegalProvision.class);
                    startActivity(intent);
                    Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            bottomTextThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ActivityPolicy.class);
                    startActivity(intent);
                    Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }

    /**
     * Fragment回退栈中弹出栈顶的Fragment，直到栈中有name对应的Fragment
     *
     * @param name fragment对应的回退栈名字
     */
    public boolean popBackStackTo(String name) {
        if (activity != null) {
            // Flag 0 pops entries above the named one and keeps that entry; if no entry has that
            // name, nothing is popped.
            activity.getSupportFragmentManager().popBackStack(name, 0);
            return true;
        }
        return false;
    }

    /**
     * 启动子Fragment
     *
     * @param fragment 子Fragment
     * @param args     启动fragment需要传递的参数
     */
    public boolean startFragment(LoginMailBaseFragment fragment, Bundle args) {
        if (activity != null) {
            activity.addFragment(fragment, args);
            return true;
        }
        return false;
    }

    /**
     * 弹出回退栈到当前的根Fragment
     */
    public boolean popAllBackStack() {
        if (activity != null) {
            // popBackStackImmediate runs synchronously, so the count drops on each pass; the
            // queued popBackStack would leave the count unchanged and the loop would never end.
            while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                activity.getSupportFragmentManager().popBackStackImmediate();
            }
            return true;
        }
        return false;
    }

    /**
     * 返回上一级的Fragment
     */
    public boolean goBack() {
        if (activity != null) {
            // An empty back stack means the current page is the root, so going back closes the
            // whole activity.
            if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                activity.finish();
            } else {
                activity.getSupportFragmentManager().popBackStack();
            }
            return true;
        }
        return false;
    }

    @Override
    public abstract String getFragmentName();

    public abstract int getLayoutId();

    /**
     * The page's tag for page statistics; null when the page reports none.
     */
    public abstract String getPageTag();

    /**
     * Guards only a null array; each view inside it is passed on to UiUtil unchecked.
     */
    public void hideKeyboard(View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            UiUtil.hideVirtualKeyboard(APP.getAppContext(), v);
        }
    }

    /**
     * Returns false so the host treats back as not consumed; subclasses override it to take over
     * the key.
     */
    public boolean onBackPressed() {
        return false;
    }

}
