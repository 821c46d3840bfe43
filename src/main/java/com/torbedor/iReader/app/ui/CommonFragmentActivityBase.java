package com.torbedor.iReader.app.ui;

import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;

/**
 * Base of the screens whose pages are store fragments run by BookStoreFragmentManager (account
 * assets, feedback). Closing the screen tells the manager, as the comment-detail screen does.
 */
public class CommonFragmentActivityBase extends FragmentActivityBase {

    @Override
    public void finish() {
        super.finish();
        BookStoreFragmentManager.getInstance().onActivityFinish();
    }

    @Override
    public void finishNoAnim() {
        super.finishNoAnim();
        BookStoreFragmentManager.getInstance().onActivityFinish();
    }
}
