package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanDetailFragment;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.model.StoryCoverItemBean;
import com.torbedor.iReader.plugin.PluginFactory;

import app.zaldavan.ZaldaVanNavigator;

/**
 * Opens the chat story pages from links and story cells, and the links no other handler takes.
 */
public class ChatLinkHelper {

    /**
     * Opens a story by its id (a deep link), with the name to show while it loads.
     */
    public static void openZaldaVan(String storyId, String name) {
        if (TextUtils.isEmpty(storyId)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ZaldaVanDetailFragment.ARG_STORY_ID, storyId);
        args.putString(ZaldaVanDetailFragment.ARG_STORY_NAME, name);
        args.putString(ZaldaVanDetailFragment.ARG_SOURCE, "deeplink");
        openDetail(APP.getCurrActivity(), args);
    }

    /**
     * Opens the story of a story cell; the cell's cover view is where the page's cover comes from.
     */
    public static void openStoryChat(StoryCoverItemBean story, View cover, String source) {
        if (story == null || TextUtils.isEmpty(story.getId())) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ZaldaVanDetailFragment.ARG_STORY_ID, story.getId());
        args.putString(ZaldaVanDetailFragment.ARG_STORY_NAME, story.getName());
        args.putString(ZaldaVanDetailFragment.ARG_STORY_AUTHOR, story.getAuthor());
        args.putString(ZaldaVanDetailFragment.ARG_STORY_DES, story.getDes());
        args.putString(ZaldaVanDetailFragment.ARG_STORY_COVER, story.getNormalImageUrl());
        args.putString(ZaldaVanDetailFragment.ARG_SOURCE, source);
        Activity activity = cover != null && cover.getContext() instanceof Activity
                ? (Activity) cover.getContext() : APP.getCurrActivity();
        openDetail(activity, args);
    }

    /**
     * A link of a type the app does not know: a web address opens in the app's browser page.
     * Returns whether the link was opened.
     */
    public static boolean openUnknownLink(String url, String dpType) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Online.openUrl(url, -1, null, false);
            return true;
        }
        return false;
    }

    private static void openDetail(Activity activity, Bundle args) {
        if (activity == null) {
            return;
        }
        PluginFactory.openZaldaVan(activity, ZaldaVanNavigator.FRAGMENT_DETAIL, args);
    }
}
