/*
 * Stacks story screens as fragments inside ZaldaVanMainActivity's root layout and removes them
 * again. Every shown fragment gets a unique tag recorded at the end of the last list in tagStacks.
 * Pops look fragments up by those tags from the end of that list, and emptying the list finishes
 * the activity. All lookups go through the current activity, so every call is skipped when another
 * activity is in front. getTopTagList creates the first list on demand, so no setup call is
 * needed.
 */
package app.zaldavan;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaozh.iReader.ZaldaVan.R;
import com.torbedor.iReader.ZaldaVan.ZaldaVanMainActivity;
import com.torbedor.iReader.ZaldaVan.fragment.ChapterWriteMessageFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ChatChapterListFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanChapterDetailFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanDetailFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanPreViewFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanReadFinishFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanReadingListFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanUserFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanWriteFinishFragment;
import com.torbedor.iReader.ZaldaVan.fragment.DetailCommentFragment;
import com.torbedor.iReader.ZaldaVan.fragment.StoryWriteInfoFragment;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.telroza.ResourceUtil;

/**
 * Shared through getInstance, so the tag lists persist across activity instances until reset or
 * popTagStack changes them.
 */
public class ZaldaVanNavigator {
    // fragment tags
    public static final String FRAGMENT_TAG_PREFIX = "chat_story_fragment";

    // fragment create keys
    public static final int FRAGMENT_DETAIL = 1;
    /**
     * Keys accepted by createFragment; any other value produces no fragment.
     */
    public static final int FRAGMENT_USER = 2;
    public static final int FRAGMENT_CHAPTER_LIST = 3;
    public static final int FRAGMENT_WRITE_INFO = 4;
    public static final int FRAGMENT_WRITE_MESSAGE = 5;
    public static final int FRAGMENT_WRITE_FINISH = 6;
    public static final int FRAGMENT_CHAPTER_DETAIL = 7;
    public static final int FRAGMENT_READ_FINISH = 8;
    public static final int FRAGMENT_PREVIEW = 9;
    public static final int FRAGMENT_READING_LIST = 10;
    public static final int FRAGMENT_COMMENT = 11;

    /**
     * Cached animation resource ids, where 0 means not looked up yet. A lookup that returns 0 is
     * therefore repeated on every call.
     */
    public int pushRightInAnim = 0;
    public int pushRightOutAnim = 0;

    /**
     * Each list holds tags in the order they were shown, with the top fragment last. Only the last
     * list is read or changed by the methods here; earlier lists wait until popTagStack removes
     * the ones after them.
     */
    public LinkedList<List<String>> tagStacks = new LinkedList<>();
    /**
     * Only ever increases, except in reset. With tagCounter at 3, the next tag is
     * chat_story_fragment3 and the counter becomes 4.
     */
    public int tagCounter = 0;

    /**
     * Returns null unless the current activity is a ZaldaVanMainActivity, so navigation does
     * nothing from any other screen.
     */
    private ZaldaVanMainActivity getMainActivity() {
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return null;
        }

        if (activity instanceof ZaldaVanMainActivity) {
            return (ZaldaVanMainActivity) activity;
        }

        return null;
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first initialised, which is on the
     * first getInstance call.
     */
    public static ZaldaVanNavigator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static ZaldaVanNavigator INSTANCE = new ZaldaVanNavigator();
    }

    public ZaldaVanNavigator() {
    }

    private int getPushRightInAnim() {
        if (pushRightInAnim == 0) {
            pushRightInAnim = ResourceUtil.getResourceId("anim", "push_right_in");
        }
        return pushRightInAnim;
    }

    private int getPushRightOutAnim() {
        if (pushRightOutAnim == 0) {
            pushRightOutAnim = ResourceUtil.getResourceId("anim", "push_right_out");
        }
        return pushRightOutAnim;
    }

    /**
     * Starts a fresh list, so later tags and pops apply to it while fragments tagged earlier stay
     * out of reach until popTagStack.
     */
    public void pushTagStack() {
        tagStacks.add(new ArrayList<String>());
    }

    /**
     * Registers the tag on the top list before the fragment is added, so the list and the
     * FragmentManager use the same name for it.
     */
    public String newFragmentTag() {
        String s = new StringBuilder().append(FRAGMENT_TAG_PREFIX).append(tagCounter++).toString();

        getTopTagList().add(s);

        return s;
    }

    /**
     * Unlike getTopTagList, this reports 0 without creating a list.
     */
    public int getTopTagCount() {
        if (tagStacks == null || tagStacks.size() == 0) {
            return 0;
        }
        return tagStacks.getLast().size();
    }

    /**
     * Reading through this method creates an empty list when none exists, so callers never receive
     * null.
     */
    public List<String> getTopTagList() {
        if (tagStacks.size() == 0) {
            pushTagStack();
        }

        return tagStacks.getLast();
    }

    public ZaldaVanFragmentBase getCurrentFragment() {
        return getFragmentAt(0);
    }

    /**
     * Returns null when there is no list or the top list is empty, without creating a list.
     */
    public String getTopTag() {
        if (tagStacks.size() > 0 && tagStacks.getLast().size() > 0) {
            return tagStacks.getLast().get(tagStacks.getLast().size() - 1);
        } else {
            return null;
        }
    }

    public void popTagStack() {
        if (tagStacks != null && tagStacks.size() > 0) {
            tagStacks.removeLast();
        }
    }

    /**
     * Always pops with the push animations.
     */
    public void goBack() {
        popFragment(true);
    }

    public void openFragment(int fragmentKey, Bundle args) {
        showFragment(fragmentKey, args, getPushRightInAnim(), getPushRightOutAnim());
    }

    /**
     * Animations are applied only when both ids are positive. The fragment is added rather than
     * replacing, so the fragments under it stay attached. Committing while allowing state loss
     * lets this run after the activity saved its state, at the cost of the change not being
     * restored.
     */
    public void showFragment(int fragmentKey, Bundle args, int animIn, int animOut) {
        if (Util.doubleClickFilter(0L)) {
            return;
        }

        FragmentActivity activity = getMainActivity();
        if (activity == null) return;

        ZaldaVanFragmentBase fragment = createFragment(fragmentKey, args);

        if (fragment != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (animIn > 0 && animOut > 0) {
                ft.setCustomAnimations(animIn, animOut);
            }

            fragment.setFragmentTag(newFragmentTag());
            ft.add(R.id.chat_story_root_layout, fragment, fragment.getFragmentTag());
            ft.commitAllowingStateLoss();
        }

        // Runs after the commit is scheduled, and also when createFragment returned null for an
        // unknown key.
        if (APP.getCurrActivity() instanceof ZaldaVanMainActivity) {
            ((ZaldaVanMainActivity) APP.getCurrActivity()).onFragmentShown();
        }
    }

    /**
     * Only the counter and the top list are cleared; fragments already in the FragmentManager
     * stay, and numbering restarts at chat_story_fragment0.
     */
    public void reset() {
        tagCounter = 0;
        getTopTagList().clear();
    }

    /**
     * Arguments are attached only when both args and the fragment are non-null; an unrecognised
     * key returns null.
     */
    public ZaldaVanFragmentBase createFragment(int fragmentKey, Bundle args) {
        ZaldaVanFragmentBase fragment = null;
        switch (fragmentKey) {
            case FRAGMENT_DETAIL:
                fragment = new ZaldaVanDetailFragment();
                break;
            case FRAGMENT_USER:
                fragment = new ZaldaVanUserFragment();
                break;
            case FRAGMENT_CHAPTER_LIST:
                fragment = new ChatChapterListFragment();
                break;
            case FRAGMENT_WRITE_INFO:
                fragment = new StoryWriteInfoFragment();
                break;
            case FRAGMENT_WRITE_MESSAGE:
                fragment = new ChapterWriteMessageFragment();
                break;
            case FRAGMENT_WRITE_FINISH:
                fragment = new ZaldaVanWriteFinishFragment();
                break;
            case FRAGMENT_CHAPTER_DETAIL:
                fragment = new ZaldaVanChapterDetailFragment();
                break;
            case FRAGMENT_READ_FINISH:
                fragment = new ZaldaVanReadFinishFragment();
                break;
            case FRAGMENT_PREVIEW:
                fragment = new ZaldaVanPreViewFragment();
                break;
            case FRAGMENT_READING_LIST:
                fragment = new ZaldaVanReadingListFragment();
                break;
            case FRAGMENT_COMMENT:
                fragment = new DetailCommentFragment();
                break;
        }

        if (args != null && fragment != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Passing 0 for both animations also makes popTopFragment end the activity with finishNoAnim
     * when the list empties.
     */
    public void popFragment(boolean useAnim) {
        if (useAnim) {
            popTopFragment(getPushRightInAnim(), getPushRightOutAnim(), null);
        } else {
            popTopFragment(0, 0, null);
        }
    }

    public void popFragmentWithArgs(boolean useAnim, Bundle args) {
        if (useAnim) {
            popTopFragment(getPushRightInAnim(), getPushRightOutAnim(), args);
        } else {
            popTopFragment(0, 0, args);
        }
    }

    /**
     * Removes the fragment for the last tag. When no fragment has that tag, nothing is removed and
     * the tag stays. After a removal, an empty list finishes the activity, using finish when
     * animOut is non-zero. Otherwise the new top fragment receives args through onFragmentResult,
     * and args may be null.
     */
    public void popTopFragment(int animIn, int animOut, Bundle args) {
        if (getTopTagList().size() <= 0) {
            return;
        }

        ZaldaVanMainActivity activity = getMainActivity();
        if (activity == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(animIn, animOut);

        Fragment fragment = fm.findFragmentByTag(getTopTagList().get(getTopTagList().size() - 1));
        if (fragment != null) {
            ft.remove(fragment).commitAllowingStateLoss();
            getTopTagList().remove(getTopTagList().size() - 1);

            if (getTopTagList().size() == 0) {
                if (animOut != 0) {
                    activity.finish();
                } else {
                    activity.finishNoAnim();
                }
            } else {
                Fragment topFragment = fm.findFragmentByTag(getTopTagList().get(getTopTagList().size() - 1));
                if (topFragment instanceof ZaldaVanFragmentBase) {
                    ((ZaldaVanFragmentBase) topFragment).onFragmentResult(args);
                }
            }
        }
    }

    // removes n fragments starting at the given layer below the top of the current tag stack
    public void popFragments(int layer, int n, int animIn, int animOut) {
        if (getTopTagList().size() <= 0) {
            return;
        }

        ZaldaVanMainActivity activity = getMainActivity();
        if (activity == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();

        for (int i = 0; i < n; i++) {
            // The index is recomputed each pass because the list shrinks. With tags [a,b,c,d],
            // layer 1 and n 2, the first pass removes c and the second removes b, leaving [a,d].
            // layer must be below the list size, or get throws.
            int index = getTopTagList().size() - 1 - layer;
            Fragment fragment = fm.findFragmentByTag(getTopTagList().get(index));
            if (fragment != null) {
                // Each removal commits its own transaction with the given animations.
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(animIn, animOut);
                ft.remove(fragment).commitAllowingStateLoss();
                getTopTagList().remove(index);

                // Emptying the list finishes the activity and returns, skipping the screen report
                // below.
                if (getTopTagList().size() == 0) {
                    if (animOut != 0) {
                        activity.finish();
                    } else {
                        activity.finishNoAnim();
                    }
                    return;
                }
            }
        }

        // Reports the new top fragment's screen name. Unlike popTopFragment, this does not call
        // onFragmentResult.
        if (getTopTagList().size() > 0) {
            Fragment topFragment = fm.findFragmentByTag(getTopTagList().get(getTopTagList().size() - 1));
            if (topFragment instanceof ZaldaVanFragmentBase) {
                BEvent.gaSendScreen(((ZaldaVanFragmentBase) topFragment).getScreenName());
            }
        }
    }

    /**
     * Returns false when no fragment is on top, leaving the key to the caller.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        ZaldaVanFragmentBase topFragment = getCurrentFragment();
        if (topFragment == null) {
            return false;
        }

        return topFragment.onKeyDown(keyCode, event);
    }

    // layer 0 is the top fragment of the current tag stack
    public ZaldaVanFragmentBase getFragmentAt(int layer) {
        if (getTopTagList().size() <= 0 || getTopTagList().size() <= 0) {
            return null;
        }

        FragmentActivity activity = getMainActivity();
        if (activity == null) return null;
        FragmentManager fm = activity.getSupportFragmentManager();
        // Layer 0 maps to the last index; with three tags, layer 1 maps to index 1. A layer past
        // the bottom returns null, while a negative layer gives an index beyond the list, and get
        // throws.
        int index = getTopTagList().size() - 1 - layer;
        if (index < 0) {
            return null;
        }
        Fragment fragment = fm.findFragmentByTag(getTopTagList().get(index));
        // Returns null when no fragment carries the tag; a fragment of any other type makes the
        // cast throw ClassCastException.
        return (ZaldaVanFragmentBase) fragment;
    }
}
