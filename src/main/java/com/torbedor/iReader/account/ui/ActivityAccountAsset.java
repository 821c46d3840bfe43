/*
 * Shows the consumption-record screen by placing a new AssetDetailFragment into the layout's
 * container through BookStoreFragmentManager. It logs a page_show event on creation and pairs
 * analytics page-start/resume and page-end/pause calls under the "me_account_payrecord_page" name.
 * finish closes the screen with a slide-to-the-right animation.
 */
package com.torbedor.iReader.account.ui;

import android.os.Bundle;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.fragment.AssetDetailFragment;
import com.torbedor.iReader.app.ui.CommonFragmentActivityBase;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import analytics.EventParams;

public class ActivityAccountAsset extends CommonFragmentActivityBase {

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so this exit uses the push-right animations instead of the
        // default activity transition.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base activity sees it during its own setup;
        // ActivityAccountDetail sets it false and calls SystemBarUtil itself.
        mIsInitBaseStatusBar = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_asset_main_layout);

        BookStoreFragmentManager.getInstance().showFragment(
                R.id.account_asset_main_container,
                new AssetDetailFragment()
        );

        BEvent.umEvent("page_show", EventParams.of(
                "page_name",
                "me_account_payrecord_page"
        ));
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd("me_account_payrecord_page");
        BEvent.umOnPagePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart("me_account_payrecord_page");
        BEvent.umOnPageResume(this);
    }
}
