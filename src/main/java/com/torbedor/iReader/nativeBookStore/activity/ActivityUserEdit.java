/*
 * Lets the signed-in user view and edit their profile (nickname, sex, birthday, avatar) and switch
 * to another account. requestProfile loads the profile from the server into the views, and
 * loadingFlag lets only one load run at a time. It runs again on pull-to-refresh, error retry, a
 * returned avatar upload, a successful account switch, and resume after the avatar menu was used.
 * saveProfile posts the nickname, the sex code kept in sexView's tag and the birthday text; on
 * success it stores the nickname in Account. Server callbacks hop to the UI thread and stop there
 * if the screen is finishing.
 */
package com.torbedor.iReader.nativeBookStore.activity;

import photo.PhotoPicker;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Slide.SlideAccountView;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.catchGift.ActivityUserCameraPermission;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ZYContextMenu;
import com.torbedor.iReader.ui.extension.pop.ZYMenuPopWindow;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.iReader.uploadicon.ActivityUploadIcon;
import com.torbedor.iReader.uploadicon.ActivityUploadIconEdit;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import permission.PermissionUtil;

import widget.LoadingErrorView;

import analytics.EventParams;

/**
 * desc:用户资料修改
 */
public class ActivityUserEdit extends ActivityBase implements View.OnClickListener {

    /**
     * Created from a stub in initViews; its retry reruns requestProfile, and hideLoading shows it
     * after a failed load.
     */
    public LoadingErrorView errorView;

    /**
     * sexView's tag, not its text, holds the numeric sex code that saveProfile sends.
     */
    public TextView userNameView, sexView, birthdayView;

    public EditText nickEdit;

    public SwipeRefreshLayout refreshLayout;

    // 头像菜单
    public ZYContextMenu avatarMenu;

    /**
     * Set whenever an avatar menu item is chosen so onResume reloads the profile; nothing here
     * resets it, so every later resume reloads as well.
     */
    public boolean needRefresh;

    /**
     * Kept so a second tap cannot open another picker and so onDestroy can dismiss an open one.
     */
    public DatePickerDialog birthdayPicker;

    // loading 标记位
    public AtomicBoolean loadingFlag = new AtomicBoolean(false);

    public SlideAccountView avatarView;

    public View sexContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_layout);
        initViews();
        requestProfile();
        BEvent.umEvent("page_show", EventParams.of("page_name", "me_profile_page"));
    }


    private void initViews() {
        // 标题栏
        ZYTitleBar titleBar = findViewById(R.id.public_top);
        titleBar.setTitleRes(R.string.user_edit);
        titleBar.setRightButton(getResources().getString(R.string.save_note), view -> saveProfile());

        avatarView = findViewById(R.id.iv_avatar);
        avatarView.invalidateHeadPic();

        userNameView = findViewById(R.id.user_edit_r);
        nickEdit = findViewById(R.id.user_edit_name);
        sexView = findViewById(R.id.user_edit_sex);
        birthdayView = findViewById(R.id.user_edit_brithday);

        refreshLayout = findViewById(R.id.refresh);

        sexContent = findViewById(R.id.user_edit_sex_content);

        View logOutBtn = findViewById(R.id.tv_login_out);

        View dateContent = findViewById(R.id.user_edit_brithday_content);

        userNameView.setText(Account.getInstance().getUserName());
        nickEdit.setText(Account.getInstance().getNickName());

        // The cursor stays hidden until the nickname field is tapped.
        nickEdit.setOnClickListener(v -> nickEdit.setCursorVisible(true));
        nickEdit.setCursorVisible(false);
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the nickname at 20 characters by dropping the last character. The delete
                // fires this watcher again, so pasting text that reaches 23 characters trims one
                // character per call until 20 remain.
                if (s.length() > 20) {
                    s.delete(s.toString().length() - 1, s.toString().length());
                }
            }
        });

        errorView = LoadingErrorView.create(
                (ViewStub) findViewById(R.id.loading_error_view_stub),
                view -> requestProfile()
        );

        refreshLayout.setOnRefreshListener(this::requestProfile);


        avatarView.setOnClickListener(this);
        sexContent.setOnClickListener(this);
        logOutBtn.setOnClickListener(this);
        dateContent.setOnClickListener(this);
    }

    /**
     * 获取用户当前信息
     */
    private void requestProfile() {
        // Only the caller that flips the flag from false to true starts a request; overlapping
        // calls from refresh, resume or activity results are dropped until a response clears it.
        if (loadingFlag.compareAndSet(false, true)) {
            // A null handler means the layout is not attached yet, so showing the spinner is
            // posted; the posted task re-checks the flag so it does not start spinning after a
            // fast response has already finished.
            if (refreshLayout.getHandler() != null) {
                refreshLayout.setRefreshing(true);
            } else {
                mHandler.post(() -> {
                    if (loadingFlag.get()) {
                        refreshLayout.setRefreshing(true);
                    }
                });
            }
            RequestUtil.onGetData(true, false, "https://api.bookapp.example/user/profile/get", (isSuccessfullyConnected, statusCode, contents) -> {
                try {
                    // Both handled status codes clear the flag first, so a new load can start even
                    // while the UI update is still queued.
                    if (statusCode == 0) {
                        // http失败直接展示、http回的code不对时直接展示
                        loadingFlag.set(false);
                        hideLoading();
                    } else if (statusCode == 5)//为网络返回成功 解析
                    {

                        loadingFlag.set(false);
                        String json = (String) contents;
                        JSONObject object = new JSONObject(json);

                        // getInt throws when code is absent; that and the non-zero check both land
                        // in the catch, which shows the error view.
                        int code = object.getInt("code");
                        if (code != 0) {   // 接口返回数据为错误码
                            throw new Exception("code must be 0");
                        }

                        // optJSONObject returns null for a missing body, so the next line then
                        // throws and also ends in the error view.
                        JSONObject bodyObj = object.optJSONObject("body");
                        String name = bodyObj.optString("name");// 用户名
                        String nick = bodyObj.optString("nick");// 昵称
                        // optInt yields 0 for a missing sex, which the UI then shows as secret.
                        int sex = bodyObj.optInt("sex");// 性别: 0：保密，1: 男，2：女
                        String birth = bodyObj.optString("birth");
                        String avatar = bodyObj.optString("avatar");
                        updateProfileUi(name, nick, sex, birth, avatar);
                    }

                } catch (Exception e) {
                    // 接口返回数据为错误码 直接展示错误页面
                    hideLoading();
                }
            });
        }
    }

    private void updateProfileUi(String name, String nick,
                                 int sex, String birth, final String avatar) {

        // View updates are posted to the main thread from the network callback, and skipped once
        // the screen is finishing.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            // The avatar URL goes into Account before invalidateHeadPic redraws the avatar view.
            Account.getInstance().setAvatarUrl(avatar);
            refreshLayout.setRefreshing(false);
            userNameView.setText(name);
            nickEdit.setText(nick);
            try {
                // Places the cursor after the loaded nickname; a failure here is only logged.
                nickEdit.setSelection(nickEdit.getText().toString().length());
            } catch (Exception e) {
                e.printStackTrace();
            }

            avatarView.invalidateHeadPic();

            switch (sex) {// 性别: 0：保密，1: 男，2：女
                case 0:
                    sexView.setText(R.string.secret);
                    break;
                case 1:
                    sexView.setText(R.string.male);
                    break;
                case 2:
                    sexView.setText(R.string.female);
                    break;
                // For any other code the old text stays, but the tag below still takes the raw
                // value, and saveProfile sends it back unchanged.
                default:
                    break;
            }

            sexView.setTag(sex);
            birthdayView.setText(birth);

        });
    }

    /**
     * Used when a load fails: stops the spinner and shows the error view.
     */
    private void hideLoading() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            refreshLayout.setRefreshing(false);
            if (errorView != null) {
                errorView.show();
            }
        });
    }

    private void onSaveFailed() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            // Stops the spinner and re-enables the field; the caller shows the failure toast.
            nickEdit.setEnabled(true);
            refreshLayout.setRefreshing(false);
        });
    }

    /**
     * 保存用户信息
     */
    private void onSaveSuccess() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            nickEdit.setEnabled(true);
            refreshLayout.setRefreshing(false);
            // Only the nickname is copied to Account and persisted here; sex and birthday are not
            // stored locally by this method.
            Account.getInstance().setNickName(nickEdit.getText().toString());
            Account.getInstance().saveAccount();
            APP.showToast(R.string.feedback_ok);
        });
    }

    private void saveProfile() {
        // Saving is refused while the spinner runs, which covers a profile load still in flight.
        if (refreshLayout.isRefreshing()) {
            return;
        }

        String nick = nickEdit.getText().toString();
        // An empty or whitespace-only nickname is ignored silently, with no dialog or toast.
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(nick.trim())) {
            return;
        }

        //使用ProgressDialog请求数据
        APP.showProgressDialog(APP.getString(R.string.progressing));

        HashMap<String, String> params = new HashMap<>();
        // If no profile has loaded yet, sexView's tag is null and org.json's put drops the sex key
        // instead of sending it; the birthday is sent exactly as the view displays it.
        try {
            //userData 用户数据
            JSONObject userData = new JSONObject();
            //用户昵称
            userData.put("nick", nick);
            // 性别: 0：保密，1: 男，2：女
            userData.put("sex", sexView.getTag());
            //生日
            userData.put("birth", birthdayView.getText().toString());
            //将userData放在请求参数中
            params.put("data", userData.toString());

            RequestUtil.onPostData(true, "https://api.bookapp.example/user/profile/update", params, (isSuccessfullyConnected, statusCode, contents) -> {
                try {
                    // Both handled branches hide the progress dialog shown above before reporting
                    // the outcome.
                    if (statusCode == 0) {
                        // http失败
                        APP.hideProgressDialog();
                        onSaveFailed();
                        APP.showToast(R.string.net_error_toast);
                    } else if (statusCode == 5)//为网络返回成功 解析
                    {
                        APP.hideProgressDialog();
                        JSONObject jsonObject = new JSONObject((String) contents);
                        // Success needs both code 0 and a true body.successful; any other
                        // combination falls through to the failure toast, and a missing body or
                        // field throws into the catch, which shows the same toast.
                        if (0 == jsonObject.getInt("code")) {
                            //body.successful==true 成功 other fail
                            JSONObject bodyObj = jsonObject.getJSONObject("body");
                            boolean result = bodyObj.getBoolean("successful");
                            if (result) {
                                onSaveSuccess();
                                return;
                            }
                        }

                        onSaveFailed();
                        APP.showToast(R.string.feedback_false);
                    }
                } catch (Exception e) {
                    //接口返回数据为错误码 直接展示错误页面
                    e.printStackTrace();
                    onSaveFailed();
                    APP.showToast(R.string.feedback_false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showAvatarMenu(String uploadUrl) {
        // The upload URL is kept in a static PhotoPicker field for the later picker flow; the menu
        // itself is built once and reused on each tap.
        PhotoPicker.uploadUrl = uploadUrl;
        if (avatarMenu == null) {
            avatarMenu = new ZYContextMenu(this);
            ArrayList<Aliquot> buttons = IMenu.initIconButton();
            avatarMenu.build(buttons, 19, view -> {
                avatarMenu.dismiss();
                Aliquot button = (Aliquot) view.getTag();
                needRefresh = true;
                // Each item's Aliquot tag supplies the action: 1 opens the camera, 2 opens the
                // image chooser.
                switch (button.mAliquotId) {
                    case 1:
                        if (PermissionUtil.hasPermissions((Context) APP.getCurrActivity(),
                                new String[]{Manifest.permission.CAMERA})) {
                            // Without camera permission, a separate permission screen opens
                            // instead of the camera; the camera result comes back as 186.
                            startActivityForResult(PhotoPicker.createCameraIntent(this), 186);
                        } else {
                            startActivity(new Intent(this, ActivityUserCameraPermission.class));
                        }
                        break;
                    case 2:
                        // Storage permission is only requested up to API 29; when requestIfNeeded
                        // returns true the chooser is not opened on this tap, so the user must
                        // choose the item again.
                        if (Util.isAndroidVersionAtMost(29)) {
                            if (PermissionUtil.requestIfNeeded(this, PermissionUtil.STORAGE_PERMISSIONS,
                                    4101)) {
                                return;
                            }
                        }
                        Intent intent = new Intent(this, ActivityUploadIcon.class);
                        intent.putExtra("isAvatar", true);
                        startActivityForResult(intent, 187);
                        break;
                }
            });
        }
        avatarMenu.show();
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera flow: 186 opens ActivityUploadIconEdit with the capture path, and its result
        // arrives as 187 just like the chooser's, where the profile is reloaded.
        switch (requestCode) {
            case 187://ActivityUploadIcon
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data != null) {
                            String mAvatarUrl = data.getStringExtra("avatarUrl");
                            data.getStringExtra("avatarIconPath");
                            // The avatar is redrawn only when a URL came back; the reload below
                            // runs for any OK result, even without data.
                            if (!TextUtils.isEmpty(mAvatarUrl)) {
                                avatarView.invalidateHeadPic();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    requestProfile();
                }
                break;
            case 186:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Intent intent = new Intent(this, ActivityUploadIconEdit.class);
                intent.putExtra("isAvatar", true);
                intent.putExtra("Album", PhotoPicker.getCapturePath());
                startActivityForResult(intent, 187);
                break;
            case 28672: // 换账号登录成功
                if (resultCode == Activity.RESULT_OK) {
                    requestProfile();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            String uploadUrl = "https://files.bookapp.example/u/p/api.php?Act=userUploadPhoto";
            showAvatarMenu(uploadUrl);
        } else if (id == R.id.tv_login_out) {
            Intent changeIntent = new Intent(ActivityUserEdit.this, LoginActivity.class);
            // Opens login in switch-user mode; an OK result comes back as 28672 and reruns the
            // profile load.
            changeIntent.putExtra("LauncherBy", LauncherByType.JSSwitchUser);
            startActivityForResult(changeIntent, 28672);
            Util.overridePendingTransition(ActivityUserEdit.this, R.anim.options_panel_enter, R.anim.options_panel_out);
        } else if (id == R.id.user_edit_sex_content) {
            ZYMenuPopWindow popWindow = new ZYMenuPopWindow();
            popWindow.setMenus(R.string.male, R.string.female);
            popWindow.setOnItemClick((parent, view, position, id1) -> {
                // Only male (1) and female (2) can be chosen here; secret (0) appears only when
                // loaded from the server.
                if (position == 0) {//1:男
                    sexView.setTag(1);
                    sexView.setText(R.string.male);
                } else {//2:女
                    sexView.setTag(2);
                    sexView.setText(R.string.female);
                }
            });
            popWindow.show(sexContent, 53);
        } else if (id == R.id.user_edit_brithday_content) {
            // Ignores taps while a picker is already open.
            if (birthdayPicker != null && birthdayPicker.isShowing()) {
                return;
            }
            Calendar dpc = Calendar.getInstance();
            birthdayPicker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                // DatePicker months are zero-based, hence the +1; no part is zero-padded, so month
                // index 0 and day 5 give year-1-5.
                String birthdayText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                birthdayView.setText(birthdayText);
            }, dpc.get(java.util.Calendar.YEAR), dpc.get(java.util.Calendar.MONTH), dpc.get(java.util.Calendar.DAY_OF_MONTH)
            );
            // Dates after the current moment cannot be picked.
            birthdayPicker.getDatePicker().setMaxDate(new Date().getTime());
            birthdayPicker.setCanceledOnTouchOutside(true);
            birthdayPicker.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An open dialog is dismissed on destroy so its window is not leaked.
        if (birthdayPicker != null && birthdayPicker.isShowing()) {
            birthdayPicker.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd("me_profile_page");
        BEvent.umOnPagePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart("me_profile_page");
        BEvent.umOnPageResume(this);
        if (needRefresh) {
            requestProfile();
        }
    }


    /**
     * Starts the screen without extras and without waiting for a result.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityUserEdit.class);
        context.startActivity(intent);
    }
}
