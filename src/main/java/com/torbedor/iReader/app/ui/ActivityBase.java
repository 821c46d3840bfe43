package com.torbedor.iReader.app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.read.R;

import dialog.DialogHelper;

import widget.GuestureHelper;

/**
 * Base of the app's plain screens. It keeps APP's current activity and activity list up to date
 * and carries out, on its handler, what APP sends as messages: toasts (2 text, 9 string id,
 * 20 styled text), the progress dialog (3 show, 4 hide) and the dialogs 3100 (info), 3101 (OK),
 * 3102 (OK/cancel) and 3103 (buttons from arg1, checkbox checked when arg2 is 0). Every other
 * message goes to {@link #onHandleMessage(Message)}. On resume it also gives the eye-protection
 * filter its command, which APP.showScreenFilter leaves to the base activities.
 */
public class ActivityBase extends FragmentActivity {

    /** Default colour of the status-bar strip drawn by SystemBarUtil.initBaseStatusBar. */
    public static final int DEFAULT_STATUS_BAR_COLOR = 0xFFC66886;

    /**
     * Set by a subclass before super.onCreate: true makes onCreate draw the base status bar.
     */
    public boolean mIsInitBaseStatusBar = true;

    /**
     * Set by a subclass before super.onCreate: true keeps the eye-protection filter off while
     * this screen is in front.
     */
    public boolean mIsForceHideScreenFilter;

    public WindowControl mControl;
    public DialogHelper dialogEventHelper;
    public GuestureHelper guestureHelper;
    public ProgressDialog progressDialog;
    public APP.ProgressCallback progressCallback;
    public Object progressTag;

    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatchBaseMessage(msg);
        }
    };

    private void dispatchBaseMessage(Message msg) {
        switch (msg.what) {
            case 2:
                showToast((String) msg.obj);
                break;
            case 9:
                showToast(getString((Integer) msg.obj));
                break;
            case 20:
                showToast((Spanned) msg.obj);
                break;
            case 3:
                showProgressDialog((String) msg.obj);
                break;
            case 4:
                hideProgressDialog();
                break;
            case 3100: {
                String[] objs = (String[]) msg.obj;
                getDialogHelper().showDialog(this, objs[1], objs[0]);
                break;
            }
            case 3101: {
                String[] objs = (String[]) msg.obj;
                getDialogHelper().showDialog(this, objs[1], objs[0], R.array.btn_ok, Gravity.CENTER);
                break;
            }
            case 3102: {
                String[] objs = (String[]) msg.obj;
                getDialogHelper().showDialog(this, objs[1], objs[0], R.array.btn_cancel, Gravity.CENTER);
                break;
            }
            case 3103: {
                String[] objs = (String[]) msg.obj;
                getDialogHelper().showDialog(this, objs[1], objs[0], msg.arg1, Gravity.CENTER, msg.arg2 <= 0);
                break;
            }
            default:
                onHandleMessage(msg);
                break;
        }
    }

    /**
     * Shown on the application context, so a reply that arrives after this screen has begun to
     * finish (a form that closes when it sends) still reaches the user.
     */
    private void showToast(CharSequence text) {
        if (text == null) {
            return;
        }
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Messages that are not part of the base protocol.
     */
    public void onHandleMessage(Message msg) {
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Handler getHandler2() {
        return mHandler;
    }

    public Handler getUiHandler() {
        return mHandler;
    }

    public WindowControl getWindowControl() {
        return mControl;
    }

    /**
     * The activity's own resources, whatever a subclass returns from getResources.
     */
    public Resources getBaseResources() {
        return super.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        APP.addActivity(this);
        super.onCreate(savedInstanceState);
        mControl = new WindowControl(this);
        if (getParent() == null && isEnableGuesture()) {
            guestureHelper = new GuestureHelper(this);
            guestureHelper.attach();
            GuestureLayout layout = getGuestureLayout();
            if (layout != null) {
                layout.setEdgeTrackingEnabled(GuestureLayout.EDGE_LEFT);
            }
        }
        if (mIsInitBaseStatusBar) {
            SystemBarUtil.initBaseStatusBar(this, getStatusBarColor());
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (guestureHelper != null) {
            guestureHelper.onPostCreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        APP.setCurrActivity(this);
        APP.isAppActive = true;
        ScreenFilterService.sendCommand(this, !mIsForceHideScreenFilter, mIsForceHideScreenFilter);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        APP.setCurrActivity(this);
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        mHandler.removeCallbacksAndMessages(null);
        APP.removeActivity(this);
        if (APP.getCurrActivity() == this) {
            APP.setCurrActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        onActivityFinish();
        super.finish();
    }

    /**
     * Called when the activity finishes, before the system does.
     */
    public void onActivityFinish() {
    }

    /**
     * Finishes without the subclass's finish() and with no transition.
     */
    public void finishNoAnim() {
        onActivityFinish();
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && guestureHelper != null) {
            return (T) guestureHelper.findViewById(id);
        }
        return (T) v;
    }

    /* ---------------- status bar ---------------- */

    /**
     * False keeps SystemBarUtil.initBaseStatusBar from touching this screen.
     */
    public boolean isCanInitStatusBar() {
        return true;
    }

    public int getStatusBarColor() {
        return DEFAULT_STATUS_BAR_COLOR;
    }

    /**
     * Dark status-bar icons in day mode, light ones in night mode (API 23 and above).
     */
    public void initSysStatusBar() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /* ---------------- swipe back ---------------- */

    /**
     * Whether the swipe-from-the-left-edge-to-close layout is attached in onCreate.
     */
    public boolean isEnableGuesture() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
    }

    public void setGuestureEnable(boolean isEnable) {
        GuestureLayout layout = getGuestureLayout();
        if (layout != null) {
            layout.setEnableGesture(isEnable);
        }
    }

    public GuestureLayout getGuestureLayout() {
        return guestureHelper == null ? null : guestureHelper.getGuestureLayout();
    }

    /* ---------------- dialogs ---------------- */

    /**
     * True, after a toast, when the storage root cannot be used.
     */
    public boolean checkSdcardAvailable() {
        if (SDCARD.isAvailable()) {
            return false;
        }
        APP.showToast(R.string.sdcard_unavailable);
        return true;
    }

    private DialogHelper getDialogHelper() {
        if (dialogEventHelper == null) {
            dialogEventHelper = new DialogHelper();
        }
        return dialogEventHelper;
    }

    /**
     * Attaches the listener and its data to the next dialog this activity shows (messages
     * 3100-3103).
     */
    public void showDialog(ListenerDialogEvent listener, Object data) {
        setDialogEventListener(listener, data);
    }

    public void setDialogEventListener(ListenerDialogEvent listener, Object data) {
        DialogHelper helper = getDialogHelper();
        helper.setData(data);
        helper.setListener(listener);
    }

    public void showDialogWithKeyListener(ListenerDialogEvent listener, Object data, DialogInterface.OnKeyListener keyListener) {
        setDialogEventListener(listener, data);
    }

    /* ---------------- progress ---------------- */

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /**
     * Shows (or retitles) the progress dialog. A cancelable one closes on Back and then reports
     * to the callback set with notifyProgress.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onProgressCanceled();
                }
            });
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(msg == null ? "" : msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Closes the progress dialog without reporting a cancel.
     */
    public void hideProgressDialog() {
        progressCallback = null;
        progressTag = null;
        dismissProgress();
    }

    /**
     * Closes the progress dialog as the user would, so the notifyProgress callback runs.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        } else {
            onProgressCanceled();
        }
    }

    /**
     * The callback gets tag when the progress dialog shown next is canceled.
     */
    public void notifyProgress(APP.ProgressCallback listener, Object tag) {
        progressCallback = listener;
        progressTag = tag;
    }

    private void onProgressCanceled() {
        APP.ProgressCallback callback = progressCallback;
        Object tag = progressTag;
        progressCallback = null;
        progressTag = null;
        if (callback != null) {
            callback.onResult(tag);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
