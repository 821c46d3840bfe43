/*
 * Holds the app's fixed endpoint strings and the helpers that turn raw or relative addresses into
 * request URLs. toAbsoluteUrl and toAppUrl make relative input absolute. appendSessionParams and
 * processAndAppendParams then add account, device, language, country, locale, sales and session
 * parameters, but only when isOwnHost accepts the host and the url has no &p2= or &p3=.
 * appendZysignParams and getEncodedZysign take a signature from Account when it holds a token.
 * buildSessionParams returns the same parameter tail, plus scheme_id, as a bare string, and a few
 * of the URL fields are mutable statics shared by every caller.
 */
package com.torbedor.iReader.app;

import account.BaseAccountRequest;
import account.SolutionConfig;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.Util;

import locale.LocaleUtil;

/**
 * Has only static members and no instance state, so every caller reads and writes the same shared
 * fields.
 */
public class URL {
	public static final String LOCAL_SOFT_UPDATE_CHECK = "local://SoftUpdateCheck";
	public static final String LOCAL_CHECK_UPDATE_ONLINE = "local://CheckUpdateOnline";
	public static final String LOCAL_SOFT_DOWN = "local://SoftDown";
	public static final String LOCAL_LBS = "local://LBS";
	public static final String LOCAL_DOWNLOAD_NOTIFICATION = "local://download/notification";
    public static final String LOCAL_SOFT_PAGE= "local://SoftPage";
	public static final String PUSH_GETUI = "three://push/getui";
	public static final String SPLASH_URL = "splash://url";
	public static final String SPLASH_WELCOME = "splash://welcome";

	/**
	 * The concatenation runs once, when the class is first initialized, so it keeps whatever
	 * APP.getPackageName returned at that moment.
	 */
	public static final String URL_PLAY_STORE = "https://play.google.com/store/apps/details?id=" + APP.getPackageName();
	/**
	 * Ends with an open query parameter: the search phrase is appended straight after it, and
	 * nothing in this class encodes it.
	 */
	public static final String URL_GOOGLE_SEARCH = "http://www.google.com/search?&as_epq=";
	
	public static final String URL_FEEDBACK_PHP = "https://abs.bookhub.example/zyhw/u/p/feedback.php?key=1U10&random=1";
	@Deprecated
	public static final String URL_FEEDBACK_1U9 = "https://abs.bookhub.example/zyhw/u/p/api.php?key=1U9&Act=feedback" ;
	public static final String URL_FEEDBACK_LEGACY = "https://abs.bookhub.example/zyhw/u/p/feedback.php";
	public static final String URL_FEEDBACK_ACT = "https://act.handheld.example/feedback";
	public static final String URL_MY_FEEDBACK = "https://abs.bookhub.example/zyhw/app/app.php?ca=Feedback.MyFeedBack";
	public static final String URL_FACEBOOK = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=facebook";

	public static final String URL_VIP_PROTOCOL = "https://abs.bookhub.example/zyhw/app/app.php?ca=Vip.VipProtocol";
	public static final String URL_VIP_PROBLEM = "https://abs.bookhub.example/zyhw/app/app.php?ca=Vip.VipProblem";

	public static final String URL_TASK_CONFIGURE = "https://api.bookhub.example/common/task/configure";
	public static final String URL_TASK_REPORT = "https://uc.bookhub.example/user/scomm/task_report";
	public static final String URL_SHARE_REPORT = "https://uc.bookhub.example/user/scomm/share_report";
	public static final String URL_COMMENT_LIST = "https://api.bookhub.example/store/comment/list";
	public static final String URL_COMMENT_ADD = "https://api.bookhub.example/store/comment/add";
	public static final String URL_COMMENT_INFO = "https://api.bookhub.example/store/comment/info";
	public static final String URL_COMMENT_DELETE = "https://api.bookhub.example/store/comment/delete";
	public static final String URL_COMMENT_LIKE = "https://api.bookhub.example/store/comment/like";
	public static final String URL_COMMENT_DETAIL = "https://api.bookhub.example/store/comment/detail";
	public static final String URL_BOOK_COMMENTS_API = "https://abs.bookhub.example/zyhw/app/app.php?ca=Book_Comments.CommentApi&launch=newtabpage";

	@Deprecated
	public static final String URL_GET_SALES = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=get_sales";
	/**
	 * Ends with bookId= so the caller appends the id directly; the same open-ended pattern holds
	 * for every constant below that ends in '=' or '?'.
	 */
	public static final String URL_REWARD = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=reward&key=AR100&bookId=";
	/**
	 * Ends with '?', so appendSessionParams finds a '?' and joins its parameters with '&' rather
	 * than starting a new query.
	 */
	public static final String URL_RESOURCE_PACK = "https://abs.bookhub.example/download_ext/rec/getResourcePack?";
	public static final String URL_POPUP_THAI = "https://api.bookhub.example/activity/popup_thai";
	/** APP终端跳转调用支付页 */
	public static final String URL_RECHARGE_IN_PAGE = "https://pay.bookhub.example/Recharge/rechargeInPage";

	public static final String URL_BOOK_TAG_ALL = "https://api.bookhub.example/store/book/tag/all";
	public static final String URL_SUBJECT_LIST = "https://api.bookhub.example/store/subject/list";
	public static final String URL_SUBJECT_INFO = "https://api.bookhub.example/store/subject/info";
	public static final String URL_BOOK_DETAIL = "https://api.bookhub.example/store/book/detail";
	/**
	 * The book id is appended after book_id=, with no encoding done here.
	 */
	public static final String URL_COVER_PIC = "https://api.bookhub.example/store/book/cover_pic?book_id=";
	public static final String URL_USER_PROFILE_GET = "https://api.bookhub.example/user/profile/get";
	public static final String URL_USER_PROFILE_UPDATE = "https://api.bookhub.example/user/profile/update";
	public static final String URL_PREFER_TAGS_SET = "https://api.bookhub.example/store/prefer_tags/set";
	public static final String URL_BOOK_CHAPTERS = "https://api.bookhub.example/store/book/chapters";
	public static final String URL_BOOK_RELATED = "https://api.bookhub.example/store/book/related";
	public static final String URL_CHAPTER_LIST_VERSION = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=getChapterListVersion&dt=xml";
	public static final String URL_HOMEPAGE = "http://www.handheld.example";
	public static final String URL_VERSION_UPDATE = "https://api.bookhub.example/common/version/update";
	public static final String URL_INSTAGRAM = "https://www.instagram.com/bookhubapp/";

	public static final String URL_DOWNLOAD_BATCH_OPTIONS = "https://api.bookhub.example/download/batch_options";
	public static final String URL_DOWNLOAD_CHAPTER_NEW = "https://api.bookhub.example/download/chapter/new";
	/**
	 * The book id follows bid=; this address sits on the main host, so isOwnHost accepts it.
	 */
	public static final String URL_DOWNLOAD_REDIRECT = "https://abs.bookhub.example/r/download?type=3&bid=";
	public static final String URL_DOWNLOAD_EXT = "https://abs.bookhub.example/download_ext";
	public static final String URL_BATCH_DOWNLOAD_CHAPTERS = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=batchDownloadChapteres&bid=";
	public static final String URL_ONE_KEY_DOWN = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=getOneKeyDown&bid=";
	/**
	 * Ends in '?', so callers append name=value pairs with no separator of their own before the
	 * first pair.
	 */
	public static final String URL_REPLY_SPECIALIST = "https://uc.bookhub.example/cmnt/booklist/client/client_reply_specialist_v1?";
	public static final String URL_REPLY_ALL_LIST = "https://uc.bookhub.example/cmnt/booklist/client/client_reply_allist_v1?";
	public static final String URL_MULTI_BOOK_SHARE = "https://uc.bookhub.example/cmnt/booklist/client/client_multi_book_share_v1?";
	public static final String URL_DOWNLOAD_TRIAL = "https://api.bookhub.example/download/trial";
	public static final String URL_DRM_TIMESTAMP = "https://api.bookhub.example/download/drm/timestamp";
	public static final String URL_DRM_CARTOON = "https://api.bookhub.example/download/drm/cartoon";
	public static final String URL_DRM_AUTH = "https://api.bookhub.example/download/drm/auth";
	public static final String URL_DRM_EBK = "https://api.bookhub.example/download/drm/ebkdrm";
	public static final String URL_SECTION_BOOKS = "https://api.bookhub.example/store/section/books";

	/**
	 * These three fields and dynamicUrl are not final, so any code may replace them at run time,
	 * and every reader then sees the last value assigned.
	 */
	public static String URL_DYNAMIC_DOWNLOAD = "https://abs.bookhub.example/download_ext/dl_dyn?type=9";
	public static String URL_CLOUD_DOWNLOAD = "https://abs.bookhub.example/r/download?type=2&pr=0&price=0&feeUnit=20&isCloud=1";
	public static String URL_APP_DOWNLOAD_CALLBACK = "https://abs.bookhub.example/zyhw/u/p/app.php?key=AR&action=appdownloadCallback";
	/**
	 * Starts empty; no method in this class reads or writes it.
	 */
	public static String dynamicUrl = "";

	public static final String URL_COMIC_CHAPTER = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=ComicChapter";
	public static final String URL_RECHARGE_LIST = "https://api.bookhub.example/account/recharge/list";
	public static final String URL_COUPON_INFO = "https://api.bookhub.example/account/coupon/info";
	public static final String URL_ASSET_LIST = "https://api.bookhub.example/account/asset/list";
	@Deprecated
	public static final String URL_CHARGE_VIP = "https://api.bookhub.example/account/charge/vip";
	public static final String URL_CHARGE_VIP_NOVELFUL = "https://api.bookhub.example/account/charge/vip/novelful";
	public static final String URL_CHARGE_INFO_ANDROID = "https://api.bookhub.example/account/charge/info/android";
	public static final String URL_CHARGE_GOOGLEPLAY_NOTIFY = "https://api.bookhub.example/account/charge/googleplay/notify";
	public static final String URL_CHARGE_RESULT_ANDROID = "https://api.bookhub.example/account/charge/result/android";

	public static final String URL_BOOK_DETAIL_CLIENT = "https://abs.bookhub.example/zyhw/u/p/book.php?pk=CLIENT_BOOK_DETAIL&key=17B";
	public static final String URL_BOOK_VIEW0 = "https://abs.bookhub.example/zyhw/u/p/book.php?pk=client_bookView0&key=17B";
	public static final String URL_BOOK_VIEW1 = "https://abs.bookhub.example/zyhw/u/p/book.php?pk=client_bookView1&key=17B";
	public static final String URL_BOOK_VIEW2 = "https://abs.bookhub.example/zyhw/u/p/book.php?pk=client_bookView2&key=17B";
	/**
	 * Refers to constants declared further down; this is legal and yields the full strings because
	 * those fields are compile-time constants whose values are inlined, not read in declaration
	 * order. The array itself is mutable and shared.
	 */
	public static String URL_PRESET_LIST[] = { URL.URL_BOOK_4B4,URL.URL_BOOK_1K1,URL.URL_BOOK_1P1,URL.URL_CHANNEL_INDEX,URL.URL_USER_1U1 };
	
	
	public static final String URL_ORDER_SET = "https://abs.bookhub.example/zyhw/u/p/user.php?action=orderSet";
	public static final String URL_ORDER_BATCH = "https://abs.bookhub.example/zyhw/app/app.php?ca=Order_Batch.Index&source=client";
	/**
	 * The bid value is appended directly after bid=.
	 */
	public static final String URL_ORDER_TMP_INFO = "https://abs.bookhub.example/zyhw/u/p/order.php?Act=getOrderTmpInfo&bid=";

	/**
	 * Its host ends with the download suffix that isOwnHost excludes, so appendSessionParams
	 * leaves this address without session parameters.
	 */
	public static final String URL_BOOK_TXT_FILE = "http://book.d.pageworks.example/group1/M00/77/AD/wKgHPVVa2CWEV2TCAAAAAHkj3Uc317259337.txt";

	/**
	 * Carries no query, so appendSessionParams starts one with '?' when given this address
	 * unchanged.
	 */
	public static final String URL_API_PHP = "https://abs.bookhub.example/zyhw/u/p/api.php";
	public static final String URL_FIND_BOOK = "https://abs.bookhub.example/zyhw/u/p/api.php?key=1U10&Act=findBook";
	public static final String URL_FIND_ERROR = "https://abs.bookhub.example/zyhw/u/p/api.php?key=1U11&Act=findError";
	@Deprecated
	public static final String URL_GET_COUNTRY_CODE = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=getCountryCode";
	/**
	 * Both getSource and uninstall end with an open parameter that the caller fills in.
	 */
	public static final String URL_GET_SOURCE = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=getSource&type=";
	public static final String URL_UNINSTALL = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=uninstall&code=";
	public static final String URL_SIDE_APP = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=sideApp";
	public static final String URL_BOOK_1K1 = "https://abs.bookhub.example/zyhw/u/p/book.php?key=1K1";
	public static final String URL_BOOK_1P1 = "https://abs.bookhub.example/zyhw/u/p/book.php?key=1P1";
	public static final String URL_BOOK_4B4 = "https://abs.bookhub.example/zyhw/u/p/book.php?key=4B4";
	/**
	 * Uses plain http on a host outside the domains isOwnHost accepts, so no account or device
	 * parameters are added to log requests.
	 */
	public static final String HOST_LOG_AGENT = "http://log-collector.example";
	public static final String URL_LOG_AGENT = "http://log-collector.example/log-agent/log";

	public static final String URL_EYESHIELD = "https://abs.bookhub.example/zyhw/app/app.php?ca=TopicPage.Eyeshield"; // 护眼模式
	public static final String URL_ACTIVITY_LIST = "https://api.bookhub.example/store/activity/list";
	public static final String URL_DEL_FAVORITE = "https://uc.bookhub.example/cmnt/booklist/client/client_del_favorite_v1";
	public static final String URL_DEL_FAVORITE_ALT = "https://uc.bookhub.example/cmnt/booklist/client/client_del_favorite_v1";

    /**
     * The book id is appended after bookId=; the trailing space inside the source line is outside
     * the string.
     */
    public static final String URL_CPT_UPD_ADD = "https://abs.bookhub.example/zyhw/u/p/api.php?key=4U5&Act=UC2BusiAll&action=cptUpdAdd&bookId="; 
    
    public static final String URL_USER_1U1 = "https://abs.bookhub.example/zyhw/u/p/user.php?key=1U1";
    public static final String URL_SINGLE_CHAPTER_LIST = "https://api.bookhub.example/account/single_chapter/list";
	public static final String URL_CHAPTERS_LIST = "https://api.bookhub.example/account/chapters/list";
	public static final String URL_OTHERS_RECHARGE_LIST = "https://api.bookhub.example/account/others_recharge/list";
	
	public static final String URL_USER_SPACE_PROFILE = "https://abs.bookhub.example/zyhw/app/app.php?ca=User_Space.Profile";
	public static final String URL_CERTIFICATION_WAIT_PAGE = "https://abs.bookhub.example/zyhw/app/app.php?ca=User_Certification.WaitPage";
	public static final String URL_MY_ASSETS = "https://abs.bookhub.example/zyhw/app/app.php?ca=Myassets.Index";
	public static final String URL_CHANNEL_INDEX = "https://abs.bookhub.example/zyhw/app/app.php?ca=Channel.Index&key=FDA";
	/**
	 * Both cart addresses end with usr=, so the caller appends the user value; getUsrParam reads
	 * that same parameter back out of a full url.
	 */
	public static final String URL_CART_INDEX = "https://abs.bookhub.example/zyhw/app/app.php?ca=Cart.Index&key=GW1&usr=";
	public static final String URL_CART_NUM = "https://abs.bookhub.example/zyhw/app/app.php?ca=Cart.Num&usr=";
	public static final String URL_USER_GIFT_CENTER = "https://abs.bookhub.example/zyhw/app/app.php?ca=User_GiftCenter.Index";
	public static final String URL_STORE_NAV = "https://api.bookhub.example/store/nav";
	public static final String URL_STORE_CHANNEL = "https://api.bookhub.example/store/channel";
	public static final String URL_STORE_CATEGORY = "https://api.bookhub.example/store/category";
	public static final String URL_SIGN_INDEX = "https://abs.bookhub.example/zyhw/app/app.php?ca=Sign.Index";
	public static final String URL_TASK_INDEX = "https://abs.bookhub.example/zyhw/app/app.php?ca=Task.Index";
	public static final String URL_ACT_BOOK_RECOMMEND_ONE = "https://api.bookhub.example/store/act_and_book/recommend_one";
	public static final String URL_RECHARGE_GOOGLE = "https://abs.bookhub.example/zyhw/app/app.php?ca=Recharge_Google.Index";
	public static final String URL_BOOK_PRICE = "https://api.bookhub.example/store/book/price";
	public static final String URL_BOXEDSET_BOOKS = "https://api.bookhub.example/store/book/boxedset_books";
	public static final String URL_PURCHASED = "https://api.bookhub.example/download/purchased";
	public static final String URL_CATEGORY_BOOKS = "https://api.bookhub.example/store/category/books";

	/**
	 * The three ISBN addresses take the code appended after isbnCode=.
	 */
	public static final String URL_BOOK_VIEW0_ISBN = "https://abs.bookhub.example/zyhw/u/p/book.php?pk=client_bookView0&key=4BISBN1&isbnCode=";
	public static final String URL_BOOK_VIEW1_ISBN = "https://abs.bookhub.example/zyhw/u/p/book.php?pk=client_bookView1&key=4BISBN1&isbnCode=";
	public static final String URL_BOOK_VIEW2_ISBN = "https://abs.bookhub.example/zyhw/u/p/book.php?pk=client_bookView2&key=4BISBN1&isbnCode=";
	
	public static final String URL_GET_FAVORITE = "https://uc.bookhub.example/cmnt/booklist/client/client_get_favorite_v1";
	public static final String URL_ADD_FAVORITE = "https://uc.bookhub.example/cmnt/booklist/client/client_add_favorite_v1?";

	public static final String URL_USER_UPLOAD_PHOTO = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=userUploadPhoto";
	public static final String URL_TASK_INFO = "https://abs.bookhub.example/zyhw/app/app.php?ca=Task.TaskInfo&taskid=146";
	public static final String URL_ZALDAVAN_LIST = "https://api.bookhub.example/zaldavan/list";

	public static final String URL_SBIND_PHONE = "https://uc.bookhub.example/user/sbind/phone";
	public static final String URL_SBIND_THIRD = "https://uc.bookhub.example/user/sbind/third";
	public static final String URL_SBIND_ALL = "https://uc.bookhub.example/user/sbind/all";
	public static final String URL_PASSWORD_SMS_RESET = "https://uc.bookhub.example/user/spassword/ssreset";
	public static final String URL_PASSWORD_CHANGE = "https://uc.bookhub.example/user/spassword/change";
	public static final String URL_PASSWORD_CHANGE_BY_SID = "https://uc.bookhub.example/user/spassword/change_by_sid";
	
	

	public static final String URL_ALL_TAGS = "https://uc.bookhub.example/cmnt/booklist/client/client_all_tags_v1";
	public static final String URL_LIKE_ADDITION = "https://uc.bookhub.example/cmnt/booklist/client/client_like_addition_v1?";
	public static final String URL_BOOKLIST_LIKE = "https://uc.bookhub.example/cmnt/booklist/client/client_like_v1?";
	public static final String URL_BOOKLIST_INFO = "https://uc.bookhub.example/cmnt/booklist/client/client_booklist_info_v2?";
	public static final String URL_BOOKLIST_DETAIL = "https://abs.bookhub.example/zyhw/app/app.php?ca=Booklist.Detail&key=4B552_";
	public static final String URL_BOOKLIST_INDEX_PAGE = "https://uc.bookhub.example/cmnt/booklist/client/client_indexpage_v1";
	public static final String URL_BOOKLIST_LIST = "https://uc.bookhub.example/cmnt/booklist/client/client_list_v1";
	public static final String URL_BOOKLIST_BY_TAG = "https://uc.bookhub.example/cmnt/booklist/client/client_list_by_tag_v1";
	public static final String URL_MY_BOOKLIST = "https://uc.bookhub.example/cmnt/booklist/client/client_my_list_v1";
	public static final String URL_DELETE_BOOKLIST = "https://uc.bookhub.example/cmnt/booklist/client/client_delete_booklist_v1";
	public static final String URL_UPDATE_BOOKLIST = "https://uc.bookhub.example/cmnt/booklist/client/client_update_booklist_v1?";
	public static final String URL_LIST_BOOKLIST_COMMENT = "https://uc.bookhub.example/cmnt/booklist/client/client_list_booklist_comment_v1?";
	public static final String URL_USER_INFO = "https://api.bookhub.example/user/info";
	public static final String URL_USER_INFO_SCOMM = "https://uc.bookhub.example/user/scomm/user_info";
	public static final String URL_GEN_AUTH_CODE = "https://uc.bookhub.example/user/slogin/genauthcode";
	public static final String URL_SET_QRCODE = "https://uc.bookhub.example/user/slogin/setqrcode";
	/**
	 * Although it uses plain http, its host lies under a domain isOwnHost accepts, so
	 * appendSessionParams adds the full parameter set to it.
	 */
	public static final String URL_NETWORK_HTML = "http://ah2.leafsoft.example/zyhw/network.html";
	public static final String URL_MORE_BOOKS_INFO = "https://uc.bookhub.example/cmnt/booklist/client/client_more_books_info_v2?";
	public static final String URL_SUBMIT_BOOKLIST_COMMENT = "https://uc.bookhub.example/cmnt/booklist/client/client_submit_booklist_comment_v1?";
	public static final String URL_DELETE_COMMENT = "https://uc.bookhub.example/cmnt/booklist/client/client_delete_comment_v1?";
	public static final String URL_LOGIN = "https://uc.bookhub.example/user/slogin";
	public static final String URL_DELETE_BOOK = "https://uc.bookhub.example/cmnt/booklist/client/client_delete_book_v1?";
	public static final String URL_LOGIN_SMS = "https://uc.bookhub.example/user/slogin/sms";
	public static final String URL_LOGIN_AUTO = "https://api.bookhub.example/user/login/auto";
	public static final String URL_LOGIN_BINDING = "https://api.bookhub.example/user/login/binding";
	public static final String URL_LOGIN_PHONE = "https://uc.bookhub.example/user/slogin/phone";
	public static final String URL_LOGIN_EMAIL = "https://uc.bookhub.example/user/slogin/email";
	public static final String URL_LOGIN_GOOGLE = "https://api.bookhub.example/user/login/google";
	public static final String URL_LOGIN_AUTHCODE = "https://uc.bookhub.example/user/slogin/authcode";
    public static final String URL_PASSWORD_SMAIL_CODE_SEND = "https://uc.bookhub.example/user/spcode/send";   
	public static final String URL_SMAIL_ACTIVATE = "https://uc.bookhub.example/user/smail/activate";
	public static final String URL_SMAIL_VERIFY = "https://uc.bookhub.example/user/smail/verify";
	public static final String URL_SMAIL_LOGIN_PCODE = "https://uc.bookhub.example/user/smail/login/pcode";
	public static final String URL_SMAIL_BIND_PCODE = "https://uc.bookhub.example/user/smail/bind/pcode";
	public static final String URL_SMAIL_PASSWORD_FORGET = "https://uc.bookhub.example/user/smail/password/forget";
	public static final String URL_PUSH_REGISTER = "https://api.bookhub.example/common/push/register";
	public static final String URL_NOTICE_SINGLE_EMPTY= "https://api.bookhub.example/user/notice/single/empty";
	public static final String URL_NOTICE_EMPTY= "https://api.bookhub.example/user/notice/empty";
	public static final String URL_NOTICE_GET = "https://api.bookhub.example/user/notice/get";
	public static final String URL_QREPLY = "https://uc.bookhub.example/cmnt/booklist/client/client_qreply_v1?";
	public static final String URL_OPEN_AUTHCODE_GENERATE = "https://uc.bookhub.example/open/authcode/generate";
	public static final String URL_OPEN_TOKEN_CLIENTCRED = "https://uc.bookhub.example/open/token/clientcred";
	
	

	public static final String URL_SMART_TAG_SAVE = "https://uc.bookhub.example/smart/tag/save";
	public static final String URL_ADDITION_BOOKS = "https://uc.bookhub.example/cmnt/booklist/client/client_get_addition_books_v1?";
	public static final String URL_ADDITION_BOOKS_V2 = "https://uc.bookhub.example/cmnt/booklist/client/client_get_addition_books_v2?";
	public static final String URL_USER_EXT_UPDATE = "https://api.bookhub.example/user/ext/update?source=";

	public static final String URL_SZYEID_EMPTY_SET = "https://uc.bookhub.example/user/szyeid/get_on_empty_set";

	/**
	 * A bare host name with no scheme, unlike the HOST_ constants below that include one, so it
	 * compares against a parsed host rather than prefixing a path.
	 */
	public static final String HOST_BOOK_DOWNLOAD = "book.d.pageworks.example";
	/**
	 * The cloud addresses below are built by joining this host with a path. Because every part is
	 * a constant, each result is itself a compile-time constant.
	 */
	public static final String HOST_ICLOUD = "http://icloud.bookhub.example";
	public static final String URL_CLOUD_USER_NOTEBOOKS = HOST_ICLOUD + "/cloud/storage2/getUserNotebooks";
	public static final String URL_CLOUD_BOOK_LIST = HOST_ICLOUD + "/cloud/storage2/getCloudBookList";
	public static final String URL_CLOUD_BOOK_LIST_V2 = HOST_ICLOUD + "/cloud/storage2/getCloudBookListV2";
	public static final String URL_CLOUD_BOOK_INFO_V2 = HOST_ICLOUD + "/cloud/storage2/getCloudBookInfoV2";
	public static final String URL_CLOUD_USER_DATA_VER = HOST_ICLOUD + "/cloud/storage2/getUserDataVer";
	/**
	 * The comma-free bookIds value is appended after bookIds= by the caller.
	 */
	public static final String URL_CLOUD_DEL_BOOKS = HOST_ICLOUD + "/cloud/storage2/delBooks?bookIds=";
	public static final String URL_CLOUD_DEL_MARK_OR_NOTE = HOST_ICLOUD + "/cloud/storage2/delMarkOrNote";
	public static final String URL_CLOUD_DOWNLOAD_DATA = HOST_ICLOUD + "/cloud/storage2/downloadData";
	public static final String URL_CLOUD_UPLOAD_DATA = HOST_ICLOUD + "/cloud/storage2/uploadData";
	public static final String HOST_UC = "https://uc.bookhub.example";
	public static final String HOST_UC_ROOT = "https://uc.bookhub.example";
	/**
	 * Another bare host with no scheme, for host comparison rather than for building addresses.
	 */
	public static final String HOST_AH2 = "ah2.leafsoft.example";
	public static final String HOST_API = "https://api.bookhub.example";
	public static final String HOST_ABS = "https://abs.bookhub.example";
	/**
	 * Already ends with a slash, so a path joined to it must not start with another one.
	 */
	public static final String HOST_ABS_SLASH = "https://abs.bookhub.example/";
	public static final String HOST_PAY = "https://pay.bookhub.example";
	/**
	 * The host sits under a domain isOwnHost accepts and does not end in an excluded suffix, so
	 * requests to it also get session parameters.
	 */
	public static final String HOST_TEST_GATEWAY = "http://test-gateway.bookhub.example";
	public static final String HOST_API_ROOT = "https://api.bookhub.example";

	@Deprecated
	public static final String URL_PALM_REPORT = "https://api.bookhub.example/user/palm/report";

	
	public static final String URL_SIGN_GIFT 		= "https://api.bookhub.example/activity/sign/gift";
	public static final String URL_SIGN_INFO 		= "https://api.bookhub.example/activity/sign/info";
	public static final String URL_SIGN_GET_GIFT 	= "https://api.bookhub.example/activity/sign/get_gift";
	/**
	 * The date to re-sign is appended after rev_sign_date=.
	 */
	public static final String URL_SIGN_RESIGN 		= "https://api.bookhub.example/activity/sign/resign?rev_sign_date=";
	public static final String URL_AD_LIST 			= "https://api.bookhub.example/activity/ad/list";
	public static final String URL_AD_RECORD 		= "https://api.bookhub.example/activity/ad/record";
	public static final String URL_BOOKWORM_REPORT 	= "https://api.bookhub.example/activity/bookworm/report";
	
	/**
	 * Decides whether a url's host belongs to the app's own servers, which gates every
	 * parameter-appending method. The host must lie within one of the listed domains without
	 * ending in the d. or img. suffixes that mark file hosts, or be a dotted-number address
	 * starting with one of the listed prefixes. A null url, or one Uri gives no host, such as a
	 * bare relative path, returns false.
	 */
	public static boolean isOwnHost(String url) {
		if (url == null)
			return false;
		// Uri.parse does not throw on malformed text; a string it cannot split into scheme and
		// authority simply yields a null host, which falls through to false.
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host != null) {
			// Computed once so that each prefix test below applies only to real dotted-number
			// hosts; a name that merely starts with one of the prefixes but continues with letters
			// fails isIpLiteral and is rejected.
			boolean ipLiteral = isIpLiteral(host);
			// The suffix exclusions use endsWith with no leading dot, so any subdomain whose last
			// label ends in the letter d is also excluded. The cloud host in HOST_ICLOUD is one
			// such case: the broad domain clause rejects it, and only its own clause later in the
			// condition admits it.
			if (isDomainOrSubdomain(host, "leafsoft.example") || (isDomainOrSubdomain(host, "pageworks.example") && !host.endsWith("d.pageworks.example") && !host.endsWith("img.pageworks.example"))
					|| (isDomainOrSubdomain(host, "bookhub.example") && !host.endsWith("d.bookhub.example") && !host.endsWith("img.bookhub.example")) || (isDomainOrSubdomain(host, "handheld.example") && !host.endsWith("d.handheld.example") && !host.endsWith("img.handheld.example")) || (ipLiteral && host.startsWith("203.0.113.1")) || (ipLiteral && host.startsWith("203.0.113.2")) || (ipLiteral && host.startsWith("192.168.6")) || (ipLiteral && host.startsWith("203.0.113.3")) || (isDomainOrSubdomain(host, "icloud.bookhub.example")) || (ipLiteral && host.startsWith("203.0.113.4")))
				return true;
		}
		return false;
	}

	/**
	 * Matches the domain itself or any name ending in a dot followed by it, so "a." + domain
	 * matches while "x" + domain, with no dot boundary, does not.
	 */
	private static boolean isDomainOrSubdomain(String host, String domain) {
		return host.equals(domain) || host.endsWith("." + domain);
	}

	private static boolean isIpLiteral(String host) {
		return host.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}");
	}

	/**
	 * Adds the shared parameter set to own-host urls. A null url gives an empty string rather than
	 * null; foreign hosts come back untouched, so account and device values go only to hosts
	 * isOwnHost accepts. Example: an API address with no query becomes address + "?" + account +
	 * "&" + device + "&lang=…&countryCode=…&locale=…&sales=…&session=…".
	 */
	public static String appendSessionParams(String url) {
		if (url == null) {
			return "";
		}
		String tmpUrl = url;
		// The test uses > 0, so a match at index 0 is not counted; a real url cannot begin with
		// "&p2=" in any case.
		if (tmpUrl.indexOf("&p2=") > 0 || tmpUrl.indexOf("&p3=") > 0) // 不能再叠加参数
			return tmpUrl;
		// The host test comes after the marker test, so a foreign url with those markers also
		// returns unchanged, just one step earlier.
		if (!isOwnHost(tmpUrl))
			return tmpUrl;
		// Any '?' in the string counts, including one at the very end, as in the constants ending
		// "?", in which case '&' follows it directly.
		if (tmpUrl.indexOf('?') >= 0)
			tmpUrl += "&" + Account.getInstance().getAccountParams() + "&" + Device.getDeviceParams();
		else
			tmpUrl += "?" + Account.getInstance().getAccountParams() + "&" + Device.getDeviceParams();

		// countryCode is filled from the stored solution id, not from a separate country value;
		// all values are appended exactly as their getters return them, with no encoding here.
		tmpUrl += "&lang=" + BaseAccountRequest.getStoredLanguage();
		tmpUrl += "&countryCode=" + BaseAccountRequest.getStoredSolutionId();
		tmpUrl += "&locale=" + LocaleUtil.getLocale();
		tmpUrl += "&sales=" + SolutionConfig.getSalesTag();
		tmpUrl += "&session=" + APP.sessionId;
		return tmpUrl;
	}

	/**
	 * Shorthand for the tail with the session parameter included.
	 */
	public static String getSessionParams() {
		return buildSessionParams(true);
	}

	/**
	 * Returns the parameters alone, starting directly with the account part and carrying no
	 * leading '?' or '&', so the caller must supply the separator. It also adds scheme_id, which
	 * repeats the solution id already sent as countryCode and is not added by appendSessionParams.
	 * When needSession is false, only the session pair is dropped.
	 */
	public static String buildSessionParams(boolean needSession) {
		String tmp = "";
		tmp += Account.getInstance().getAccountParams();
		tmp += "&" + Device.getDeviceParams();
		tmp += "&lang=" + BaseAccountRequest.getStoredLanguage();
		tmp += "&countryCode=" + BaseAccountRequest.getStoredSolutionId();
		tmp += "&locale=" + LocaleUtil.getLocale();
		tmp += "&scheme_id=" + BaseAccountRequest.getStoredSolutionId();
		tmp += "&sales=" + SolutionConfig.getSalesTag();
		if (needSession) {
			tmp += "&session=" + APP.sessionId;
		}
		return tmp;
	}


	/**
	 * Builds the version-check address with the running package name in the package parameter,
	 * read from the app context at call time rather than at class load.
	 */
	public static String getVersionUpdateUrl() {
		StringBuilder builder = new StringBuilder(URL.URL_VERSION_UPDATE);
		String packageName = APP.getAppContext().getPackageName();
		// A null package name still yields "?package=" with an empty value, so the server always
		// receives the parameter.
		if (packageName != null) {
			builder.append("?package=");
			builder.append(packageName);
		} else {
			builder.append("?package=");
		}
		return builder.toString();
	}

	/**
	 * Appends zysid and zysign to a url that must already hold a query, since both are always
	 * joined with '&'. A null url returns null, unlike appendSessionParams, which returns an empty
	 * string.
	 */
	public static String appendZysignParams(String tmpUrl) {
		if(tmpUrl == null) return null;
		// Without a token both keys are still sent, with empty values, so the parameter names are
		// always present.
		if (Account.getInstance().hasToken() == false) {
			tmpUrl += "&zysid=" + "" + "&zysign=" + "";
		} else {
			// The signature is taken over the url as passed in, before zysid and zysign are added,
			// and is then URL-encoded so characters in it cannot split the query.
			String zysign = Account.getInstance().signUrl(tmpUrl);
			zysign = Util.urlEncode(zysign);
			tmpUrl += "&zysid=" + Account.getInstance().getZysid() + "&zysign=" + zysign;
		}
		return tmpUrl;
	}

	public static String toAppUrl(String url) {
	    if(url == null) {
	        return null;
	    }
	    if(url.startsWith("native://")) {
	        return url;
	    }

	    if(!url.startsWith("http://") && !url.startsWith("https://")) {
	        url = HOST_ABS + "/zyhw/app/app.php?" + url;
	    }

	    return url;
	}

	/**
	 * Same steps as appendSessionParams, but the p2/p3 test and the separator choice run on the
	 * result of Util.processUrl; the host test runs on the url as given, since the server setting
	 * may point it elsewhere. A null url gives an empty string.
	 */
	public static String processAndAppendParams(String url) {
		if(url == null) {
			return "";
		}
		String tmpUrl = Util.processUrl(url);
		if (tmpUrl.indexOf("&p2=") > 0 || tmpUrl.indexOf("&p3=") > 0) // 不能再叠加参数
			return tmpUrl;
		if (!isOwnHost(url))
			return tmpUrl;
		if (tmpUrl.indexOf('?') >= 0)
			tmpUrl += "&" + Account.getInstance().getAccountParams() + "&" + Device.getDeviceParams();
		else
			tmpUrl += "?" + Account.getInstance().getAccountParams() + "&" + Device.getDeviceParams();

		tmpUrl += "&lang=" + BaseAccountRequest.getStoredLanguage();
		tmpUrl += "&countryCode=" + BaseAccountRequest.getStoredSolutionId();
		tmpUrl += "&locale=" + LocaleUtil.getLocale();
		 tmpUrl += "&sales=" + SolutionConfig.getSalesTag();
		tmpUrl += "&session=" + APP.sessionId;
		return tmpUrl;
	}

	/**
	 * Makes the address absolute, then adds the shared parameters. Null input returns null here,
	 * whereas processAndAppendParams alone would turn null into an empty string.
	 */
	public static String resolveAppUrl(String url) {
		String absoluteUrl = toAbsoluteUrl(url);
		if(absoluteUrl == null) {
			return null;
		}
		return processAndAppendParams(absoluteUrl);
	}

	/**
	 * Treats input as a path on the main host, unlike toAppUrl, which treats it as a query. "a/b"
	 * and "/a/b" both become HOST_ABS + "/a/b", with exactly one slash between host and path.
	 */
	public static String toAbsoluteUrl(String url) {
	    if(url == null) {
	        return null;
	    }
	    // Only http and https count as absolute; every other string, whatever scheme it carries,
	    // gets the host prefixed.
	    if (!url.startsWith("http://") && !url.startsWith("https://")) {
	        if (!url.startsWith("/")) {
	            url = "https://abs.bookhub.example" + "/" + url;
	        } else {
	            url = "https://abs.bookhub.example" + url;
	        }
	    }
	   
	    return url;
	}
    
    /**
     * Returns the same encoded signature that appendZysignParams would add, without touching the
     * url: null for a null url, an empty string when Account holds no token.
     */
    public static String getEncodedZysign(String url) {
        if(url == null) {
            return null;
        }
        
        if (Account.getInstance().hasToken() == false) {
            return "";
        } else {
            return Util.urlEncode(Account.getInstance().signUrl(url));
        }
    }
    
    /**
     * Reads the usr query value from a full url. Null or empty input, a url with no usr parameter,
     * and a url Uri cannot query all give null, so callers must check for null.
     */
    public static String getUsrParam(String url) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        
        String usr = null;
        
        // Uri.getQueryParameter throws for non-hierarchical addresses such as "mailto:" forms; the
        // catch turns that case into a null result instead of an exception.
        try {
            Uri uri = Uri.parse(url);
            // The value comes back already decoded from its percent-encoded form; if usr appears
            // more than once, only the first value is returned.
            usr = uri.getQueryParameter("usr");
        } catch (Exception e) {
        }
        
        return usr;
    }

	/**
	 * The check uses only the fixed query shown, and appendSessionParams adds the rest when
	 * applied.
	 */
	public static final String URL_CHECK_BOOK_UPDATE_ONLINE = "https://abs.bookhub.example/zyhw/u/p/api.php?Act=checkBookUpdateOnline";
}
