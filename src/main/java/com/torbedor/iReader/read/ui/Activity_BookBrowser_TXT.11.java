package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.extension.view.PinchImageView;
import com.torbedor.iReader.ui.extension.view.Slider;
import com.torbedor.iReader.ui.window.ListenerHorizontalMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowGravity;
import com.torbedor.iReader.ui.window.WindowHorizontal;
import com.torbedor.iReader.ui.window.WindowReadCustomDistance;
import com.torbedor.read.R;
import com.torbedor.read.kt.statistic.model.EnterReadPage;
import java.util.HashMap;

import book.BookSource;
import callback.ReadCallback;
import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import plugin.PdfPluginHelper;
import app.reader.AudioPlayer;
import app.reader.BookImagePopup;
import app.reader.SchemeHandler;
import app.reader.VideoController;
import request.EventRequestBuilder;
import style.LayoutStyle;
import style.ReadStyle;
import skin.SkinItem;
import tts.TtsController;

/**
 * Reader screen for text books. It receives layout-engine callbacks and routes link tags, popups
 * and menu bar actions to the book controller.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader,
        ReadCallback, JNIChapterGraphKeywordCallback {
    public TtsController behaviorTracker;
    public SchemeHandler chapterLoader;
    public JNIDividePageCallback dividePageCallback;
    public JNINavigationCallback navigationCallback;
    public BookView bookView;
    public VideoController bookWindow;
    public BookImagePopup annotationKeyHandler;
    public AudioPlayer dialogHolder;
    public int bookType;
    public FrameLayout browserLayout;
    public BookSource bookController;
    public int downloadingChapter;
    public Rect visibleRect;
    public BookHighLight currentHighLight;
    public int commentState;
    public String bookFilePath;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public Searcher searcher;
    public EnterReadPage enterReadPage;
    public MotionEvent motionEvent = null;

    private void showWordMenu(final JNIMessageStrs strs, Rect rect) {
        LOG.I("LOG", "JNIMessageStrs str1:" + strs.str1 + " str2" + strs.str2);
        int w = Util.dipToPixel(getApplicationContext(), 140);
        // Centers the menu horizontally on the rect and then keeps it inside the view. The left
        // clamp runs first, so a menu wider than the view ends up with a negative x. Example: rect
        // 100..300 and w 420 gives x = 200 - 210 = -10, which is clamped to 0.
        int x = rect.left + (rect.right - rect.left) / 2 - w / 2;
        if (x < 0) {
            x = 0;
        }
        int width = bookView.getWidth();
        if ((x + w) > width) {
            x -= (x + w - width);
        }
        int h = Util.dipToPixel(getApplicationContext(), 50);
        int shadow = Util.dipToPixel(getApplicationContext(), 5);
        // The menu goes below the rect with a shadow gap. If it would overflow the bottom it moves
        // above the rect, and if that goes past the top it is centered on the rect.
        int y = rect.bottom + shadow;
        if ((y + h) > bookView.getMeasuredHeight()) {
            y = rect.top - h - shadow;
        }
        if (y < 0) {
            y = rect.top
                    + (rect.bottom - rect.top) / 2 - h / 2;
        }
        // The word menu is only shown for local books.
        if (bookController.getBookItem().isLocalBook()) {
            WindowHorizontal horizontalWindow = new WindowHorizontal(
                    getApplicationContext(), IMenu.initReadLongImage(), x, y, w, h);
            horizontalWindow.setListenerHorizontalMenu(new ListenerHorizontalMenu() {

                @Override
                public void onHorizontalMenu(MenuItem item) {
                    // The popup is dismissed before the chosen item acts. Items 2 and 7 both open
                    // strs.str1 and differ only in the last flag.
                    getControlForPopup(Activity_BookBrowser_TXT.this).dissmiss(
                            900000001);

                    switch (item.mId) {
                        case 2:
                            openUrl(Activity_BookBrowser_TXT.this, strs.str1, true, true);
                            break;
                        case 7:
                            openUrl(Activity_BookBrowser_TXT.this, strs.str1, true, false);
                            break;
                    }
                }
            });

            mControl.show(900000001,
                    horizontalWindow);
        }
    }

    private void bindReadMenuBar(ReadMenu_Bar readMenu_bar) {
        boolean enableShowPositionByPage = ConfigMgr.getInstance().getReadConfig().mEnableShowPositionByPage;
        // Each seek step covers two pages in two-page layout and one page otherwise.
        readMenu_bar.initSeek(layoutCore, enableShowPositionByPage, 0, layoutCore.isTwoPage() ? 2 : 1);

        // The position is read once, when the bar is bound. Every later recordPosition call in
        // these listeners stores that same value, not the page shown at click time.
        String position = layoutCore.getPosition();
        readMenu_bar.setListenerChangeSeek((slider, progress) -> {
            bookController.recordPosition(position);
            if (enableShowPositionByPage) {
                bookController.seekToPage((int) progress);
            } else {
                // In percent mode the progress runs to 10000, so 2500 seeks to 0.25 of the book.
                bookController.seekToPercent(progress / 10000.0F);
            }
            String bookName = bookController.bookItem.mName;
            String bookID = String.valueOf(bookController.bookItem.mBookID);
            BEvent.firebaseEvent("book_read_click", "book_progress_chapter", bookID, bookName);
        });
        readMenu_bar.setListenerSeekBtnClick((slider, step, isAdd, isMin) -> {
            String bookName = bookController.bookItem.mName;
            String bookID = String.valueOf(bookController.bookItem.mBookID);
            BEvent.firebaseEvent("book_read_click", "book_progress_chapter_click", bookID, bookName);

            bookController.recordPosition(position);
            if (bookController.getBookItem().mType != 10) {
                if (isMin) {
                    bookController.jumpPrevChapter(0, 0);
                } else if (isAdd) {
                    bookController.jumpNextChapter(0, 0);
                } else {
                    if (enableShowPositionByPage) {
                        bookController.seekToPage(step + slider);
                    } else {
                        if (step > 0) {
                            bookController.jumpNextChapter(0, 0);
                        } else if (step < 0) {
                            bookController.jumpPrevChapter(0, 0);
                        }
                    }
                }
            } else {
                // For type 10 books the add button opens the next chapter instead of jumping to
                // it. Here isAdd is checked before isMin, while the branch above checks isMin
                // first.
                if (isAdd) {
                    bookController.openNextChapter();
                } else if (isMin) {
                    bookController.jumpPrevChapter(0, 0);
                } else {
                    if (enableShowPositionByPage) {
                        bookController.seekToPage(step + slider);
                    } else {
                        if (step > 0) {
                            bookController.jumpNextChapter(0, 0);
                        } else if (step < 0) {
                            bookController.jumpPrevChapter(0, 0);
                        }
                    }
                }
            }
        });

        readMenu_bar.setOnClickListener(view -> {
            // Every view routed to this listener must carry a String tag. A tag other than Reset,
            // Pre or Next does nothing.
            String tag = (String) view.getTag();
            if (tag.equalsIgnoreCase("Reset")) {
                String url = bookController.getRecordedPosition();
                // Reset does nothing until a position has been recorded.
                if (url == null)
                    return;
                bookController.jumpToPosition(url);
            } else if (tag.equalsIgnoreCase("Pre")) {
                BEvent.firebaseEvent("book_read_click", "book_prev_chapter",
                        String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                readMenu_bar.setRemindVisible(0);
                bookController.recordPosition(position);
                if (!bookController.hasPrevChapter()) {
                    int id = R.string.read_pre_Chap_frist;
                    APP.showToast(id);
                } else {
                    bookController.openPrevChapter();
                }
            } else if (tag.equalsIgnoreCase("Next")) {
                BEvent.firebaseEvent("book_read_click", "book_next_chapter",
                        String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                readMenu_bar.setRemindVisible(0);
                bookController.recordPosition(position);
                if (!bookController.hasNextChapter()) {
                    int id = R.string.read_next_Chap_last;
                    APP.showToast(id);
                } else {
                    bookController.openNextChapter();
                }
            }
        });

        // Page-division progress is only reported when positions are shown by page; otherwise no
        // callback is installed.
        if (enableShowPositionByPage) {
            dividePageCallback = new JNIDividePageCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onChange(int cur) {
                    readMenu_bar.setDividePageProgress(cur);
                }

                @Override
                public void onEnd() {
                    // 99 is the value used for "division finished", both here and after navigation
                    // succeeds.
                    readMenu_bar.setDividePageProgress(99);
                }
            };
        } else {
            dividePageCallback = null;
        }

        navigationCallback = new JNINavigationCallback() {
            @Override
            public void onNavigationSuccess() {
                readMenu_bar.setDividePageProgress(99);
            }
        };
    }

    private void setHighLightRect(int left, int top, int right, int bottom) {
        // A single Rect is reused for every highlight; it is allocated on first use.
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        visibleRect.left = left;
        visibleRect.top = top;
        visibleRect.right = right;
        visibleRect.bottom = bottom;
    }

    private void dispatchMessage(JNIMessageStrs strs, int paragraphIndex, int chapterIndex) {
        behaviorTracker.handleMessage(strs, paragraphIndex, chapterIndex);
    }

    private void showLostFontsTip(final String[] fonts) {
        if (fonts == null) {
            return;
        }
        // No tip is shown while an image popup, video window or audio player is open. The audio
        // player clears its holder when it stops.
        if (annotationKeyHandler != null || bookWindow != null
                || dialogHolder != null) {
            return;
        }
        SPHelperTemp sp = SPHelperTemp.getInstance();
        // The tip is shown at most once per day. Today's date is stored before the window opens,
        // so a dismissed tip stays hidden until tomorrow.
        int date = sp.getInt("showLostFonts", 0);
        boolean needShow = false;
        if (Util.isToday(date)) {
            return;
        }
        // A tip is only needed if at least one font name is non-empty; a null or all-empty array
        // shows nothing.
        for (int i = 0; i < fonts.length; i++) {
            if (!TextUtils.isEmpty(fonts[i])) {
                needShow = true;
                break;
            }
        }
        if (needShow && !mControl.hasShowWindow()) {
            SPHelperTemp.getInstance().setInt("showLostFonts",
                    Util.getCurrDate());
            WindowGravity window = new WindowGravity(getApplicationContext());
            View view = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.read_fonts_download, null);
            window.setBodyView(view);
            window.setBodyGravity(Gravity.BOTTOM);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getControlForNav(Activity_BookBrowser_TXT.this).dissmiss(
                            900000004);
                    // The plugin is opened 300 ms after the dismissal is requested.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PdfPluginHelper.open(Activity_BookBrowser_TXT.this,
                                    null, 18);
                        }
                    }, 300);
                }
            });
            window.setButtomBackground(R.drawable.bg_bar_buttom);
            mControl.show(900000004, window);
        }
    }

    public void seekToPosition(int chapter, int pageIndex) {
        // The feedback page is always opened with isRtl false.
        boolean isRtl = false;
        openFeedbackPage(chapter, pageIndex, isRtl);
    }

    private void showReadSettings(SkinItem skinItem) {
        final WindowReadCustomDistance distanceWindow = new WindowReadCustomDistance(
                getApplicationContext());
        distanceWindow.isImmersive = shouldShowImmersive();
        distanceWindow
                .setListenerSeek(new Slider.OnPositionChangeListener() {

                    @Override
                    public void onPositionChanged(Slider sender, boolean isTouch,
                                                  float position, float range, int value, int newValue) {
                        // Only user drags change the config. This also keeps the set* calls below,
                        // which run after the window is shown, from writing the same values back.
                        if (!isTouch) {
                            return;
                        }

                        // The logged type is 1 to 4 for the four sliders; it stays 0 if the sender
                        // matches none of them.
                        int type = 0;
                        if (distanceWindow.lineSpacingSlider == sender) {
                            type = 1;
                            configChanger.lineSpaceTo(newValue / 10.0f);
                        } else if (distanceWindow.paragraphSpacingSlider == sender) {
                            type = 2;
                            configChanger.paragraphSpaceTo(newValue / 10.0f);
                        } else if (distanceWindow.topBottomMarginSlider == sender) {
                            type = 3;
                            // A slider value of 25 means 0.25 inch, which inToPixel converts to
                            // screen pixels.
                            int margin = Util
                                    .inToPixel(getApplicationContext(),
                                            newValue / 100.0f);
                            configChanger.topBottomMarginTo(margin);
                        } else if (distanceWindow.leftRightMarginSlider == sender) {
                            type = 4;
                            int margin = Util
                                    .inToPixel(getApplicationContext(),
                                            newValue / 100.0f);
                            configChanger.leftRightMarginTo(margin);
                        }
                        LOG.I("dalongTest", "da dian jianju:" + type);
                        BEvent.event("bkmu0605", String.valueOf(type));
                    }
                });

        mControl.show(900000002,
                distanceWindow);

        LayoutStyle marginSkinItem = LayoutStyle.load("theme_user", 0);
        ReadStyle readStyleSkinItem = ReadStyle.load("theme_user");

        // Slider positions are scaled integers: margins in hundredths of an inch, gaps in tenths.
        // A stored lineGap of 1.5 becomes 15, and slider value 15 maps back to 1.5f in the
        // listener above.
        float f_top = marginSkinItem.topMargin * 100;
        float f_left = marginSkinItem.leftMargin * 100;
        float f_line = readStyleSkinItem.lineGap * 10;
        float f_para = readStyleSkinItem.paraGap * 10;

        // Math.rint rounds to the nearest integer instead of truncating, so a float product such
        // as 28.9999 becomes 29, not 28.
        int topMargin = (int) Math.rint(f_top);
        int leftMargin = (int) Math.rint(f_left);
        int lineGap = (int) Math.rint(f_line);
        int paraGap = (int) Math.rint(f_para);

        // Each maximum is scaled by the same factor as its current value, and every minimum is 0.
        distanceWindow.setLeftRightMargin(
                (int) (LayoutStyle.LEFT_MARGIN_MAX * 100), 0,
                leftMargin);
        distanceWindow.setTopBottomMargin(
                (int) (LayoutStyle.TOP_MARGIN_MAX * 100), 0,
                topMargin);
        distanceWindow.setLineSpacing(
                (int) (ReadStyle.LINE_GAP_MAX * 10), 0,
                lineGap);
        distanceWindow.setParagraphSpacing(
                (int) (ReadStyle.PARA_GAP_MAX * 10), 0,
                paraGap);
    }

    private void reportRecommendPlace(JNIMessageStrs strs, int paragraphIndex, int chapterIndex) {
        // The tag is kept in bookFilePath, and it is also sent as zyadid.
        bookFilePath = strs.str1;
        TextUtils.isEmpty(bookFilePath);
        String bookName = "", bookId = "";

        // Name and id are sent as empty strings when no book item is available.
        if (bookController != null && bookController.getBookItem() != null) {
            bookName = bookController.getBookItem().mName;
            bookId = String.valueOf(bookController.getBookItem().mBookID);
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("name", bookName);
        hashMap.put("bid", bookId);
        // The cid entry carries the paragraph index argument.
        hashMap.put("cid", String.valueOf(paragraphIndex));
        hashMap.put("zyadid", strs.str1);
        BEvent.event("book_rec_place", hashMap);
    }

    private void showPinchImage(final JNIMessageStrs strs,
                                int paragraphIndex, Rect r, boolean can) {
        // The caller's rect is copied, so the status-bar offset below does not shift it.
        Rect r1 = new Rect(r);
        // When the system bar is shown, the rect is moved down by the status bar height.
        if (ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
            int h = Util.getStatusBarHeight(Activity_BookBrowser_TXT.this);
            r1.top += h;
            r1.bottom += h;
        }
        annotationKeyHandler = new BookImagePopup(
                Activity_BookBrowser_TXT.this, browserLayout, r1,
                new PinchImageView.onImageViewStateChangeListener() {

                    @Override
                    public void onShareShow() {
                    }

                    @Override
                    public void onShareHide() {
                    }

                    @Override
                    public void onImageViewShow() {
                    }

                    @Override
                    public void onImageViewDismiss() {
                        Activity_BookBrowser_TXT.setBookMenu(Activity_BookBrowser_TXT.this, null);
                    }

                }, bookController.getBookItem().isLocalBook());
        annotationKeyHandler.show(layoutCore, strs.str1, strs.str2, can,
                false);
    }

    private void handleMessage(JNIMessageStrs strs) {
        // Tags are ignored until the loader, controller and book item all exist.
        if (chapterLoader == null || bookController == null || bookController.getBookItem() == null) {
            return;
        }

        if (!TextUtils.isEmpty(strs.str1)) {
            int chapterIndex = bookController.getChapterIndex();
            int mode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
            // In mode 3, downloadingChapter is used instead of the controller's current chapter.
            if (mode == 3) {
                chapterIndex = downloadingChapter;
            }

            if ("chapterorder".equals(strs.str1)) {
                int flag = 3;
                // The flag is 1 when bookType is not 10, and 3 when it is.
                flag -= 2 * (bookType != 10 ? 1 : 0);
                seekToPosition(chapterIndex, flag);
                BEvent.gaEvent("readingprocess",
                        "downloadchapter", null, null);
                return;
            } else if ("batchorder".equals(strs.str1)) {
                // The flag is 2 only for a type 10 book item with bookType 20; otherwise it is 3.
                boolean open = bookController.getBookItem().mType == 10
                        && bookType == 20;
                seekToPosition(chapterIndex, open ? 2 : 3);
                BEvent.gaEvent("readingprocess",
                        "downloadmore", null, null);
                return;
            } else if ("adorder".equals(strs.str1)) {
                APP.setCurrActivity(this);
                return;
            } else if (strs.str1 != null && strs.str1.startsWith("chaptercomment")) {
                if ("chaptercommentclose".equals(strs.str1)) {
                    // State 1 marks the comment box closed, and state 2 below marks a rating sent.
                    // The rating response is ignored either way.
                    commentState = 1;
                } else {
                    // Grade 1-5 from the tag's number; any other tag sends 0.
                    int gradeType = 0;
                    String str = strs.str1;
                    // 65535 serves as the "no match" marker, since a char cannot hold -1. It
                    // matches no case below.
                    char c = 65535;
                    switch (str) {
                        case "chaptercomment1":
                            c = 0;
                            break;
                        case "chaptercomment2":
                            c = 1;
                            break;
                        case "chaptercomment3":
                            c = 2;
                            break;
                        case "chaptercomment4":
                            c = 3;
                            break;
                        case "chaptercomment5":
                            c = 4;
                            break;
                        default:
                            break;
                    }

                    switch (c) {
                        case 0:
                            gradeType = 1;
                            break;
                        case 1:
                            gradeType = 2;
                            break;
                        case 2:
                            gradeType = 3;
                            break;
                        case 3:
                            gradeType = 4;
                            break;
                        case 4:
                            gradeType = 5;
                            break;
                    }

                    commentState = 2;
                    new EventRequestBuilder()
                            .rateChapter(bookController.getBookItem().mBookID,
                                    chapterIndex, gradeType)
                            .enqueue(new ApiCallback<Result>() {

                                @Override
                                public void onFailure(ApiCall<Result> call,
                                                      Throwable exception) {

                                }

                                @Override
                                public void onResponse(ApiCall<Result> call,
                                                       ApiResponse<Result> resp) {

                                }
                            });

                }

                // After either comment action, the chapter patch item is reloaded and the page
                // redrawn.
                if (layoutCore != null) {
                    layoutCore.reloadChapterPatchItem(false);
                    layoutCore.onRefreshPage(false);
                }
                return;
            }
        }

        // Any tag not consumed above, including an empty one, is passed to the chapter loader.
        chapterLoader.handleUrl(this, bookController, strs.str1);

        strs.str1.startsWith("iReaderAdVideo://");
    }

    private void showTipWindow(JNIMessageStrs strs, Rect r) {
        dialogHolder = new AudioPlayer(
                Activity_BookBrowser_TXT.this, browserLayout, bookController);
        dialogHolder.setListener(new AudioPlayer.PlayerListener() {

            @Override
            public void onStop() {
                Activity_BookBrowser_TXT.setDialogHolder(Activity_BookBrowser_TXT.this, null);
            }

            @Override
            public void onStart() {

            }
        });
        dialogHolder.playUrl(strs.str1);
    }

    private void showHighLightMenu(int highLightKey, Rect visibleRect) {
        BookHighLight highLight = DBAdapter.getInstance().queryHighLightByKeyID(highLightKey);
        // The current highlight is replaced even when the key is not found; in that case it
        // becomes null and no window opens.
        currentHighLight = highLight;
        if (highLight != null) {
            showTaggingWindow(highLight.remark, visibleRect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeReadPanel(Activity_BookBrowser_TXT.this);
                }
            });
        }
    }
}
