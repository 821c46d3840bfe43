/*
 * Routes clicks on book-store items to the matching screen: book detail, rank and tag lists,
 * categories, activity pages, a plugin or a web URL. dispatchStoreClick first records an analytics
 * source. It then picks a path by the item's style, and for styles it doesn't list, by the type
 * string. The open helpers pack arguments into a Bundle and pass a numeric fragment id to
 * BookStoreFragmentManager. Most helpers return without navigating when their key value is empty,
 * and most copy the entity's previous-page tag into the Bundle.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.backup.DeepLinkHandler;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.fragment.MoreListFragment;
import com.torbedor.iReader.nativeBookStore.model.BaseEntity;
import com.torbedor.iReader.nativeBookStore.model.BaseStoreItemBean;
import com.torbedor.iReader.nativeBookStore.model.BookEntity;
import com.torbedor.iReader.nativeBookStore.model.StoreImageBean;
import com.torbedor.iReader.nativeBookStore.model.StoreItemBarBean;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.kt.fragment.AllCategoryFragment;
import com.torbedor.read.kt.model.FromPage;

import analytics.SensorsTracker;

public class StoreNavigator {
    /**
     * Type strings matched by the inner switch of dispatchStoreClick, which compares string
     * literals, so a renamed constant would not change routing.
     */
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_SECTION = "section";
    public static final String TYPE_INNER = "inner";
    public static final String TYPE_OUTER = "outer";
    public static final String TYPE_CHANNEL = "channel";
    public static final String TYPE_ZALDAVAN = "zaldavan";
    public static final String TYPE_CATEGORY = "category";
    public static final String TYPE_CATEGORY_DETAIL = "category_detail";
    public static final String TYPE_TAG = "tag";
    public static final String TYPE_NATIVE = "native";

    public static void handleItemClick(String type, BaseStoreItemBean item, View view) {
        // Dispatches with a null source.
        dispatchStoreClick(null, type, item, view);
    }

    public static void openBookListFragment(BaseEntity entity) {
        if (TextUtils.isEmpty(entity.getValue()))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("KEY", String.valueOf(entity.getValue()));
        bundle.putString("TITLE_NAME", entity.getText());
        PrePageTracker.putPrePageInfo(bundle, entity.getPrePageInfo());
        // Fragment 3 gets the value under "KEY" and the title under "TITLE_NAME".
        BookStoreFragmentManager.getInstance().startFragment(3, bundle);
    }

    public static void openDetailFragment(BaseEntity entity) {
        if (TextUtils.isEmpty(entity.getValue()))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("ID", entity.getValue());
        bundle.putString("TITLE_NAME", entity.getText());
        PrePageTracker.putPrePageInfo(bundle, entity.getPrePageInfo());
        // Fragment 6 gets the value under "ID", unlike the list helpers.
        BookStoreFragmentManager.getInstance().startFragment(6, bundle);
    }

    /**
     * A non-empty value is an id opened in plugin 1 on the current activity without fly animation
     * and without the page tag; an empty value opens fragment 8 with a title flag and fromPage
     * "active".
     */
    public static void openActivityPage(BaseEntity entity) {
        if (!TextUtils.isEmpty(entity.getValue())) {
            Bundle bundle = new Bundle();
            bundle.putString("id", entity.getValue());
            bundle.putBoolean("hasFlyAnimation", false);
            PluginFactory.startPlugin(APP.getCurrActivity(), 1, bundle, null);
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("TITLE", true);
            bundle.putString("fromPage", "active");
            PrePageTracker.putPrePageInfo(bundle, entity.getPrePageInfo());
            BookStoreFragmentManager.getInstance().startFragment(8, bundle);
        }
    }

    public static void openMoreList(BaseEntity entity) {
        // String.valueOf turns a null text into "null", so only an empty text stops here; a null
        // text still opens fragment 17.
        if (TextUtils.isEmpty(String.valueOf(entity.getText())))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(MoreListFragment.KEYWORD_KEY, entity.getText());
        bundle.putString("ARGUMENTS_TAG_INDEX", entity.getValue());
        bundle.putString("TITLE_NAME", entity.mRankName);
        BookStoreFragmentManager.getInstance().startFragment(17, bundle);
    }

    public static void dispatchStoreClick(String source, String type, BaseStoreItemBean item, View view) {
        // Image items record a fixed label joined with their id and data position, and all others
        // a fixed label plus rank name. This runs before any routing, so every click records a
        // source even if nothing opens.
        if ((item instanceof StoreImageBean))
            SensorsTracker.setSourceToDetailOrReader(new StringBuilder("\u8fd0\u8425\u4f4d").append("_").append(((StoreImageBean) item).mId).append("_").append(item.mDataPosition).toString());
        else
            SensorsTracker.setSourceToDetailOrReader("\u4e66\u57ce_\u4e66\u57ce\u63a8\u8350" + "_" + item.mRankName);
        String style = item.mStyle;
        // A switch on a null String throws, which the catch would swallow, so a missing style
        // becomes "other" and falls through to the type switch.
        if (TextUtils.isEmpty(style))
            style = "other";
        try {
            // The listed book styles, the bare "13" among them, go to book detail; an item that
            // isn't a BookEntity fails the cast, and the catch drops the click.
            switch (style) {
                case "SECTION_STYLE_HORIZON_DISCOUNT":
                case "SECTION_STYLE_SINGLE":
                case "SECTION_STYLE_HORIZON":
                case "13":
                case "SECTION_STYLE_CUSTOM_SINGLE":
                case "SECTION_STYLE_CUSTOM_FOUR":
                case "SECTION_STYLE_CUSTOM_SIX":
                case "SECTION_STYLE_TEXT":
                case "SECTION_STYLE_CUSTOM_SIX_MAXCP":
                case "SECTION_STYLE_SIGLE_BOOK_COMMENT":
                case "SECTION_STYLE_SIGLE_BOOK_WEEKLY":
                    showBookEntity((BookEntity) item, view, source);
                    break;
                case "STYLE_BAR":
                    if (item instanceof StoreItemBarBean) {
                        // Rank type "base_category" (exact case) or "category" (any case) opens
                        // the all-category page, and other types open the rank list; non-bar items
                        // with this style open nothing.
                        if (!"base_category".equals(item.mRankType) && !"category".equalsIgnoreCase(item.mRankType))
                            openRankList(source, ((StoreItemBarBean) item));
                        else
                            openAllCategory(((StoreItemBarBean) item));
                    }
                    break;
                default:
                    // Items reaching here must be BaseEntity, and type must be non-null, or the
                    // catch ends the click with no navigation.
                    BaseEntity entity = ((BaseEntity) item);
                    switch (type) {
                        case "category_detail":
                            openCategoryWithId(entity, source);
                            break;
                        case "inner":
                        case "outer":
                        case "native": {
                            String value = entity.getValue();
                            if (TextUtils.isEmpty(value))
                                break;
                            // An outer value opens online as given. A native value only goes to
                            // the deep link handler, and nothing opens if that returns false. An
                            // inner value that isn't handled is passed through
                            // URL.processAndAppendParams first.
                            if (type.equals("outer")) {
                                Online.openUrl(value, 0, null, false);
                                break;
                            }
                            // inner links open online unless the deep link handler takes them
                            if (!DeepLinkHandler.openDeepLink(value, "storeLink") && type.equals("inner"))
                                Online.openUrl(URL.processAndAppendParams(value), 0, null, false);
                            break;
                        }
                        case "channel":
                            openDetailFragment(entity);
                            break;
                        case "zaldavan":
                            openActivityPage(entity);
                            break;
                        case "category":
                            openBookListFragment(entity);
                            break;
                        case "book":
                            openBookDetail(entity);
                            break;
                        case "tag":
                            openMoreList(entity);
                            break;
                        case "section":
                            openRankEntity(source, entity);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static void openAllCategory(StoreItemBarBean item) {
        // No empty check here; the bar's extra data is passed as is.
        AllCategoryFragment.launchWithConfig(item.mExtraData);
    }

    /**
     * Unlike openCategoryWithId, this adds no previous-page tag and only needs a non-empty
     * categoryId.
     */
    public static void openCategoryFragment(String id, String categoryId, String title, FromPage fromPage) {
        if (TextUtils.isEmpty(categoryId))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("categoryId", categoryId);
        bundle.putString("TITLE_NAME", title);
        BookStoreFragmentManager.getInstance().startFragment(4, bundle);
    }

    public static void openCategoryWithId(BaseEntity entity, String source) {
        if (TextUtils.isEmpty(entity.getValue()))
            return;
        Bundle bundle = new Bundle();
        // A Bundle keeps one value per key, so the putString below replaces this int; fragment 4
        // finds categoryId as the string, e.g. "12", not 12.
        bundle.putInt("categoryId", Util.parseInt(entity.getValue()));
        bundle.putString("id", entity.getID());
        bundle.putString("categoryId", entity.getValue());
        bundle.putString("TITLE_NAME", entity.getText());
        PrePageTracker.putPrePageInfo(bundle, entity.getPrePageInfo());
        BookStoreFragmentManager.getInstance().startFragment(4, bundle);
    }

    public static void showBookEntity(BookEntity entity, View view, String source) {
        // Animation is on by default.
        StoreNavigator.showBookEntityWithAnimation(entity, view, source, true);
    }

    public static void showBookEntityWithAnimation(BookEntity entity, View view, String source, boolean animate) {
        if (TextUtils.isEmpty(String.valueOf(entity.getValue())))
            return;
        // This replaces the source set in dispatchStoreClick, so an image item's id-and-position
        // source is overwritten by the label and rank name.
        SensorsTracker.setSourceToDetailOrReader("\u4e66\u57ce_\u4e66\u57ce\u63a8\u8350_" + entity.mRankName);
        BookStoreFragmentManager.getInstance().showBookDetail(entity, view, animate);
    }

    public static void openBookDetail(BaseEntity entity) {
        if (TextUtils.isEmpty(entity.getValue()))
            return;
        // Records the same label-plus-rank source as showBookEntityWithAnimation.
        SensorsTracker.setSourceToDetailOrReader("\u4e66\u57ce_\u4e66\u57ce\u63a8\u8350_" + entity.mRankName);
        Bundle bundle = new Bundle();
        bundle.putString(BookDetailFragment.BOOK_ID_KEY, String.valueOf(entity.getValue()));
        bundle.putString(BookDetailFragment.BOOK_NAME_KEY, entity.getText());
        bundle.putString(BookDetailFragment.COVER_PATH_KEY, entity.getImage());
        // The title comes from mBookName, while BOOK_NAME_KEY takes the entity text.
        bundle.putString("TITLE_NAME", entity.mBookName);
        PrePageTracker.putPrePageInfo(bundle, entity.getPrePageInfo());
        BookStoreFragmentManager.getInstance().openFragment(1, bundle, true);
    }

    public static void openRankList(String source, StoreItemBarBean item) {
        if (TextUtils.isEmpty(String.valueOf(item.mRankID)))
            return;
        Bundle bundle = new Bundle();
        // The popular flag is true only for style "SECTION_STYLE_POPULAR_LIST".
        bundle.putBoolean(MoreListFragment.IS_POPULAR_KEY, "SECTION_STYLE_POPULAR_LIST".equals(item.mRankStyle));
        bundle.putString(MoreListFragment.SECTION_ID_KEY, String.valueOf(item.mRankID));
        bundle.putString("TITLE_NAME", item.mRankName);
        bundle.putString(MoreListFragment.KEYWORD_KEY, item.mGotoKey);
        PrePageTracker.putPrePageInfo(bundle, item.getPrePageInfo());
        BookStoreFragmentManager manager = BookStoreFragmentManager.getInstance();
        int fragmentType;
        // Rank type "tag" opens fragment 17, the id openMoreList also uses, and any other type
        // opens fragment 7.
        if (!"tag".equals(item.mRankType))
            fragmentType = 7;
        else
            fragmentType = 17;
        manager.openFragment(fragmentType, bundle, true);
    }

    public static void openRankEntity(String source, BaseEntity entity) {
        if (TextUtils.isEmpty(String.valueOf(entity.getValue())))
            return;
        Bundle bundle = new Bundle();
        // Here the popular flag and the tag choice below both read mStyle, not a rank type.
        bundle.putBoolean(MoreListFragment.IS_POPULAR_KEY, "SECTION_STYLE_POPULAR_LIST".equals(entity.mStyle));
        bundle.putString(MoreListFragment.SECTION_ID_KEY, String.valueOf(entity.getValue()));
        bundle.putString(MoreListFragment.SECTION_NAME_KEY, entity.mRankName);
        bundle.putString("TITLE_NAME", entity.getText());
        PrePageTracker.putPrePageInfo(bundle, entity.getPrePageInfo());
        BookStoreFragmentManager manager = BookStoreFragmentManager.getInstance();
        int fragmentType;
        // E.g. mStyle "tag" opens fragment 17, and "SECTION_STYLE_POPULAR_LIST" opens fragment 7
        // with the popular flag set.
        if (!"tag".equals(entity.mStyle))
            fragmentType = 7;
        else
            fragmentType = 17;
        manager.openFragment(fragmentType, bundle, true);
    }
}
