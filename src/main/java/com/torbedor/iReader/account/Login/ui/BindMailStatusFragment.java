/*
 * Shows the last step of binding a mail address: a tip built from the "mailAccount" argument and a
 * confirm button. Both confirm and back close the hosting activity with RESULT_OK.
 */
package com.torbedor.iReader.account.Login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

public class BindMailStatusFragment extends LoginMailBaseFragment {
    public static final String TAG = "BindMailStatusFragment";
    public Button confirmButton;
    public TextView tipView;
    /**
     * Stays empty when the fragment has no arguments, so the tip is formatted with an empty
     * address.
     */
    public String mailAccount = "";

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        titleBar.setTitleText(R.string.account_mail_bind_title);
        tipView = (TextView) view.findViewById(R.id.bind_status_tip1);
        confirmButton = (Button) view.findViewById(R.id.bind_status_confirm);
        // mailAccount has already been set by onCreate, because a fragment's onCreate runs before
        // its view is built.
        tipView.setText(String.format(APP.getString(R.string.bind_mail_status_tip1),mailAccount));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public String getPageTag() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        finishActivity();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bind_mail_status_layout;
    }

    /**
     * Sets no arguments; callers must add "mailAccount" themselves, or the tip shows an empty
     * address.
     */
    public static BindMailStatusFragment newInstance(){
        return new BindMailStatusFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Bundle.getString returns null when the key is absent, which would format as "null"
            // in the tip.
            mailAccount = args.getString("mailAccount");
        }
    }

    @Override
    public void finishActivity(){
        // Does nothing when the fragment is not attached to an activity.
        if(activity != null){
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
