/*
 * Builds and runs a phone-number verification dialog that either logs in or binds a phone,
 * depending on the type chosen before init. init or initWithCallbacks stores the callbacks and
 * calls buildDialog, which inflates the layout, wires one shared click listener to the region
 * picker, code button, confirm button and help links, and then shows the dialog. The code button
 * opens a popup with two delivery options, after which sendPcode requests a code and starts a
 * one-second countdown on the button. The confirm button validates input and starts a
 * PhoneLoginRequest or PhoneBindRequest. The popup, timer and request fields are shared across
 * these steps, and release tears them down.
 */
package account;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.RegionConfig;
import app.login.RegionEntry;
import app.ui.dialog.ZyBaseDialog;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.BasePopupWindow;
import com.torbedor.read.R;
import auth.LoginHelper;
import locale.LocaleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 手机验证码登录Dialog，
 * 支持使用该Dialog完成直接登录或绑定操作，
 * 可通过设定type改变Dialog的行为，
 */
public class PhoneBindDialog {
    /**
     * 手机登录
     */
    public final static int TYPE_PHONE_LOGIN = 1;
    /**
     * 绑定手机
     */
    public final static int TYPE_PHONE_BIND = 2;

    /**
     * Created in buildDialog; it is null until init or initWithCallbacks runs, and null again
     * after release.
     */
    public ZyBaseDialog dialog;
    public View rootView;

    public TextView titleView;
    public TextView problemView;
    public TextView loginProblemView;
    public LinearLayout barLayout;
    /**
     * Result listener handed to whichever request is started. Inside buildDialog a local
     * View.OnClickListener also named listener shadows this field, but the request methods read
     * this field.
     */
    public ExpSyncCallback listener;
    /**
     * Interceptor given only to PhoneLoginRequest; only initWithCallbacks sets it.
     */
    public AccountChangeListener callback;
    public TextView regionCodeView;
    public TextView regionCountryView;
    public TextView pcodeButton;
    public TextView okButton;
    public EditText phoneInput;
    public EditText pcodeInput;
    /**
     * Holds the most recent popup. showPopup treats a visible one as a toggle and closes it
     * instead of opening another.
     */
    public BasePopupWindow popupWindow;
    /**
     * Reloaded each time the region picker opens. Its item handler reads it by position, so it
     * must stay in the same order as the adapter's list.
     */
    public List<RegionEntry> regions;
    public final static int POPUP_WIDTH_DP = 140;
    public final static int POPUP_HEIGHT_DP = 220;
    /**
     * Read by buildDialog and the click handlers. Set it before init, because the back-key wiring,
     * help link and titles are fixed when the dialog is built.
     */
    public int type = TYPE_PHONE_LOGIN;
    /**
     * Deadline for resending a code, in uptime milliseconds. sendPcode writes it and each timer
     * tick reads it on the main thread.
     */
    public long countdownEnd;
    /**
     * Daemon Timer that drives the countdown; each successful send cancels the old timer and
     * replaces it.
     */
    public Timer timer;
    public PhoneLoginRequest phoneRequest;// 用于与服务器通信，完成登录操作
    public PhoneBindRequest phoneBindRequest;// 用于与服务器通信，完成绑定手机操作
    /**
     * Receives back-key, bind, help and outside-touch events; only initWithCallbacks sets it.
     */
    public PhoneBindCallback dialogCallback;

    /**
     * Dialog TYPE_PHONE_BIND类型回调接口
     */
    public interface PhoneBindCallback {
        void onCancel();

        void onPhoneBound();

        void onProblemClicked();

        void onDialogDismissed();
    }

    /**
     * Copies the map's values in its key iteration order, so the popup lists regions in
     * RegionConfig's map order.
     */
    private List<RegionEntry> loadRegions() {
        List<RegionEntry> regionList = new ArrayList<RegionEntry>();
        for (String code : RegionConfig.getRegions().keySet()) {
            regionList.add(RegionConfig.getRegions().get(code));
        }
        return regionList;
    }

    private void setupDialogListeners() {
        // With both options disabled, back presses and outside touches do not close the dialog on
        // their own; they reach the handlers below instead.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back is consumed only when a callback exists to receive onCancel. Otherwise the
                // method returns false, and because the dialog is not cancelable it stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK && dialogCallback != null) {
                    dialogCallback.onCancel();
                    return true;
                }
                return false;
            }
        });
        dialog.setOutsideTouchListener(new ZyBaseDialog.OutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                // Only notifies the callback; the dialog itself is not dismissed here.
                if (dialogCallback != null) {
                    dialogCallback.onDialogDismissed();
                }
            }
        });
    }

    private void initRegionSelector() {
        RegionConfig.showRegion(regionCountryView, regionCodeView);
    }

    /**
     * Sets type before any init call, which is the order buildDialog needs.
     */
    public static PhoneBindDialog create(int type) {
        PhoneBindDialog dialog = new PhoneBindDialog();
        dialog.setType(type);
        return dialog;
    }

    public ZyBaseDialog getDialog() {
        return dialog;
    }

    /**
     * 手机号验证登陆(绑定手机号)
     */
    private void loginByPhone(String number, String region, String pcode) {
        // Detaches the previous request so a late response from it cannot reach the current
        // callbacks.
        if (phoneRequest != null) {
            phoneRequest.setListener(null);
            phoneRequest.setInterceptor(null);
        }
        phoneRequest = new PhoneLoginRequest();
        phoneRequest.setListener(listener);
        phoneRequest.setInterceptor(callback);
        // country_code is sent only when the region text is non-empty; otherwise the request
        // carries no extra params.
        if (!TextUtils.isEmpty(region)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("country_code", region);
            phoneRequest.setExtraParams(params);
        }
        phoneRequest.login(LoginType.Phone, number, pcode);

    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 手机登录Dialog初始化（登录实现），手机登录成功后可向LoginListener回调
     *
     * @param context
     * @param loginListener
     */
    public void init(Context context, ExpSyncCallback loginListener) {
        this.listener = loginListener;
        buildDialog(context);
    }

    /**
     * 手机登录Dialog初始化（回调实现），初始化后不直接进行登录操作，可像RequestCallback、PhoneBindCallback、
     * PhoneLoginListener传递回调
     *
     * @param context
     * @param loginListener 手机登录回调
     * @param requestCallback 登录拦截回调
     * @param bindCallback Dialog状态回调（点击取消，绑定完成等)
     */
    public void initWithCallbacks(Context context, ExpSyncCallback loginListener,
            AccountChangeListener requestCallback, PhoneBindCallback bindCallback) {
        this.listener = loginListener;
        this.callback = requestCallback;
        this.dialogCallback = bindCallback;
        buildDialog(context);
    }

    /**
     * Must run after type is set. Only the two type constants change the layout's default help
     * link and texts.
     */
    private void buildDialog(Context context) {
        dialog = new ZyBaseDialog(context, R.style.DialogYesDimEnabled);
        // Width is the display width minus 50dp. For example, 1080px at density 3 gives 1080 - 150
        // = 930px.
        dialog.setWidth(DeviceInfor.DisplayWidth() - Util.dipToPixel(APP.getAppContext(), 50));
        // Back-key and outside-touch routing is installed only for the bind type.
        if (type == TYPE_PHONE_BIND) {
            setupDialogListeners();
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.phone_bind_dialog, null);

		dialog.replaceCenterViewChildren(rootView);

        barLayout = (LinearLayout) rootView.findViewById(R.id.bind_dialog_bar_layout);
        titleView = (TextView) rootView.findViewById(R.id.bind_dialog_title);
        problemView = (TextView) rootView.findViewById(R.id.bind_problem_title);
        loginProblemView = (TextView) rootView.findViewById(R.id.login_problem_title);
        // For Russian locales the help link goes below the confirm button, with 10dp padding on
        // every side.
        if (LocaleUtil.getLanguage().startsWith("ru")) {
            RelativeLayout.LayoutParams layoutParams = null;
            if (loginProblemView.getLayoutParams() == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = (RelativeLayout.LayoutParams) loginProblemView.getLayoutParams();
            }

            layoutParams.addRule(RelativeLayout.BELOW, R.id.bind_ok);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.bind_dialog_buttom_layout);
            loginProblemView.setPadding(Util.dipToPixel(APP.getAppContext(), 10),
                    Util.dipToPixel(APP.getAppContext(), 10),
                    Util.dipToPixel(APP.getAppContext(), 10),
                    Util.dipToPixel(APP.getAppContext(), 10));
        }

        if (type == TYPE_PHONE_LOGIN) {
            loginProblemView.setVisibility(View.GONE);
        } else if (type == TYPE_PHONE_BIND) {
            loginProblemView.setVisibility(View.VISIBLE);
            problemView.setText(R.string.login_dialog_third_login);
            titleView.setText(R.string.person_login);
        }
        dialog.setBottomVisibility(View.GONE);
        regionCodeView = (TextView) rootView.findViewById(R.id.bind_region_code);
        regionCountryView = (TextView) rootView.findViewById(R.id.bind_region_country);
        pcodeButton = (TextView) rootView.findViewById(R.id.bind_get_pcode);
        phoneInput = (EditText) rootView.findViewById(R.id.bind_phone);
        pcodeInput = (EditText) rootView.findViewById(R.id.bind_pcode);
        okButton = (TextView) rootView.findViewById(R.id.bind_ok);

        // Fills the region views with the current region before the user opens the picker.
        initRegionSelector();

        // One listener serves all five clickable views and branches on which view was clicked.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 选择地区
                if (view == regionCountryView) {
                    int[] location = new int[2];
                    regionCountryView.getLocationInWindow(location);
                    // Kept in the field so the item handler below can map a clicked position back
                    // to its entry.
                    regions = loadRegions();
                    int popupWidth = Util.dipToPixel(APP.getAppContext(), POPUP_WIDTH_DP);
                    int popupHeight = Util.dipToPixel(APP.getAppContext(), POPUP_HEIGHT_DP);
                    // showAsDropDown measures the offset from the bar's left edge. For example, a
                    // root width of 1000px at density 3 gives 1000 - 420 - 60 = 520px, so the
                    // popup's right edge sits 20dp inside the root width.
                    int popupOffsetX = rootView.getWidth() - popupWidth
                            - Util.dipToPixel(APP.getAppContext(), 20);
                    int popupOffsetY = Util.dipToPixel(APP.getAppContext(), 27);// 区域选项上边距
                    // 按钮到弹窗距离
                    showPopup(APP.getCurrActivity(), barLayout, popupWidth, popupHeight,
                            popupOffsetX, popupOffsetY, regions, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int i, long l) {
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    // The code text set here is read back later as the country
                                    // code for every request.
                                    regionCodeView.setText(regions.get(i).getCode());
                                    regionCountryView.setText(regions.get(i).getLocalizedName());
                                }
                            });
                }
                // 获取验证码
                else if (view == pcodeButton) {
                    // Captured as final now, so the code goes to the number and region present
                    // when the button was pressed, not when an option is picked.
                    final String number = phoneInput.getText().toString();
                    final String region = regionCodeView.getText().toString();
                    if (TextUtils.isEmpty(number)) {
                        APP.showToast(R.string.z_account_login_phone_number_hint);
                        return;
                    }
                    int popupWidth = Util.dipToPixel(APP.getAppContext(), POPUP_WIDTH_DP);
                    int popupOffsetX = rootView.getWidth() - popupWidth
                            - Util.dipToPixel(APP.getAppContext(), 20);
                    int popupOffsetY = Util.dipToPixel(APP.getAppContext(), 92);// 验证码类型选择项上边距
                    // 按钮到弹窗距离
                    List<RegionEntry> items = new ArrayList<>();
                    // The adapter shows only the localized names; the clicked position, not these
                    // entries, selects the method.
                    items.add(new RegionEntry("", APP.getString(R.string.verify_code_type_sms), "1"));
                    items.add(new RegionEntry("", APP.getString(R.string.verify_code_type_phone), "2"));
                    showPopup(APP.getCurrActivity(), barLayout, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                            popupOffsetX, popupOffsetY, items, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int i, long l) {
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    // Position 0 sends method 0 and every other position sends 1.
                                    sendPcode(number, region, i == 0 ? 0 : 1);
                                }
                            });
                }
                // 确定
                else if (view == okButton) {
                    final String number = phoneInput.getText().toString();
                    final String pcode = pcodeInput.getText().toString();
                    final String region = regionCodeView.getText().toString();
                    if (TextUtils.isEmpty(number)) {
                        APP.showToast(R.string.z_account_login_phone_number_hint);
                        return;
                    }

                    if (TextUtils.isEmpty(pcode)) {
                        APP.showToast(R.string.z_account_login_verify_code_hint);
                        return;
                    }

                    // Needs one or more digits 0-9 and nothing else. "13800138000" passes, while
                    // "+86 138" fails on the plus sign and the space.
                    String validatePhone = "^\\d+$";
                    if (!number
                            .matches(validatePhone)) {
                        APP.showToast(R.string.invalid_phone_tip);
                        return;
                    }

                    // TYPE_PHONE_LOGIN sends a PhoneBindRequest through startPhoneBind, and every
                    // other type goes through loginByPhone.
                    if (type == TYPE_PHONE_LOGIN) {
                        startPhoneBind(number, region, pcode);
                    } else {
                        loginByPhone(number, region, pcode);
                        // onPhoneBound fires as soon as the request starts, before any server
                        // response.
                        if (dialogCallback != null) {
                            dialogCallback.onPhoneBound();
                        }
                    }
                } else if (view == problemView) {
                    if (type == TYPE_PHONE_LOGIN) {
                        APP.showToast(R.string.login_problem_tip);
                    } else if (type == TYPE_PHONE_BIND) {
                        if (dialogCallback != null) {
                            dialogCallback.onProblemClicked();
                        }
                    }
                } else if (view == loginProblemView) {
                    APP.showToast(R.string.login_problem_tip);
                }
            }
        };
        // Re-evaluated only when the code field changes, so editing the phone number alone leaves
        // the button's state unchanged. Both fields are trimmed, so input made only of spaces
        // keeps the button disabled.
        pcodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(pcodeInput.getText().toString().trim())
                        && !TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });

        regionCountryView.setOnClickListener(listener);
        pcodeButton.setOnClickListener(listener);
        okButton.setOnClickListener(listener);
        problemView.setOnClickListener(listener);
        loginProblemView.setOnClickListener(listener);
        // Shown at the end of buildDialog, so init displays the dialog immediately.
        dialog.show();
    }

    /**
     * Acts as a toggle: if a popup is already showing, it is dismissed and nothing new opens, so a
     * second tap closes the list.
     */
    private void showPopup(Context context, View v, int width, int height, int offsetX,
            int offsetY, List<RegionEntry> items, AdapterView.OnItemClickListener itemClickListener) {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.drawable.region_window_bg);

        // A transparent cache hint and no dividers leave the list's own background drawable as the
        // only backdrop.
        listView.setCacheColorHint(0);
        listView.setVerticalScrollBarEnabled(true);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(new RegionAdapter(context, items));
        listView.setOnItemClickListener(itemClickListener);
        // If building the popup throws, the method returns without showing anything, and
        // popupWindow keeps its previous value.
        try {
            popupWindow = new BasePopupWindow(listView, width, height);

        } catch (Exception e) {
            return; // 此时无法显示弹窗。
        }
        // setAttachedInDecor exists only from API 22, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            popupWindow.setAttachedInDecor(false);
        }
        // A background plus outside-touchable lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v, offsetX, offsetY);
    }

    /**
     * 发送验证码
     *
     * @param number
     * @param region 地区代码
     */
    private void sendPcode(final String number, final String region, int method) {
        // An empty number returns silently; the click handler already shows a toast for that case.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        String validatePhone = "^\\d+$";
        if (!number.matches(validatePhone)) {
            APP.showToast(R.string.invalid_phone_tip);
            return;
        }

        SmsCodeSender sender = new SmsCodeSender();
        sender.setCountryCode(region);
        sender.setListener(new BindResultListener() {
            @Override
            public void onBindResult(boolean success, int errorcode, int pcodeLength, int cd) {
                if (success) {//验证码发送成功后，弹送成功提示窗口
                    APP.showToast(R.string.login_verify_code_send_ok);
                    // cd is counted in seconds. For example, cd = 60 puts the deadline 60,000 ms
                    // ahead.
                    countdownEnd = SystemClock.uptimeMillis() + cd * 1000;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The daemon thread does not keep the process alive. It ticks immediately and
                    // then every 1000 ms.
                    timer = new Timer(true);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // View updates must run on the main thread, so each tick posts to the
                            // application handler.
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    long remain = countdownEnd - SystemClock.uptimeMillis();
                                    // Below one second left, the button is re-enabled and the
                                    // timer stops. Otherwise whole seconds are shown, e.g. 59,400
                                    // ms left shows "59s".
                                    if (remain < 1000) {
                                        pcodeButton.setEnabled(true);
                                        pcodeButton.setText(R.string.bind_phone_get_verify_code);
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                    } else {
                                        pcodeButton.setText(remain / 1000 + "s");
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                    // Disabled right after scheduling; the first tick on the main thread then
                    // shows the seconds.
                    pcodeButton.setEnabled(false);

                } else {
                    // When no message is mapped, the generic failure text is shown with the
                    // numeric error code appended.
                    String message = LoginHelper.getErrorMessage(null, errorcode);
                    if (TextUtils.isEmpty(message)) {
                        APP.showToast(APP.getString(R.string.login_tip_phone_sendpcode_msg_fail) + errorcode);
                    } else {
                        APP.showToast(message);
                    }
                }
            }

            @Override
            public void onCode(int errorCode) {
                APP.showToast(R.string.login_tip_phone_pcode_sending);
            }
        });
        sender.sendSmsCode(number, method, false);
    }

    /**
     * Backs both popups; each row is a single TextView showing an entry's localized name.
     */
    public static class RegionAdapter extends BaseAdapter {
        public List<RegionEntry> items;
        public Context context;
        public int paddingTop;
        public int paddingLeft;

        public RegionAdapter(Context context, List<RegionEntry> items) {
            this.items = items;
            this.context = context;
            // Paddings are converted once here: 12dp top and bottom, 19dp left, 0 right.
            paddingTop = Util.dipToPixel(context, 12);
            paddingLeft = Util.dipToPixel(this.context, 19);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so styling applies only to new rows, while the
            // text is set on every call.
            TextView countryItem = (TextView) convertView;
            if (convertView == null) {
                countryItem = new TextView(context);
                countryItem.setTextColor(context.getResources().getColor(
                        R.color.login_bottom_text));
                countryItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimension(R.dimen.font_size_medium_));
                countryItem.setPadding(paddingLeft, paddingTop, 0, paddingTop);
                countryItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            countryItem.setText(items.get(i).getLocalizedName());
            return countryItem;
        }
    }

    /**
     * Mirrors loginByPhone, but sets no interceptor and uses LoginType.PhoneBind.
     */
    private void startPhoneBind(String number, String region, String pcode) {
        if (phoneBindRequest != null) {
            phoneBindRequest.setListener(null);
        }
        phoneBindRequest = new PhoneBindRequest();
        phoneBindRequest.setListener(listener);
        if (!TextUtils.isEmpty(region)) {
            Map<String, String> params = new HashMap<>();
            params.put("country_code", region);
            phoneBindRequest.setExtraParams(params);
        }

        phoneBindRequest.login(LoginType.PhoneBind, number, pcode);

    }

    /**
     * 手机号绑定请求
     */
    public static class PhoneBindRequest extends PhoneLoginRequest {

        @Override
        public boolean parseLoginResponse(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // optInt yields 0 when "code" is absent, so {} counts as success, while {"code":1}
                // fails. The value is also stored in the inherited code field.
                code = json.optInt("code");
                if (code == 0) {
                    return true;
                }

            } catch (Exception e) {
                // An unparsable body is logged and reported as failure, and code keeps its
                // previous value.
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 清空、释放，不调用release可能造成内存泄露
     */
    public void release() {
        // Visible windows are dismissed before their fields are nulled.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        popupWindow = null;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        if (regions != null) regions.clear();
        regions = null;
        listener = null;
        dialogCallback = null;
        // Cancelling stops further ticks from touching pcodeButton.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Detaching the listeners keeps late responses from reaching callbacks after release.
        if (phoneRequest != null) {
            phoneRequest.setListener(null);
            phoneRequest.setInterceptor(null);
        }
        if (phoneBindRequest != null) {
            phoneBindRequest.setListener(null);
        }
    }
}
