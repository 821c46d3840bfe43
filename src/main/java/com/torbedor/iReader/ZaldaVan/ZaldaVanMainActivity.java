package com.torbedor.iReader.ZaldaVan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.read.R;

import app.zaldavan.ZaldaVanNavigator;

/**
 * The chat story screen. It holds the story pages that ZaldaVanNavigator stacks; the first page
 * is the one named by the "fragmentKey" extra (a comment link, with "topicId", opens the
 * comments), and the other extras are its arguments. Closing the last page closes the screen.
 */
public class ZaldaVanMainActivity extends FragmentActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.chat_story_root_layout);
        setContentView(root);
        ZaldaVanNavigator navigator = ZaldaVanNavigator.getInstance();
        navigator.pushTagStack();
        if (savedInstanceState != null) {
            // The restored pages go back on the navigator's new tag list, in their order.
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                if (page instanceof ZaldaVanFragmentBase && page.getTag() != null) {
                    ((ZaldaVanFragmentBase) page).setFragmentTag(page.getTag());
                    navigator.getTopTagList().add(page.getTag());
                }
            }
            return;
        }
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        int key = extras.getInt(PluginFactory.EXTRA_FRAGMENT,
                extras.containsKey("topicId") ? ZaldaVanNavigator.FRAGMENT_COMMENT : ZaldaVanNavigator.FRAGMENT_USER);
        ZaldaVanFragmentBase first = navigator.createFragment(key, extras);
        if (first == null) {
            finish();
            return;
        }
        // The first page is put in directly: the navigator works on the current activity, which
        // this one becomes only when it resumes.
        first.setFragmentTag(navigator.newFragmentTag());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.chat_story_root_layout, first, first.getFragmentTag())
                .commitAllowingStateLoss();
    }

    /**
     * A page was opened on top of the others.
     */
    public void onFragmentShown() {
        ZaldaVanFragmentBase top = ZaldaVanNavigator.getInstance().getCurrentFragment();
        if (top != null) {
            BEvent.gaSendScreen(top.getScreenName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (ZaldaVanNavigator.getInstance().dispatchKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZaldaVanNavigator.getInstance().popTagStack();
    }
}
