/*
 * Names the statistics events and screens as string constants, grouped by screen: each group
 * starts with a screen name and is followed by the action keys recorded on that screen. Keys
 * ending in an underscore are stems that take a suffix. addUnderscorePrefix builds optional
 * suffixes so callers can append a value without checking for empty first.
 */
package app.zaldavan;

import android.text.TextUtils;

public class StatEvents {
    /**
     * Plain key and its click variant, kept outside any screen group.
     */
    public static final String TOP = "top";
    public static final String TOP_CLICK = "top_click";

    /**
     * Both stems already end with an underscore, so a caller appends the raw value directly.
     * Appending addUnderscorePrefix output here would produce a double underscore.
     */
    public static final String CLICK_NOVEL = "clicknovel_";
    public static final String COVER = "cover_";

    /**
     * The value equals the simple class name of the fragment the navigator creates for
     * FRAGMENT_USER. The personal_ keys below follow the same screen.
     */
    public static final String CHAT_STORY_USER_FRAGMENT = "ZaldaVanUserFragment";
    public static final String PERSONAL = "personal";
    public static final String PERSONAL_INFO = "personal_info";
    public static final String PERSONAL_CREATE = "personal_create";
    public static final String CREATE = "create";
    public static final String PERSONAL_EDIT_FINISH = "personal_edit_finish";
    public static final String EDIT = "edit";
    public static final String PERSONAL_CREATE_DELETE_DETAIL = "personal_create_deletedetail";
    public static final String PERSONAL_CREATE_DELETE_ROLE = "personal_create_deleterole";
    public static final String PERSONAL_CREATE_ADD_ROLE_CONFIRM = "personal_create_addroleconfirm";
    public static final String PERSONAL_CREATE_ADD_ROLE = "personal_create_addrole";
    public static final String PERSONAL_CREATE_PREVIEW = "personal_create_preview";
    public static final String PERSONAL_EDIT_ADD_PIC = "personal_edit_addpic";
    public static final String PERSONAL_CREATE_FINISH = "personal_create_finish";
    public static final String PERSONAL_MY_NOVELS = "personal_mynovels";
    public static final String WORKS = "works";
    public static final String PERSONAL_ITEM = "personal_item";
    public static final String PERSONAL_NEW_COMER = "personal_newcomer";


    /**
     * Screen name matching the ChapterWriteMessageFragment class, followed by the keys for leaving
     * or sharing after writing is finished.
     */
    public static final String CHAPTER_WRITE_MESSAGE_FRAGMENT = "ChapterWriteMessageFragment";
    public static final String FINISH_CREATING = "finishcreating";
    public static final String PERSONAL_FINISH_CREATING_SHARE = "personal_finishcreating_share";
    public static final String PERSONAL_FINISH_CREATING_BACK = "personal_finishcreating_back";

    /**
     * Keys for the chapter list screen; the works_deletecontent pair records the two answers to
     * the same delete prompt.
     */
    public static final String CHAT_CHAPTER_LIST_FRAGMENT = "ChatChapterListFragment";
    public static final String PERSONAL_WORKS_EDIT_TITLE = "personal_works_edittitle";
    public static final String PERSONAL_WORKS_ADD_CONTENT = "personal_works_addcontent";
    public static final String WORKS_EDIT_CONTENT = "works_editcontent";
    public static final String WORKS_DELETE_CONTENT = "works_deletecontent";
    public static final String WORKS_DELETE_CONTENT_YES = "works_deletecontent_yes";
    public static final String WORKS_DELETE_CONTENT_NO = "works_deletecontent_no";
    public static final String PERSONAL_WORKS_SHARE = "personal_works_share";
    public static final String PERSONAL_WORKS_BACK = "personal_works_back";
    public static final String WORKS_CLICK_CONTENT = "works_clickcontent";

    /**
     * Chapter detail screen, with its share, comment, like and start-reading keys.
     */
    public static final String CHAT_STORY_CHAPTER_DETAIL_FRAGMENT = "ZaldaVanChapterDetailFragment";
    public static final String CHAT_STORY = "ZaldaVan";
    public static final String COVER_SHARE = "cover_share";
    public static final String COVER_COMMENT = "cover_comment";
    public static final String COVER_LIKE = "cover_like";
    public static final String COVER_TO_READ = "CoverToRead";

    /**
     * Cover detail screen; cover_details_back and cover_details_share are its navigation and share
     * actions.
     */
    public static final String CHAT_STORY_DETAIL_COVER_FRAGMENT = "ZaldaVanDetailCoverFragment";
    public static final String COVER_DETAILS = "cover_details";
    public static final String COVER_BACK = "cover_back";
    public static final String DETAILS = "details";
    public static final String COVER_DETAILS_BACK = "cover_details_back";
    public static final String COVER_DETAILS_SHARE = "cover_details_share";

    /**
     * Content screen under the cover, with click, back and plain view keys.
     */
    public static final String CHAT_STORY_DETAIL_CONTENT_FRAGMENT = "ZaldaVanDetailContentFragment";
    public static final String COVER_CONTENT_CLICK = "cover_content_click";
    public static final String COVER_CONTENT_BACK = "cover_content_back";
    public static final String COVER_CONTENT = "cover_content";

    /**
     * Preview screen; its next and read keys continue from the cover details.
     */
    public static final String CHAT_STORY_PREVIEW_FRAGMENT = "ZaldaVanPreViewFragment";
    public static final String COVER_DETAILS_NEXT = "cover_details_next";
    public static final String COVER_DETAILS_READ = "cover_details_read";
    public static final String CLICK_READING = "clickreading";

    /**
     * Read-finish screen, including the level-up prompt with its accept and dismiss keys.
     */
    public static final String CHAT_STORY_READ_FINISH_FRAGMENT = "ZaldaVanReadFinishFragment";
    public static final String COVER_FINISH_READING_SHARE = "cover_finishreading_share";
    public static final String COVER_FINISH_READING_OTHERS = "cover_finishreading_others";
    public static final String FINISH_READING_COMMENT = "finishreading_comment";
    public static final String COVER_FINISH_READING_BACK = "cover_finishreading_back";
    public static final String LEVEL_UP = "lvup";
    public static final String COVER_LEVEL_UP_NOW = "cover_lvup_upnow";
    public static final String COVER_LEVEL_UP_BACK = "cover_lvup_back";
    public static final String FINISH_READING = "finishreading";

    /**
     * Reading list screen, with separate start and stop keys for automatic reading.
     */
    public static final String CHAT_STORY_READING_LIST_FRAGMENT = "ZaldaVanReadingListFragment";
    public static final String COVER_DETAILS_AUTO_READ = "cover_details_autoread";
    public static final String COVER_DETAILS_AUTO_READ_STOP = "cover_details_autoreadstop";
    public static final String COVER_DETAILS_AUTO_READ_START = "cover_details_autoreadstart";
    public static final String CLICK_AUTO_READING = "clickautoreading";

    /**
     * Screen names for the write-finish and write-info fragments; no action keys are defined
     * alongside them here.
     */
    public static final String CHAT_STORY_WRITE_FINISH_FRAGMENT = "ZaldaVanWriteFinishFragment";


    public static final String STORY_WRITE_INFO_FRAGMENT = "StoryWriteInfoFragment";


    /**
     * Comment flow keys shared by the detail and comment screens. The input_ pair records sending
     * versus cancelling the input box.
     */
    public static final String DIALOG_NOVEL_READ_LIST = "dialognovel_readlist";
    public static final String DETAIL_LIKE = "detail_like";
    public static final String DETAIL_SHARE = "detail_share";
    public static final String DETAIL_COMMENT = "detail_comment";
    public static final String COMMENT_INPUT = "comment_input";
    public static final String BOOK_DETAIL_COMMENT = "bookdetail_comment";
    public static final String COMMENT_LIKE = "comment_like";
    public static final String COMMENT_REPLY = "comment_reply";
    public static final String COMMENT_MORE = "comment_more";
    public static final String COMMENT_STOP = "comment_stop";
    public static final String COMMENT_DELETE = "comment_delete";
    public static final String INPUT_SEND_ID = "input_send_id";
    public static final String INPUT_CANCEL_ID = "input_cancel_id";
    public static final String BOOK_DETAIL_COMMENT_SUCCESS = "bookdetail_comment_suc";
    /**
     * Stem ending in an underscore, so the reply target is appended straight after it.
     */
    public static final String BOOK_DETAIL_REPLY = "bookdetail_reply_";
    public static final String BOOK_DETAIL_DELETE_COMMENT = "bookdetail_del_comment";

    /**
     * Screen name of the native store activity, followed by its home comment keys.
     */
    public static final String NATIVE_STORE_ACTIVITY = "NativeStoreActivity";

    public static final String HOME_COMMENT = "homecomment";
    /**
     * Each of these stems ends in an underscore and expects a suffix appended directly.
     */
    public static final String HOME_COMMENT_PUBLISH_MAIN = "homecomment_publishmaincomm_";
    public static final String HOME_COMMENT_REPLY_ADDITIONAL = "homecomment_replyadditionalcomm_";
    public static final String HOME_COMMENT_DELETE = "homecomment_delete_";
    public static final String HOME_COMMENT_ALL_BY_HOT = "homecomment_all_byhot_";
    public static final String HOME_COMMENT_ALL_BY_TIME = "homecomment_all_bytime_";
    public static final String HOME_COMMENT_ALL_SELECT_EDITOR = "homecomment_all_selecteditor_";

    /**
     * Returns "_" + value, or an empty string when value is null or empty, so callers can append
     * the result unconditionally. "top" + addUnderscorePrefix("3") gives "top_3", while a null
     * argument leaves "top" unchanged.
     */
    public static String addUnderscorePrefix(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return "_" + value;
    }
}
