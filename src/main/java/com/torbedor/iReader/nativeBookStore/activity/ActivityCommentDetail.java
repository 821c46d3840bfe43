/*
 * Hosts a single DetailCommentFragment for the topicId passed in the intent, and registers with
 * the BookStoreFragmentManager singleton on create and on each finish path. onActivityCreate runs
 * before the topicId check, and the early finish calls onActivityFinish, so the two calls stay
 * paired even when the page closes at once. Key events go first to the fragment whose tag the
 * manager reports as current.
 */
package com.torbedor.iReader.nativeBookStore.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.nativeBookStore.fragment.DetailCommentFragment;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class ActivityCommentDetail extends FragmentActivityBase {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before any early return, so the finish below can balance it.
        BookStoreFragmentManager.getInstance().onActivityCreate();

        // Set before super.onCreate so the base class sees it during setup.
        mIsInitBaseStatusBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_comment_layout);
        DetailCommentFragment detailCommentFragment = new DetailCommentFragment();
        String topicId = getIntent().getStringExtra("topicId");
        if (TextUtils.isEmpty(topicId)) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        // The fragment gets its topic and is told not to load its own system bar; its level is
        // taken from the manager's current level.
        bundle.putBoolean("isNeedLoadSystemBar", false);
        detailCommentFragment.setArguments(bundle);
        detailCommentFragment.setLevel(BookStoreFragmentManager.getInstance().getCurrentLevel());
        // Added to the back stack and committed allowing state loss, so the commit does not throw
        // if state was already saved.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(
                R.id.detail_comment_container,
                detailCommentFragment,
                detailCommentFragment.getFragmentTag()).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
        BookStoreFragmentManager.getInstance().onActivityFinish();
    }

    @Override
    public void finishNoAnim() {
        // Like finish, reports to the manager, but without the slide animation.
        super.finishNoAnim();
        BookStoreFragmentManager.getInstance().onActivityFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dispatchFragmentKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按键交给当前显示的Fragment来处理
     * 这被调用的前提是当前的Activity中嵌入了一个Fragment
     */
    private boolean dispatchFragmentKey(int keyCode, KeyEvent event) {
        final BookStoreFragmentBase current = getCurrentFragment();
        if (current == null) {
            return false;
        }
        return current.onKeyDown(keyCode, event);
    }

    public BookStoreFragmentBase getCurrentFragment() {
        // Returns null when the manager has no current tag or no fragment carries that tag. A
        // tagged fragment that is not a BookStoreFragmentBase makes the cast throw.
        final String current =
                BookStoreFragmentManager.getInstance().getCurrentTag();
        if (TextUtils.isEmpty(current)) {
            return null;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(current);
        return (BookStoreFragmentBase) fragment;
    }


}
