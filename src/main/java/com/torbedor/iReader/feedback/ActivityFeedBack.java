/*
 * Hosts the feedback screens in a single activity. A numeric "id" extra opens the detail fragment
 * for that feedback id; otherwise the main feedback fragment opens. Both are started through
 * BookStoreFragmentManager, which also receives this activity's handler messages. Page analytics
 * start on resume and end on pause, and leaving applies a right-slide transition.
 */
package com.torbedor.iReader.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.CommonFragmentActivityBase;
import com.torbedor.iReader.feedback.fragment.FeedbackDetailFragment;
import com.torbedor.iReader.feedback.fragment.FeedbackMainFragment;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class ActivityFeedBack extends CommonFragmentActivityBase {

    @Override
    public void onHandleMessage(Message msg) {
        BookStoreFragmentManager.getInstance().handleMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place while the base class initialises; the
        // status bar is then set up explicitly just below.
        mIsInitBaseStatusBar = false;
        super.onCreate(savedInstanceState);
        SystemBarUtil.initBaseStatusBar(this,
                                        -3774330, false);
        setContentView(R.layout.feedback_layout);
        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(id)) {
                // A non-numeric id such as "abc" makes parseInt throw; the error is logged and the
                // main fragment is shown instead.
                try {
                    int iId = Integer.parseInt(id);
                    FeedbackDetailFragment feedbackDetailFragment = new FeedbackDetailFragment();
                    Bundle b = new Bundle();
                    b.putInt("fb_id", iId);
                    feedbackDetailFragment.setArguments(b);
                    BookStoreFragmentManager.getInstance().startFragment(R.id.feedback_root_layout, feedbackDetailFragment);
                    // Returns so that only the detail fragment is started.
                    return;
                } catch (Exception e) {
                    LOG.E("ActivityFeedback", e.getMessage());
                }
            }
        }
        FeedbackMainFragment feedbackMainFragment = new FeedbackMainFragment();
        BookStoreFragmentManager.getInstance().startFragment(R.id.feedback_root_layout, feedbackMainFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart("me_account_service_page");
        BEvent.umOnPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd("me_account_service_page");
        BEvent.umOnPagePause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        // With one or no back-stack entry, back finishes the activity; deeper stacks go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fm != null && fm.getBackStackEntryCount() <= 1) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is applied after super.finish so it affects this exit.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }
}
