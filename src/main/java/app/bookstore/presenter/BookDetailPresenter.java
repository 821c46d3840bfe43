/*
 * Backs the book detail screen: requestDetail sends a signed GET, parseDetail turns the JSON reply
 * into the shared detail bean, the view is given that bean, and then either boxed-set volumes or
 * related books are fetched depending on the locale. The action methods (read now, add to shelf,
 * order, catalog, comments) read detail and the current bookId, and most of them return early
 * while detail is still null. Chapters are paged through a separate request that an AtomicBoolean
 * keeps to one at a time. Network callbacks check the fragment and view before touching the UI,
 * because onDestroy sets view to null while replies may still arrive.
 */
package app.bookstore.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.nativeBookStore.model.BookDetailBean;
import com.torbedor.iReader.nativeBookStore.model.ChapterBean;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.ui.window.BookDetailChapterWindow;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.read.R;
import com.torbedor.read.kt.statistic.model.ClickBookDetailEndButtonEventModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.download.BookDownloader;

import analytics.SensorsTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import contract.BookDetailView;

import analytics.EventParams;

import net.jalvovia.AppHttpClient;

import app.dialog.PrePageTracker;

import locale.LocaleUtil;

public class BookDetailPresenter extends BasePresenter {
    /**
     * Set to null in onDestroy, so callbacks guard with isViewAttached or a null check before
     * using it.
     */
    public BookDetailView view;
    /**
     * Not fixed for the presenter's life: loadRelatedBook overwrites it with the related book's
     * id, and every later request and event uses the new value.
     */
    public String bookId;
    /**
     * Null until a detail reply with code 0 is parsed and again after clearDetail; a parse that
     * fails partway leaves a partly filled bean here.
     */
    public BookDetailBean detail;
    /**
     * Chapter page size, sent as the size query parameter and handed back to the view with each
     * page.
     */
    public final int pageSize = 100;
    /**
     * True while a chapter page request is in flight; both the failure and the success branch
     * reset it.
     */
    public AtomicBoolean chaptersLoading = new AtomicBoolean(false);
    /**
     * One list instance that is refilled in place and handed to the view, so clearing it here also
     * empties what the view holds.
     */
    public ArrayList<BookDetailBean> relatedBooks = new ArrayList<>();
    /**
     * Optional; when non-empty it is appended to the detail URL, included in the signed parameters
     * and passed on to downloads with the suffix "_cp:detail".
     */
    public String track;
    public BookDetailPresenter(BookDetailView view, String bookId) {
        // The view is cast to BookStoreFragmentBase, so any BookDetailView passed in must also be
        // that fragment type or construction throws ClassCastException.
        super((BookStoreFragmentBase) view);
        this.view = view;
        this.bookId = bookId;
    }

    public void setBookId(String bookId){
        this.bookId = bookId;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    private void reportExposeError(String errorCode) {
        // Records a detail exposure flagged as not normal, carrying the current bookId and the
        // given error code or message.
        SensorsTracker.INSTANCE.trackEvent("book_details_expose", new Object[]{"source", SensorsTracker.getSourceToDetailOrReader()
                , "book_id", bookId, "error_code", errorCode, "is_normal_expose", false});
    }

    /**
     * Fills a new detail bean from the reply; a non-zero code returns before detail is replaced,
     * so the previous value (or null) stays in place.
     */
    private void parseDetail(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // The default of -1 makes a reply without a code count as a failure.
            int code = object.optInt("code", -1);
            if (code != 0) {
                view.showNetError();
                reportExposeError("" + code);
                return;
            }
            detail = new BookDetailBean();
            // If body is absent this is null and the next line throws NullPointerException, which
            // the catch below reports like any other parse failure.
            JSONObject body = object.optJSONObject("body");
            detail.mPutAwayDate = body.optString("put_away_date");
            detail.mChapterBegin = body.optInt("chapter_begin");
            detail.mFullName = body.optString("full_name");
            JSONArray tags = body.optJSONArray("tags");
            if (tags != null) {
                // Sized to the whole tags array; elements that are not objects leave null slots,
                // so consumers must allow null tag names.
                detail.mTags = new String[tags.length()];
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject jsonObject = tags.optJSONObject(i);
                    if (jsonObject != null)
                        detail.mTags[i] = jsonObject.optString("name");
                }
            }

            detail.mPrice = body.optDouble("price");
            detail.mPorn = body.optInt("porn");
            detail.mName = body.optString("name");
            detail.mPublisher = body.optString("publisher");
            detail.mPromoType = body.optInt("promo_type");
            detail.mWordCount = body.optInt("word_count");

            JSONArray arrayArea = body.optJSONArray("area");

            if (arrayArea != null) {
                detail.mArea = new String[arrayArea.length()];
                for (int i = 0; i < arrayArea.length(); i++) {
                    detail.mArea[i] = arrayArea.optString(i);
                }
            }

            detail.mDescription = body.optString("description");
            // Windows line breaks are normalised, so "a\r\nb" becomes "a\nb" before display.
            detail.mDescription = detail.mDescription.replaceAll("\r\n", "\n");
            detail.mChapterPriceUnit = body.optDouble("chapter_price_unit");
            detail.mFeeUnit = body.optInt("fee_unit");
            detail.mCover = body.optString("cover");
            detail.mIsVouchers = body.optInt("is_vouchers");
            // optDouble yields NaN when the key is missing, and the cast keeps NaN rather than 0.
            detail.mScore = (float) body.optDouble("score");
            detail.mCopyrightCode = body.optString("copyright_code");
            detail.mLastChapterTime = body.optString("last_chapter_time");
            detail.mId = body.optString("id");
            detail.mPubPriceUnit = body.optString("pub_price_unit");
            // Unlike the other int fields, which default to 0 when missing, a missing VIP price
            // reads as -1.
            detail.mVipPrice = body.optInt("vip_price", -1);

            detail.mPromoStartTime = body.optString("promo_start_time");
            detail.mPromoEndTime = body.optString("promo_end_time");

            detail.mFreeStartTime = body.optString("free_start_time");
            detail.mFreeEndTime = body.optString("free_end_time");

            JSONObject commentsJson = body.optJSONObject("comment");
            if (commentsJson != null) {

                JSONArray commentsData = commentsJson.optJSONArray("data");
                if (commentsData != null) {
                    detail.mComments = new CommentBean[commentsData.length()];
                    for (int i = 0; i < commentsData.length(); i++) {
                        // Each element is expected to be an object; a non-object element returns
                        // null here and the field reads below throw, ending the parse through the
                        // catch.
                        JSONObject jsonObject = commentsData.optJSONObject(i);
                        detail.mComments[i] = new CommentBean();
                        detail.mComments[i].mContent = jsonObject.optString("content");
                        detail.mComments[i].mId = jsonObject.optString("id");
                        detail.mComments[i].mAgree = jsonObject.optInt("agree");
                        detail.mComments[i].mReplyAll = jsonObject.optInt("reply_all");
                        detail.mComments[i].mVote = jsonObject.optInt("vote");
                        detail.mComments[i].mReply = jsonObject.optInt("reply");
                        detail.mComments[i].mCreateTime = jsonObject.optString("create_time");
                        detail.mComments[i].mStatus = jsonObject.optString("status");
                        JSONObject userJson = jsonObject.optJSONObject("user");
                        if (userJson != null) {
                            detail.mComments[i].mUserNick = userJson.optString("nick");
                            detail.mComments[i].mUserAvatar = userJson.optString("avatar");
                            detail.mComments[i].mUserName = userJson.optString("name");
                            detail.mComments[i].mIsVip = userJson.optBoolean("is_vip", false);
                        }
                    }
                }

                // Page counters stay at the bean's defaults when the comment block has no page
                // object.
                JSONObject commmentsPageJson = commentsJson.optJSONObject("page");
                if (commmentsPageJson != null) {
                    detail.mCommentsPageRecordCount = commmentsPageJson.optInt("record_count");
                    detail.mCommentsPageCurrentSize = commmentsPageJson.optInt("current_size");
                    detail.mCommentsPageCurrentPage = commmentsPageJson.optInt("current_page");
                    detail.mCommentsPageCount = commmentsPageJson.optInt("page_count");
                }
            }


            JSONArray previewsArray = body.optJSONArray("preview");

            if (previewsArray != null) {
                detail.mPreviews = new BookDetailBean.Preview[previewsArray.length()];
                for (int i = 0; i < previewsArray.length(); i++) {
                    JSONObject para = previewsArray.optJSONObject(i);
                    // Preview is an inner class of BookDetailBean, so each instance is created
                    // bound to this detail bean.
                    detail.mPreviews[i] = detail.new Preview();
                    detail.mPreviews[i].mSmall = para.optString("small");
                    detail.mPreviews[i].mNormal = para.optString("normal");
                }
            }

            detail.mIsComplete = body.optBoolean("is_complete");
            detail.mBasePrice = body.optInt("base_price");
            detail.mIsFree = body.optBoolean("is_free");
            detail.mPubPrice = body.optDouble("pub_price");

            JSONObject relBook = body.optJSONObject("rel_book");
            if (relBook != null) {
                // These two fields are what loadRelatedBook uses to switch to the linked edition.
                detail.mRelBookType = relBook.optInt("type");
                detail.mRelBookId = relBook.optString("id");
            }

            detail.mIsbn = body.optString("isbn");
            JSONArray authorsArray = body.optJSONArray("authors");

            if (authorsArray != null) {
                detail.mAuthors = new BookDetailBean.Authors[authorsArray.length()];
                for (int i = 0; i < authorsArray.length(); i++) {
                    JSONObject para = authorsArray.optJSONObject(i);
                    // Authors are bound to the bean in the same way as previews; a non-object
                    // element throws on the next line and ends the parse.
                    detail.mAuthors[i] = detail.new Authors();
                    detail.mAuthors[i].mName = para.optString("name");
                    detail.mAuthors[i].mId = para.optString("id");
                }
            }

            detail.mChapterCount = body.optInt("chapter_count");
            detail.mPricePerUnit = body.optInt("price_per_unit");
            detail.mFileSize = body.optLong("file_size");
            detail.mType = body.optInt("type");
            detail.originalFlag = body.optBoolean("original_flag");
            detail.lang = body.optInt("lang");
            detail.popular_count = body.optString("popular_count");
        } catch (Exception e) {
            // Any exception shows the network error and reports its message; fields already
            // assigned remain on detail.
            view.showNetError();
            reportExposeError(e.getMessage());
        }
    }

    private void reportEndButtonClick(String buttonName) {
        // Fills an end-button event model with bookId as both page key and book id, using "none"
        // when the name is empty; detail must be non-null, which every caller checks first.
        ClickBookDetailEndButtonEventModel eventModel = new ClickBookDetailEndButtonEventModel();
        eventModel.setPage_key(bookId);
        eventModel.setButton(buttonName);
        eventModel.setBook_id(bookId);
        if (TextUtils.isEmpty(detail.mName)) {
            eventModel.setBook_name("none");
        } else {
            eventModel.setBook_name(detail.mName);
        }

    }

    public String getBookId() {
        return bookId;
    }

    public void requestDetail() {
        // Taken before the request so the success branch can work out how long the reply took.
        final long startTime = System.currentTimeMillis();
        view.showLoading();
        AppHttpClient client = new AppHttpClient((httpEvent, eventType, object) -> {
            switch (eventType) {
                // Event type 0 is handled as a failure: the error screen is posted to the main
                // handler, and the report itself is made without waiting for that post.
                case 0:
                    IreaderApplication.getInstance().getHandler().post(() -> {
                        if (getFragment() == null || getFragment().isFinishing()) {
                            return;
                        }
                        view.showNetError();
                    });
                    reportExposeError("net error");
                    break;
                case 5:
                    // For example, a reply after 200 ms is held 250 ms more, while one after 600
                    // ms gives 450 - 600 < 0, so the interval > 450 check sets the delay to 0.
                    final long interval = System.currentTimeMillis() - startTime; 

                    // keep the loading state visible for at least 450 ms
                    final long time = interval > 450 ? 0 : 450 - interval;
                    IreaderApplication.getInstance().getHandler().postDelayed(() -> {
                        // The delayed task may run after the screen has closed, so both the
                        // fragment and the view attachment are checked again here.
                        if (getFragment() == null || getFragment().isFinishing()) {
                            return;
                        }

                        if (!isViewAttached()) {
                            return;
                        }
                        if (object == null) {
                            view.showNetError();
                            reportExposeError("data is null");
                            return;
                        }
                        String result = (String) object;
                        LOG.I("DETAIL", result);
                        // showBookDetail runs after parseDetail on every path, including the ones
                        // where parsing reported an error.
                        parseDetail(result);
                        view.showBookDetail(detail);
                        String language = LocaleUtil.getLanguage();
                        // A language string starting with "ko-" requests boxed-set volumes; any
                        // other locale requests related books instead, never both.
                        if(language.startsWith("ko-")){
                            requestBoxedSetBooks();
                        } else {
                            requestRelatedBooks();
                        }
                    }, time);
                    break;
            }
        });
        // The query string repeats the signed parameter map by hand, so any parameter added to one
        // must also be added to the other or the signature will not match the request.
        String url = "https://api.bookstore.example/store/book/detail?book_id=" + bookId + "&with_chapters=0&with_comments=5&need_reply=1";
        // The same timestamp string is both signed and sent as the timestamp header, so both must
        // come from this one value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map params = new HashMap();
        params.put("book_id", bookId);
        params.put("with_chapters", "0");
        params.put("with_comments", "5");
        params.put("need_reply", "1");
        params.put("timestamp", timestamp);
        if (!TextUtils.isEmpty(track)) {
            // The URL carries the URL-encoded track while the signed map holds the raw value.
            url = PrePageTracker.appendTrackParam(url, URLEncoder.encode(track));
            params.put("track", track);
        }
        // The signature is a hash of the parameters as a sorted string, so map insertion order
        // does not matter.
        String sign = Security.hash(Util.getSortedParamStr(params));
        Map headers = new HashMap<>();
        headers.put("X-ZY-Sign", sign);
        headers.put("X-ZY-Client", URL.getSessionParams());
        headers.put("X-ZY-Timestamp", timestamp);
        client.getWithHeaders(url, headers);
    }
    public void requestBoxedSetBooks(){
        // Unsigned request for the first three volumes of the boxed set that bookId belongs to.
        String url = "https://api.bookstore.example/store/book/boxedset_books"+"?book_id="+bookId+"&is_recommend=1&page=1&size=3";
        RequestUtil.onGetData(false ,url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object object) {
                // Event 0 reports no volumes; event 5 sends the parsed list only when code is 0
                // and a body exists, and every other outcome reaches the fallback below.
                switch (eventType) {
                    case 0:
                        if(!isViewAttached()) {
                            return;
                        }
                        if(view != null) {
                            view.setKrVolumes(false, null);
                        }
                        break;
                    case 5:
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            String result = (String) object;
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                // is_more is read from the top level of the reply, not from body,
                                // and defaults to true when absent.
                                boolean is_more = jsonObject.optBoolean("is_more", true);
                                JSONObject body = jsonObject.optJSONObject("body");
                                if (body != null) {
                                    JSONArray array = body.optJSONArray("data");
                                    if (array != null) {
                                        List<BookDetailBean> list = new ArrayList<>();
                                        for (int i = 0; i < array.length(); i++) {
                                            // getJSONObject throws on a non-object element, which
                                            // the catch turns into the empty-volumes fallback.
                                            JSONObject object1 = array.getJSONObject(i);
                                            BookDetailBean detailBean = new BookDetailBean();
                                            detailBean.mId = object1.optString("id");
                                            detailBean.mName = object1.optString("name");
                                            detailBean.mAuthor = object1.optString("author");
                                            detailBean.mCover = object1.optString("cover");
                                            list.add(detailBean);
                                        }

                                        if(view != null) {
                                            view.setKrVolumes(is_more, list);
                                        }
                                    }
                                    // This break skips the fallback once code is 0 and body
                                    // exists, so a body without a data array leaves the view
                                    // unchanged.
                                    break;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Reached on a non-zero code, a missing body or an exception, telling the
                        // view there is nothing to show.
                        if(view != null) {
                            view.setKrVolumes(false, null);
                        }
                        break;
                }
            }
        });
    }
    /**
     * Returns whatever BookDownloader.toggleDownloadPause returns for this book's full name and
     * type; detail must already be loaded.
     */
    public boolean isAddedToBookshelf() {
        BookDownloader bookDownloader = BookDownloader.getInstance();
        return bookDownloader.toggleDownloadPause(detail.mFullName, detail.mType);
    }

    public void readNow() {

        // Both checks are needed because actions may be tapped before the detail reply arrives or
        // after the fragment is gone.
        if (detail == null || getFragment() == null) {
            return;
        }

        reportEndButtonClick("Read Now");
        BookDownloader bookDownloader = BookDownloader.getInstance();
        // Starts from position 0; with track "abc" the source tag becomes "abc_cp:detail", and
        // with no track it is null.
        bookDownloader.startDownload(bookId, detail.mFullName, detail.mType, 0, TextUtils.isEmpty(track) ? null : track + "_cp:detail");
        BEvent.gaEvent("NativeStoreActivity", "bookdetail_readnow", "bid_" + bookId, null);
    }

    public void addToBookshelf() {
        if (detail == null || getFragment() == null) {
            return;
        }
        reportEndButtonClick("Add to bookshelf");
        BookDownloader bookDownloader = BookDownloader.getInstance();
        // Takes the same arguments as readNow but calls ensureBookReady instead of startDownload.
        bookDownloader.ensureBookReady(bookId, detail.mFullName, detail.mType, 0, TextUtils.isEmpty(track) ? null : track + "_cp:detail");
        BEvent.gaEvent("NativeStoreActivity", "bookdetail_addBookShelf", "bid_" + bookId, null);
    }

    public void orderBook() {
        if (detail == null || getFragment() == null) {
            return;
        }
        // Type 0 maps to the ".ebk3" extension and every other type to ".epub", so a type 1 book
        // named "X" is saved as "X.epub" in the books directory.
        String filePath = new StringBuilder().append(PATH.getBooksDir()).append(detail.mFullName)
                .append(detail.mType == 0 ? ".ebk3" : ".epub").toString();
        // fee unit 10 is charged for the whole book, anything else per chapter batch
        int orderType;
        if (detail.mFeeUnit == 10) {
            orderType = 3;
        } else {
            orderType = 2;
        }
        BookDownloader bookDownloader = BookDownloader.getInstance();
        Activity activity = getActivity();
        bookDownloader.orderDownload(activity, detail.mFeeUnit, bookId, filePath, orderType, null, detail.mType, TextUtils.isEmpty(track) ? null : track + "_cp:detail");
        // The order type also selects the analytics label: 3 gives the full-load event, 2 the
        // batch-order event.
        if (orderType == 3) {
            BEvent.gaEvent("NativeStoreActivity", "bookdetail_fullload", "bid_" + bookId, null);
        } else {
            BEvent.gaEvent("NativeStoreActivity", "bookdetail_batchorder", "bid_" + bookId, null);
        }
    }

    public void showBookInfo() {
        // Does nothing until a detail has been parsed.
        if (detail == null) {
            return;
        }
        view.updateBottomButtons(detail);
    }

    public void clearDetail() {
        // Used before loading another book so no state from the old book is reused; the shared
        // related list is emptied in place.
        detail = null;
        relatedBooks.clear();
    }

    /**
     * The bottom bar is hidden even when the call then returns because another page is loading; it
     * is shown again only on a failure.
     */
    public void loadChapters(final int pageIndex) {        
        view.updateBottomBar(false);
        // compareAndSet claims the flag atomically, so two quick calls start only one request.
        boolean request = chaptersLoading.compareAndSet(false, true);
        if (!request) {
            return;
        }
        String url = "https://api.bookstore.example/store/book/chapters" + "?book_id=" + bookId + "&page=" + pageIndex + "&size=" + pageSize;
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object object) {
                switch (eventType) {
                    case 0:
                        if (view != null) {
                            view.updateBottomBar(true);
                        }
                        chaptersLoading.set(false);
                        break;
                    case 5:
                        // parseChapters catches its own exceptions, so the flag reset on the next
                        // line still runs after a bad reply.
                        parseChapters((String) object, pageIndex, pageSize);
                        chaptersLoading.set(false);
                        break;
                }
            }
        });
    }

    /**
     * Reads body.data as chapters and body.page.record_count as the total; an empty or missing
     * data array makes no view call at all.
     */
    private void parseChapters(String response, int pageIndex, int pageSize) {
        try {
            // A reply without body makes this null, and the next line throws, ending in the catch
            // that shows the bottom bar again.
            JSONObject object = new JSONObject(response).optJSONObject("body");
            JSONArray array = object.optJSONArray("data");
            if (array != null && array.length() > 0) {
                ArrayList<ChapterBean> chapterBeans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        ChapterBean bean = new ChapterBean();
                        bean.mId = json.optInt("id");
                        bean.mName = json.optString("name");
                        bean.mWordCount = json.optInt("word_count");
                        bean.mPrice = json.optDouble("price");

                        chapterBeans.add(bean);
                    }
                }
                JSONObject json = object.optJSONObject("page");
                // Stays 0 when the reply has no page object, which the view receives as the record
                // total.
                int totalRecords = 0;
                if (json != null) {
                    int pageCount = json.optInt("page_count");
                    totalRecords = json.optInt("record_count");
                }

                if (view != null) {
                    view.setChapterList(chapterBeans, totalRecords, pageSize, pageIndex);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (view != null) {
                view.updateBottomBar(true);
            }
        }
    }

    public void openCatalog() {
        // Returns quietly until the fragment, its activity and the parsed detail all exist.
        if(getFragment() == null || getActivity() == null){
            return;
        }
        if (detail == null) {
            return;
        }
        // The window controller is created lazily and kept on the fragment, so later calls reuse
        // it.
        if(getFragment().windowControl == null){
            getFragment().windowControl = new WindowControl(getActivity());
        }
        // The activity must be a FragmentActivityBase or this cast throws.
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();

        // Gestures are turned off before the already-showing check, so they are also off when that
        // check returns early.
        activityBase.setGuestureEnable(false);
        AbsWindow catalogWindow = new BookDetailChapterWindow(activityBase, getFragment().handler, bookId, detail.mType, detail.mFullName, detail.mFeeUnit, getFragment());
        
        // Window id 900000011 is the same id onBackKey checks and dismisses.
        if (getFragment().windowControl.isShowing(900000011)) {
            return;
        }
        getFragment().windowControl.show(900000011, catalogWindow);
        String label = "bookdetail_catalog_";
        // For example, type 1 with id "42" gives "bookdetail_catalog_c_42"; a type other than 0, 1
        // or 2 keeps the plain prefix.
        if (detail.mType == 2) {
            label = "bookdetail_catalog_m_" + detail.mId;
        } else if (detail.mType == 1) {
            label = "bookdetail_catalog_c_" + detail.mId;
        } else if (detail.mType == 0) {
            label = "bookdetail_catalog_w_" + detail.mId;
        }
        // The listener pairs a page start event with each open and a page end event with each
        // close of the catalog window.
        catalogWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int windowId) {
                BEvent.umOnPageStart("store_bookdetails_contents_page");
            }

            @Override
            public void onClosed(int windowId) {
                BEvent.umOnPageEnd("store_bookdetails_contents_page");
            }
        });
        BEvent.gaEvent("NativeStoreActivity", "bookdetail_catalog", label, null);
        BEvent.umEvent("book_detail_operation", EventParams.of("operation", "click_contents"));
    }

    public void loadRelatedBook(boolean isWeb) {
        // Type 1 is skipped when isWeb is true and type 0 when it is false; any other type always
        // proceeds.
        if (detail == null) {
            return;
        }
        if (detail.mType == 1 && isWeb) {
            return;
        }
        if (detail.mType == 0 && !isWeb) {
            return;
        }
        // bookId is replaced before the reload, so the new detail and all later actions use the
        // related book.
        bookId = detail.mRelBookId;
        requestDetail();
    }

    public void openComments() {
        if (detail == null) {
            return;
        }
        // The full comment list opens only when the detail reply included at least one comment;
        // otherwise a toast is shown.
        if (detail.mComments != null && detail.mComments.length > 0) {

            Bundle bundle = new Bundle();
            bundle.putString("topicId", bookId);
            BookStoreFragmentManager.getInstance().startFragment(2, bundle);
            BEvent.gaEvent("NativeStoreActivity", "bookdetail_all_comment", "bookdetail_all_comment_" + bookId, null);
        } else {
            APP.showToast(R.string.book_detail_no_comment);
        }
    }

    public void openCommentDetail(CommentBean commentBean) {
        // Opens the same fragment as openComments, additionally passing the chosen comment as a
        // serializable extra.
        Bundle bundle = new Bundle();
        bundle.putString("topicId", bookId);
        bundle.putSerializable("commentBean", commentBean);
        BookStoreFragmentManager.getInstance().startFragment(2, bundle);

    }

    /**
     * Only event 5 is handled; failures and other event types leave the related list and the view
     * unchanged.
     */
    private void requestRelatedBooks() {
        AppHttpClient client = new AppHttpClient((httpEvent, eventType, object) -> {
            switch (eventType) {
                case 5:
                    if (!isViewAttached()) {
                        return;
                    }
                    if (object == null) {
                        return;
                    }
                    String result = (String) object;
                    // Parse errors are swallowed, so the view still receives the list in whatever
                    // state parsing left it.
                    try {
                        JSONObject responseObj = new JSONObject(result);
                        JSONArray array = responseObj.optJSONArray("body");
                        if (array != null) {
                            // Cleared only when a body array exists, so a reply without one keeps
                            // the previous list.
                            relatedBooks.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                if (object1 != null) {
                                    BookDetailBean detailBean = new BookDetailBean();
                                    detailBean.mId = object1.optString("id");
                                    detailBean.mName = object1.optString("name");
                                    detailBean.mAuthor = object1.optString("author");
                                    detailBean.mCover = object1.optString("cover");
                                    detailBean.corner = object1.optInt("corner");
                                    relatedBooks.add(detailBean);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // The result is delivered on the main handler and dropped if the fragment is
                    // already finishing.
                    IreaderApplication.getInstance().getHandler().post(() -> {
                        if (getFragment() == null || getFragment().isFinishing()) {
                            return;
                        }

                        view.setRecommendBooks(relatedBooks);
                    });
                    break;
            }
        });
        // Signed the same way as requestDetail; book_id and size are in both the query string and
        // the signed map.
        String url = "https://api.bookstore.example/store/book/related" + "?book_id=" + bookId + "&size=12";
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map params = new HashMap();
        params.put("book_id", bookId);
        params.put("size", "12");
        params.put("timestamp", timestamp);
        String sign = Security.hash(Util.getSortedParamStr(params));

        Map headers = new HashMap<>();
        headers.put("X-ZY-Sign", sign);
        headers.put("X-ZY-Client", URL.getSessionParams());
        headers.put("X-ZY-Timestamp", timestamp);
        client.getWithHeaders(url, headers);
    }

    public boolean onBackKey(int keyCode, KeyEvent event) {
        // Checks the event's own key code rather than the keyCode argument.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (getFragment() != null && getFragment().windowControl != null) {
                // Dismisses the first showing window in the order 900000012, 900000014, 900000011
                // and returns true; false means none was showing and the back press is not
                // consumed.
                if (getFragment().windowControl.isShowing(900000012)) {
                    getFragment().windowControl.dissmiss(900000012);
                    return true;
                } else {
                    if (getFragment().windowControl.isShowing(900000014)) {
                        getFragment().windowControl.dissmiss(900000014);
                        return true;
                    }

                    if (getFragment().windowControl.isShowing(900000011)) {
                        getFragment().windowControl.dissmiss(900000011);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks still in flight after this see a null view and return through their guards.
        view = null;
    }
}
