/*
 * Defines public string constants that other code uses by name instead of repeating literals. Each
 * value is its constant's name in lower case; for example, APP_OPEN holds "app_open". Since the
 * names are unique, no two constants share a value, so each string maps back to exactly one
 * constant. Every field is a static final String set from a literal, which makes it a compile-time
 * constant that javac copies into each class using it. A changed value therefore only reaches
 * classes recompiled against the new one.
 */
package analytics;

/**
 * Silences IDE warnings for any constant here that no code references; it has no effect at run
 * time.
 */
@SuppressWarnings("unused")
public final class EventKeys {
    /**
     * Created once when the class initialises. All other fields are static, so the instance holds
     * no state, and each constant can be reached through the class name either way.
     */
    public static final EventKeys INSTANCE = new EventKeys();

    /**
     * Matching on these values is by exact, case-sensitive string, so "App_Open" would not equal
     * APP_OPEN. New entries follow the same lower-case, underscore-separated form.
     */
    public static final String APP_OPEN = "app_open";

    /**
     * is_login, is_purchase and is_recharge share the is_ stem but are independent literals; none
     * is built from another at run time.
     */
    public static final String IS_LOGIN = "is_login";

    public static final String CHANNEL = "channel";

    public static final String LOCALE = "locale";

    /**
     * version_code and version_name are two separate keys; this class stores only the key text and
     * reads no version or locale value itself.
     */
    public static final String VERSION_CODE = "version_code";

    public static final String VERSION_NAME = "version_name";

    public static final String REGION = "region";

    public static final String LANGUAGE = "language";

    public static final String IS_PURCHASE = "is_purchase";

    public static final String IS_RECHARGE = "is_recharge";

    /**
     * signup_time, and further on read_time and watch_time, are key names only; no timestamp or
     * duration is computed anywhere in this class.
     */
    public static final String SIGNUP_TIME = "signup_time";

    public static final String TEST_GROUP_ID = "test_group_id";

    public static final String AD_STATUS = "ad_status";

    public static final String BOOKSHELF_BOOK_COUNT = "bookshelf_book_count";

    /**
     * As constant expressions, these fields can be used as case labels in a switch over a String,
     * which a non-final or computed field could not.
     */
    public static final String BOOK_NAME = "book_name";

    public static final String AUTHOR = "author";

    public static final String TAGS = "tags";

    public static final String BOOK_STATUS = "book_status";

    public static final String CHAPTER_CNT = "chapter_cnt";

    public static final String WORD_CNT = "word_cnt";

    public static final String SOURCE = "source";

    public static final String BOOK_ID = "book_id";

    public static final String BOOK_TYPE = "book_type";

    public static final String IS_PAID_CHAPTER = "is_paid_chapter";

    public static final String IS_LAST_CHAPTER = "is_last_chapter";

    /**
     * page is also the stem of first_page, second_page and page_set further down. Those are
     * separate literals, so renaming this one changes none of them.
     */
    public static final String PAGE = "page";

    public static final String POSITION = "position";

    public static final String CHANNEL_ID = "channel_id";

    public static final String CHANNEL_NAME = "channel_name";

    public static final String CATEGORY_NAME = "category_name";

    public static final String SET_UP = "set_up";

    public static final String SPACE_SET = "space_set";

    /**
     * background_color and background_color_adjustment differ only by suffix, as do font_size and
     * font_size_adjustment. Each pair is two distinct strings, so the suffix must be chosen
     * deliberately.
     */
    public static final String BACKGROUND_COLOR = "background_color";

    public static final String FONT_STYLE_ADJUSTMENT = "font_style_adjustment";

    public static final String SPACE_ADJUSTMENT = "space_adjustment";

    public static final String HORIZONTAL_SET = "horizontal_set";

    public static final String NIGHT_MODE_ADJUSTMENT = "night_mode_adjustment";

    public static final String BACKGROUND_COLOR_ADJUSTMENT = "background_color_adjustment";

    public static final String FONT_SIZE_ADJUSTMENT = "font_size_adjustment";

    public static final String BRIGHTNESS_ADJUSTMENT = "brightness_adjustment";

    public static final String ORDER_END = "order_end";

    public static final String IS_DEFAULT_ENTER = "is_default_enter";

    public static final String CHAPTER_ID = "chapter_id";

    /**
     * The value is paidchapter_id, with no underscore after paid, while is_paid_chapter above has
     * one. Since matching is literal, each key must be used with its own spelling.
     */
    public static final String PAIDCHAPTER_ID = "paidchapter_id";

    public static final String CHAPTER_NAME = "chapter_name";

    public static final String SCORE = "score";

    /**
     * tagname, tags and tag_list are three distinct keys; a shared stem does not make them
     * interchangeable.
     */
    public static final String TAGNAME = "tagname";

    public static final String BUTTON_CLICK = "button_click";

    public static final String POP_UP_CLICK = "pop_up_click";

    public static final String MODULE_NAME = "module_name";

    public static final String DEEPLINK_OPEN = "deeplink_open";

    public static final String PUSH_RECEIVE = "push_receive";

    public static final String DEEPLINK_GOT = "deeplink_got";

    public static final String PUSH_EXPOSE = "push_expose";

    public static final String LOGIN_TYPE = "login_type";

    public static final String PUSH_CLICK = "push_click";

    public static final String PUSH_ID = "push_id";

    /**
     * Many values pair a stem with _expose and _click, such as home_page, book_details, banner,
     * topic and writer_recommend; each half of a pair is its own constant.
     */
    public static final String HOME_PAGE_EXPOSE = "home_page_expose";

    public static final String MODULE_ID = "module_id";

    public static final String MODULE_TYPE = "module_type";

    public static final String MODULE_STYLE = "module_style";

    public static final String BOOK_MODULE = "book_module";

    public static final String HOME_PAGE_CLICK = "home_page_click";

    public static final String SEARCH_BAR_CLICK = "search_bar_click";

    public static final String BOOK_DETAILS_EXPOSE = "book_details_expose";

    public static final String BOOK_DETAILS_CLICK = "book_details_click";

    public static final String FONT_NAME = "font_name";

    public static final String FONT_SIZE = "font_size";

    public static final String SPACE_VALUE = "space_value";

    public static final String HORIZONTAL_SCREEN = "horizontal_screen";

    public static final String BRIGHTNESS_NUMBER = "brightness_number";

    public static final String BACKGROUND = "background";

    public static final String BOOK_READ_BEGIN = "book_read_begin";

    public static final String BOOK_LAST_EXPOSE = "book_last_expose";

    public static final String TOP_UP_EXPOSE = "top_up_expose";

    public static final String TOP_UP_CLICK = "top_up_click";

    public static final String BILLING_ID = "billing_id";

    public static final String AMOUNT = "amount";

    public static final String BOOK_EXPOSE = "book_expose";

    /**
     * topup_return and topup_cancel have no underscore inside topup, while top_up_expose and
     * top_up_click do, so the two pairs share no common prefix string.
     */
    public static final String TOPUP_RETURN = "topup_return";

    public static final String TOPUP_CANCEL = "topup_cancel";

    public static final String BOOKSHELF_BOOK_LIST = "bookshelf_book_list";

    public static final String BOOK_CLICK = "book_click";

    public static final String BOOKSHELF_CLICK = "bookshelf_click";

    public static final String BOOKSHELF_DELETE = "bookshelf_delete";

    public static final String DELETE_TYPE = "delete_type";

    /**
     * billing_ids and amounts differ from billing_id and amount by one trailing s, so swapping
     * them still compiles and yields the other string.
     */
    public static final String BILLING_IDS = "billing_ids";

    public static final String AMOUNTS = "amounts";

    public static final String CHANNEL_EXPOSE = "channel_expose";

    public static final String CHANNEL_CLICK = "channel_click";

    public static final String CHANNEL_GET = "channel_get";

    public static final String ME_CLICK = "me_click";

    /**
     * name is a bare one-word value, distinct from compound keys such as channel_name,
     * chapter_name or topic_name.
     */
    public static final String NAME = "name";

    public static final String INTERESTED_BOOK_EXPOSE = "interested_book_expose";

    public static final String IS_READ = "is_read";

    public static final String DISCOUNT_TYPE = "discount_type";

    public static final String TIP = "tip";

    public static final String IS_VOUCHER = "is_voucher";

    public static final String IS_PURCHASE_ID = "is_purchase_id";

    public static final String END_TYPE = "end_type";

    public static final String IS_WATCH = "is_watch";

    public static final String ERROR_CODE = "error_code";

    public static final String END_WAY = "end_way";

    public static final String TURN_PAGE_TYPE = "turn_page_type";

    public static final String IS_NEW_GUIDE = "is_new_guide";

    public static final String IS_SUCCESS_OPEN = "is_success_open";

    public static final String IS_SUCCESS_ENTER = "is_success_enter";

    public static final String IS_SUCCESS_CLAIM = "is_success_claim";

    public static final String HORIZONTAL_PAGE = "horizontal_page";

    public static final String READ_PROGRESS = "read_progress";

    public static final String IS_ADD_BOOKSHELF = "is_add_bookshelf";

    public static final String WRITER_RECOMMEND_LIST = "writer_recommend_list";

    public static final String WRITER_BOOK_LIST = "writer_book_list";

    public static final String INTERESTED_BOOK_LIST = "interested_book_list";


    /**
     * type is likewise bare and is unrelated to book_type, module_type or button_type, which are
     * separate literals.
     */
    public static final String TYPE = "type";

    public static final String CATEGORY_LIST = "category_list";

    public static final String CATEGORY_DETAILS_EXPOSE = "category_details_expose";

    public static final String STATUS_NAME = "status_name";

    public static final String GENER_LIST = "gener_list";

    public static final String TAG_LIST = "tag_list";

    public static final String CHAPTER_EXPOSE = "chapter_expose";

    public static final String ORDER_EXPOSE = "order_expose";

    public static final String IS_NORMAL_EXPOSE = "is_normal_expose";

    public static final String BOOK_READ_END = "book_read_end";

    public static final String TOPIC_DETAILS_EXPOSE = "topic_details_expose";

    public static final String MISSION_CLICK = "mission_click";

    public static final String SIGN_MODULE_CLICK = "sign_module_click";

    /**
     * url and banner_url are separate keys; the shorter one carries no banner_ prefix.
     */
    public static final String URL = "url";

    public static final String OPERATION_EXPOSE = "operation_expose";

    public static final String OPERATION_CLICK = "operation_click";

    public static final String MISSION_NAME = "mission_name";

    /**
     * sign is a prefix of sign_expose, sign_module_click and sign_module_expose, but those are
     * full literals of their own, not composed from it.
     */
    public static final String SIGN = "sign";

    public static final String BUTTON_TYPE = "button_type";

    public static final String CHANNEL_RECOMMEND_EXPOSE = "channel_recommend_expose";

    public static final String CHANNEL_RECOMMEND_CLICK = "channel_recommend_click";

    public static final String BANNER_EXPOSE = "banner_expose";

    public static final String BANNER_CLICK = "banner_click";

    public static final String BANNER_ID = "banner_id";

    public static final String BANNER_URL = "banner_url";

    public static final String BANNER_CHANNEL = "banner_channel";

    public static final String CATEGORY_LIST_EXPOSE = "category_list_expose";

    public static final String CATEGORY_LIST_CLICK = "category_list_click";

    public static final String CATEGORY_DETAILS_BOOK_CLICK = "category_details_book_click";

    public static final String CATEGORY_DETAILS_STATUS_CLICK = "category_details_status_click";

    public static final String CATEGORY_DETAILS_TAG_CLICK = "category_details_tag_click";

    public static final String TOPIC_NAME = "topic_name";

    public static final String TOPIC_ID = "topic_id";

    public static final String TOPIC_CLICK = "topic_click";

    public static final String TOPIC_EXPOSE = "topic_expose";

    public static final String SHARE_CHANNEL = "share_channel";

    public static final String SHARE_RESULT = "share_result";

    public static final String SHARE_DETAILS_CLICK = "share_details_click";

    public static final String WRITER_EXPOSE = "writer_expose";

    public static final String WRITER_RECOMMEND_CLICK = "writer_recommend_click";

    public static final String WRITER_RECOMMEND_EXPOSE = "writer_recommend_expose";

    public static final String WRITER_AUTHOR_CLICK = "writer_author_click";

    public static final String WRITER_BOOK_EXPOSE = "writer_book_expose";

    public static final String TEXT_PREVIEW = "text_preview";

    /**
     * subscription_show, subscription_click and subscription_close share one stem and differ only
     * in the final word.
     */
    public static final String SUBSCRIPTION_SHOW = "subscription_show";

    public static final String SUBSCRIPTION_CLICK = "subscription_click";

    public static final String SUBSCRIPTION_CLOSE = "subscription_close";

    public static final String READ_TIME = "read_time";

    public static final String IS_AUTO_PURCHASE = "is_auto_purchase";

    public static final String WHETHER_OPEN = "whether_open";

    public static final String READ_CHAPTER = "read_chapter";

    public static final String OPERATION_ID = "operation_id";

    /**
     * module_position, module_id, module_type and module_style share the module_ stem, and
     * position above is a fourth, separate key.
     */
    public static final String MODULE_POSITION = "module_position";

    public static final String FRAME_ID = "frame_id";

    public static final String WATCH_TIME = "watch_time";

    public static final String FIRST_PAGE = "first_page";

    public static final String SECOND_PAGE = "second_page";

    public static final String PAGE_SET = "page_set";

    public static final String BEGIN_CHAPTER_ID = "begin_chapter_id";

    public static final String ORDER_CLICK = "order_click";

    public static final String POP_UP_EXPOSE = "pop_up_expose";

    public static final String SIGN_EXPOSE = "sign_expose";

    public static final String SIGN_MODULE_EXPOSE = "sign_module_expose";

    public static final String ACTIVITY_MODULE_EXPOSE = "activity_module_expose";

    public static final String ACTIVITY_MODULE_CLICK = "activity_module_click";

    public static final String MISSION_EXPOSE = "mission_expose";

    public static final String TOPIC_DETAILS_CLICK = "topic_details_click";

    /**
     * The order of declaration has no effect on any value or caller, so new constants may be added
     * at any point in the class.
     */
    public static final String BOOKSHELF_TEST_EXPOSE = "bookshelf_test_expose";
}
