/*
 * Remembers which login method was used last and points it out on the login screen. The method is
 * saved as a string in shared preferences under 'login_save' and in a backup file. readSavedLogin
 * reads the preferences first and the file only as a fallback, and getLoginType maps stored
 * lowercase names to the provider constants. showRecorder uses that constant to find the matching
 * button by view tag and float a hint popup beside it. showLoginIcon uses it to pick an icon, and
 * setPendingLogin holds a type in memory until persistPendingLogin writes it.
 */
package app.login;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import util.StringUtil;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.BasePopupWindow;
import com.torbedor.read.R;

import java.io.File;
import java.io.FileInputStream;

public class LoginRecorder {
    public static final String providerGoogle = "Google";
    public static final String providerFacebook = "Facebook";
    public static final String providerZalo = "Zalo";
    public static final String providerLine = "Line";
    public static final String providerWeixin = "Weixin";
    public static final String providerPhone = "Phone";
    public static final String providerInstagram = "Instagram";
    public static final String providerMail = "Mail";

    public PopupWindow popupWindow;
    /**
     * Static, so it is shared by all instances; nothing here clears it after it is written.
     */
    public static String pendingLogin = "";

    public static String readSavedLogin() {
        // The preference default is a single space, so the backup file is read only when the
        // stored value itself is empty; a read error is ignored and the empty value is returned.
        String login = " ";
        login = SPHelper.getInstance().getString("login_save", login);
        if (TextUtils.isEmpty(login)) {
            try {
                login = StringUtil.readString(new FileInputStream(getLoginFile()));
            } catch (Exception e) {
            }
        }
        return login;
    }

    public static void setPendingLogin(String loginType) {
        pendingLogin = loginType;
    }

    public static String getLoginType() {
        String loginType = readSavedLogin();
        if (!StringUtil.isEmpty(loginType)) {
            // Matching ignores case: 'EMAIL' lowercases to 'email' and maps to providerMail. A
            // value with no case comes back lowercased but otherwise unchanged.
            loginType = loginType.toLowerCase();
        }
        switch (loginType) {
            case "facebook":
                loginType = providerFacebook;
                break;
            case "google_plus":
                loginType = providerGoogle;
                break;
            case "line":
                loginType = providerLine;
                break;
            case "zalo":
                loginType = providerZalo;
                break;
            case "weixin":
                loginType = providerWeixin;
                break;
            case "phone":
                loginType = providerPhone;
                break;
            case "email":
                loginType = providerMail;
                break;
            case "instagram":
                loginType = providerInstagram;
                break;
            default:
                break;
        }
        return loginType;
    }

    public void showRecorder(final Activity activity, final boolean isOtherLogin) {
        // Reads preferences only, without the file fallback of readSavedLogin, so nothing is shown
        // when the preference is empty.
        final String loginSave = SPHelper.getInstance().getString("login_save", "");
        final int margin = Util.dipToPixel(APP.getAppContext(), 10);
        int width = Util.dipToPixel(APP.getAppContext(), 60);
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        if (TextUtils.isEmpty(loginSave)) {
            return;
        }
        try {
            TextPaint paint = new TextPaint();
            paint.setTextSize(Util.sp2px(APP.getAppContext(), 12.0f));
            // The popup is at least 60dp wide and grows to fit the hint text at 12sp plus 12dp of
            // padding. If 60dp is 180 px and text plus padding measures 186 px, the width is 186
            // px.
            int txtWidth = (int) paint.measureText(APP.getString(R.string.login_recoder)) + Util.dipToPixel(APP.getAppContext(), 12);
            width = txtWidth > width ? txtWidth : width;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!isOtherLogin) {
                final View container = activity.findViewById(R.id.mail_login_layout);
                // Buttons are found by tag, so each login button must carry the constant returned
                // by getLoginType as its tag; with no match, no popup is shown.
                final View targetView = container.findViewWithTag(getLoginType());
                if (null != targetView) {
                    // Final copy of width for the anonymous listener, since width is reassigned
                    // above.
                    final int usedWidth = width;
                    targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // The popup is placed only after layout, so the target has real screen
                            // bounds; removing the listener makes this run once.
                            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            popupWindow = new BasePopupWindow(activity.getLayoutInflater().inflate(R.layout.login_recoder_layout, null), usedWidth, Util.dipToPixel(APP.getAppContext(), 30));
                            Rect targetRect = new Rect();
                            targetView.getGlobalVisibleRect(targetRect);
                            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                            // Aligned inside the target's right edge less the margin, 70% down its
                            // height. Right 900, top 400, height 100, width 186 and margin 30 give
                            // x 684 and y 470.
                            popupWindow.showAtLocation(container, Gravity.NO_GRAVITY, targetRect.right - usedWidth - margin, targetRect.top + (int) (targetRect.height() * 0.7f));
                        }
                    });
                }
            } else {
                final View container = activity.findViewById(R.id.other_login_layout);
                final View targetView = container.findViewWithTag(getLoginType());
                if (null != targetView) {
                    final int usedWidth = width;
                    targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            popupWindow = new BasePopupWindow(activity.getLayoutInflater().inflate(R.layout.login_recoder_layout, null), usedWidth, Util.dipToPixel(APP.getAppContext(), 30));
                            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                            Rect targetRect = new Rect();
                            targetView.getGlobalVisibleRect(targetRect);
                            // Centred horizontally just below the target: left 100, target width
                            // 120 and popup width 180 give x = 100 - (180 - 120) / 2 = 70.
                            popupWindow.showAtLocation(container, Gravity.NO_GRAVITY, (targetRect.left - (usedWidth - targetView.getWidth()) / 2), targetRect.bottom);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public static File getLoginFile() {
        return new File(PATH.getBackupDir() + "login");
    }

    public static void saveLogin(String login) {
        // Writes the same value to the file and the preferences, so readSavedLogin finds it either
        // way.
        StringUtil.writeString(getLoginFile(), login);
        SPHelper.getInstance().setString("login_save", login);
    }

    public static void persistPendingLogin() {
        // Does nothing when no pending type was set, so an empty value never overwrites a saved
        // login.
        if (!TextUtils.isEmpty(pendingLogin)) {
            StringUtil.writeString(getLoginFile(), pendingLogin);
            SPHelper.getInstance().setString("login_save", pendingLogin);
        }
    }

    public static void showLoginIcon(ImageView imageView) {
        String loginType = getLoginType();
        // Switches on the mapped provider constant; any other value gets the default edit icon.
        switch (loginType) {
            case providerFacebook:
                imageView.setImageResource(R.drawable.login_recoder_facebook);
                break;
            case providerGoogle:
                imageView.setImageResource(R.drawable.login_recoder_google);
                break;
            case providerLine:
                imageView.setImageResource(R.drawable.login_recoder_line);
                break;
            case providerWeixin:
                imageView.setImageResource(R.drawable.login_recoder_wechat);
                break;
            case providerPhone:
                imageView.setImageResource(R.drawable.login_recoder_phone);
                break;
            case providerMail:
                imageView.setImageResource(R.drawable.login_recoder_mail);
                break;
            case providerInstagram:
                imageView.setImageResource(R.drawable.login_recoder_instagram);
                break;
            default:
                imageView.setImageResource(R.drawable.user_info_edit);
                break;
        }
    }
}
