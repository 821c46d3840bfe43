package com.torbedor.iReader.nativeBookStore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.read.R;
import com.torbedor.read.databinding.BookStoreContainerBinding;

/**
 * Shows one book store page, chosen by the "type" extra (see {@link BookStoreFragmentManager});
 * the other extras are the page's arguments. Without a type it shows the store home.
 */
public class BookStoreMainActivity extends FragmentActivityBase {

    /** True while a store activity is in front. */
    public static boolean isForeground;

    public BookStoreFragmentBase page;
    public boolean finishReported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BookStoreFragmentManager.getInstance().onActivityCreate();
        super.onCreate(savedInstanceState);
        BookStoreContainerBinding binding = BookStoreContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (savedInstanceState != null) {
            // The fragment manager restores the page that was shown.
            return;
        }
        int type = getIntent().getIntExtra(BookStoreFragmentManager.KEY_TYPE, 5);
        page = BookStoreFragmentManager.getInstance().createFragment(type, getIntent().getExtras());
        if (page == null) {
            finish();
            return;
        }
        // The page is visible while this activity is, as the home tabs are under HomeActivity.
        page.setDelayInit(false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, page, page.getFragmentTag())
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onHandleMessage(Message msg) {
        BookStoreFragmentManager.getInstance().handleMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (BookStoreFragmentManager.getInstance().handleKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BookStoreFragmentManager.getInstance().goBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        boolean toHome = getIntent().getBooleanExtra(BookStoreFragmentManager.KEY_NEED_BACK_ACTION, false)
                && isTaskRoot();
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        reportFinish();
        if (toHome) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    @Override
    public void finishNoAnim() {
        super.finishNoAnim();
        reportFinish();
    }

    private void reportFinish() {
        if (!finishReported) {
            finishReported = true;
            BookStoreFragmentManager.getInstance().onActivityFinish();
        }
    }
}
