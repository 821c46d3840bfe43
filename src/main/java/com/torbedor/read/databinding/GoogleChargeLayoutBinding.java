/*
 * Binds the google_charge_layout screen, which holds a title bar, a refresh container, a charge
 * list, a countdown area, a recharge tip, a loading-error stub and a nested reminder section.
 * inflate creates the tree and defers to bind. bind finds twelve children by ID, with the reminder
 * root handed to SectionChargeReminderBinding.bind, and either builds the binding from all of them
 * or throws and names the first one it could not find. The nested reminder binding is stored
 * alongside the plain views, so callers reach the reminder section's own views through it.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.PullToRefresh.ZYSwipeRefreshLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.ActiveCountDownView;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * CN: 该类基于 XML 文件 R.layout google_charge_layout 自动生成
 */
public final class GoogleChargeLayoutBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout activeFloatBtn;

    @NonNull
    public final LinearLayout chargeActiveTime;

    @NonNull
    public final TextView chargeActiveTimeTv;

    @NonNull
    public final LinearLayout chargeActiveTimeTvContent;

    @NonNull
    public final ActiveCountDownView chargeCountdownView;

    @NonNull
    public final LinearLayout chargeList;

    /**
     * Holds a nested binding, not a view. It is built from the view with ID fl_reminder_root, so
     * its own views are reached through this field.
     */
    @NonNull
    public final SectionChargeReminderBinding reminder;

    @NonNull
    public final ImageView ivTime;

    /**
     * Stored as the ViewStub that the lookup found. The field refers to that stub object and is
     * not updated by anything in this class.
     */
    @NonNull
    public final ViewStub loadingErrorViewStub;

    @NonNull
    public final ZYTitleBar publicTop;

    @NonNull
    public final ZYSwipeRefreshLayout refresh;

    @NonNull
    public final TextView tvRechargeTips;

    /**
     * Assigns all thirteen references unchanged. No nulls are checked here, so this path relies on
     * the caller, as bind does by checking each lookup first.
     */
    public GoogleChargeLayoutBinding(@NonNull LinearLayout root,
                                     @NonNull LinearLayout activeFloatBtn,
                                     @NonNull LinearLayout chargeActiveTime,
                                     @NonNull TextView chargeActiveTimeTv,
                                     @NonNull LinearLayout chargeActiveTimeTvContent,
                                     @NonNull ActiveCountDownView chargeCountdownView,
                                     @NonNull LinearLayout chargeList,
                                     @NonNull SectionChargeReminderBinding reminder,
                                     @NonNull ImageView ivTime,
                                     @NonNull ViewStub loadingErrorViewStub,
                                     @NonNull ZYTitleBar publicTop,
                                     @NonNull ZYSwipeRefreshLayout refresh,
                                     @NonNull TextView tvRechargeTips) {
        this.root = root;
        this.activeFloatBtn = activeFloatBtn;
        this.chargeActiveTime = chargeActiveTime;
        this.chargeActiveTimeTv = chargeActiveTimeTv;
        this.chargeActiveTimeTvContent = chargeActiveTimeTvContent;
        this.chargeCountdownView = chargeCountdownView;
        this.chargeList = chargeList;
        this.reminder = reminder;
        this.ivTime = ivTime;
        this.loadingErrorViewStub = loadingErrorViewStub;
        this.publicTop = publicTop;
        this.refresh = refresh;
        this.tvRechargeTips = tvRechargeTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GoogleChargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attaching, giving a detached root with default layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoogleChargeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not allowed to attach, because it would then return the parent and bind
        // would search and cast the wrong view. Attaching happens below instead.
        View root = inflater.inflate(R.layout.google_charge_layout, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoogleChargeLayoutBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // The lookups run in a fixed order and stop at the first absent view. The name stored is
        // the one the error message shows. For example, if both refresh and tvRechargeTips are
        // absent, only "refresh" is reported.
        missingId: {
            id = R.id.active_float_btn;
            LinearLayout activeFloatBtn = rootView.findViewById(id);
            if (activeFloatBtn == null) {
                missingId = "activeFloatBtn";
                break missingId;
            }

            id = R.id.charge_active_time;
            LinearLayout chargeActiveTime = rootView.findViewById(id);
            if (chargeActiveTime == null) {
                missingId = "chargeActiveTime";
                break missingId;
            }

            id = R.id.charge_active_time_tv;
            TextView chargeActiveTimeTv = rootView.findViewById(id);
            if (chargeActiveTimeTv == null) {
                missingId = "chargeActiveTimeTv";
                break missingId;
            }

            id = R.id.charge_active_time_tv_content;
            LinearLayout chargeActiveTimeTvContent = rootView.findViewById(id);
            if (chargeActiveTimeTvContent == null) {
                missingId = "chargeActiveTimeTvContent";
                break missingId;
            }

            id = R.id.charge_countdown_view;
            ActiveCountDownView chargeCountdownView = rootView.findViewById(id);
            if (chargeCountdownView == null) {
                missingId = "chargeCountdownView";
                break missingId;
            }

            id = R.id.charge_list;
            LinearLayout chargeList = rootView.findViewById(id);
            if (chargeList == null) {
                missingId = "chargeList";
                break missingId;
            }

            // The reminder section is found as a plain View, and its absence is reported under the
            // name "flReminderRoot" rather than the field name reminder.
            id = R.id.fl_reminder_root;
            View flReminderRoot = rootView.findViewById(id);
            if (flReminderRoot == null) {
                missingId = "flReminderRoot";
                break missingId;
            }
            // This runs only after the section root is found, so the nested bind is never given
            // null. Any failure inside it comes from that method, not from the checks here.
            SectionChargeReminderBinding reminder = SectionChargeReminderBinding.bind(flReminderRoot);

            id = R.id.iv_time;
            ImageView ivTime = rootView.findViewById(id);
            if (ivTime == null) {
                missingId = "ivTime";
                break missingId;
            }

            // Looked up as a ViewStub. The view with this ID must be a ViewStub at the moment bind
            // runs.
            id = R.id.loading_error_view_stub;
            ViewStub loadingErrorViewStub = rootView.findViewById(id);
            if (loadingErrorViewStub == null) {
                missingId = "loadingErrorViewStub";
                break missingId;
            }

            id = R.id.public_top;
            ZYTitleBar publicTop = rootView.findViewById(id);
            if (publicTop == null) {
                missingId = "publicTop";
                break missingId;
            }

            id = R.id.refresh;
            ZYSwipeRefreshLayout refresh = rootView.findViewById(id);
            if (refresh == null) {
                missingId = "refresh";
                break missingId;
            }

            id = R.id.tv_recharge_tips;
            TextView tvRechargeTips = rootView.findViewById(id);
            if (tvRechargeTips == null) {
                missingId = "tvRechargeTips";
                break missingId;
            }

            // The cast needs the layout's top element to be a LinearLayout; otherwise
            // ClassCastException follows even after every lookup has succeeded.
            return new GoogleChargeLayoutBinding((LinearLayout) rootView, activeFloatBtn,
                    chargeActiveTime, chargeActiveTimeTv, chargeActiveTimeTvContent,
                    chargeCountdownView, chargeList, reminder, ivTime, loadingErrorViewStub,
                    publicTop, refresh, tvRechargeTips);
        }
        // Reached only when a lookup broke out of the block, and it reports only that one recorded
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
