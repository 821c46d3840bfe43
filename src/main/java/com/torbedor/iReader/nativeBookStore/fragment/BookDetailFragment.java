/*
 * Shows a store book's detail screen, first from the fragment arguments and then from the
 * presenter's full record. onCreateView draws a provisional header from the arguments (name,
 * author, cached cover), then asks BookDetailPresenter for the full detail and CommentCallback for
 * comments. When the presenter calls back through the BookDetailView methods, the screen is filled
 * in. The content is a two-page pager: a RecyclerView of description sections built from typed
 * BookDescTypeBean items, and a chapter list loaded on its first visit. Download and shelf state
 * arrive as handler messages matched against this book's file path. The cover loads through
 * VolleyLoader into helper listeners that post back to the fragment's handler. bookDetail stays
 * null until showBookDetail runs.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import download.BookDownloadTask;
import download.ChapterDownloader;

import app.callback.ShelfCallback;

import ui.bookdetail.BookCommentPresenter;

import locale.LocaleUtil;
import tabs.TabUtil;

import contract.BookDetailView;
import comment.CommentListener;

import cover.AuthCallback;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.ShareStatusBook;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.nativeBookStore.BookDetailChapterSelectManager;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.adapter.BookDetailChapterAdapter;
import com.torbedor.iReader.nativeBookStore.adapter.BookDetailContentAdapter;
import com.torbedor.iReader.nativeBookStore.adapter.BookDetailDescAdapter;
import com.torbedor.iReader.nativeBookStore.adapter.CartoonPicViewPagerAdapter;
import com.torbedor.iReader.nativeBookStore.model.BookDescTypeBean;
import com.torbedor.iReader.nativeBookStore.model.BookDetailBean;
import com.torbedor.iReader.nativeBookStore.model.BookKrVolumesBean;
import com.torbedor.iReader.nativeBookStore.model.ChapterBean;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentMoreReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.iReader.nativeBookStore.ui.view.AnimViewPager;
import com.torbedor.iReader.nativeBookStore.ui.view.BookCoverImageView;
import com.torbedor.iReader.nativeBookStore.ui.view.BookDetailTitleView;
import com.torbedor.iReader.nativeBookStore.ui.view.BookDetailTopContainer;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.DiscountPriceTextView;
import com.torbedor.iReader.nativeBookStore.ui.view.DownloadStatusButton;
import com.torbedor.iReader.nativeBookStore.ui.view.PagerDot;
import com.torbedor.iReader.ui.extension.view.TagChildLinearLayout;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.widget.ImageBlur;
import com.torbedor.read.R;
import com.torbedor.read.kt.statistic.model.ClickBookDetailEndButtonEventModel;
import com.torbedor.read.kt.statistic.model.EnterBookDetailEventModel;

import app.ui.dialog.GroupButtonDialog;

import download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import app.bookstore.presenter.BookDetailPresenter;
import app.bookstore.presenter.CommentCallback;

import app.download.BookDownloader;

import analytics.SensorsTracker;

import analytics.EventParams;

import support.HeaderScrollHelper;
import app.dialog.LoginChecker;

import app.track.EventTracker;

import util.BitmapUtil;
import util.StringUtil;

public class BookDetailFragment extends BookStoreFragmentBase implements View.OnClickListener, BookDetailView, CommentListener {
    /**
     * Argument keys. BOOK_ID, BOOK_NAME, AUTHOR, COVER_PATH, KR_FORBID and the two cover-origin
     * keys are read in this class; the cover-origin keys are also reset to 0 in onDestroy.
     */
    public static String BOOK_ID_KEY = "mBookId";
    public static String BOOK_NAME_KEY = "mBookName";
    public static String AUTHOR_KEY = "mAuthor";
    public static String IS_CARTOON_KEY = "isCartoon";
    public static String COVER_PATH_KEY = "mCoverPath";
    public static String COVER_FROM_LEFT_KEY = "mCoverFromLeft";
    public static String COVER_FROM_TOP_KEY = "mCoverFromTop";
    public static String COVER_FROM_WIDTH_KEY = "mCoverFromWidth";
    public static String COVER_FROM_HEIGHT_KEY = "mCoverFromHeight";
    public static String COVER_FROM_LEFT_SCALE_KEY = "mCoverFromLeftScale";
    public static String COVER_FROM_WIDTH_SCALE_KEY = "mCoverFromWidthScale";
    public static String COVER_FROM_HEIGHT_SCALE_KEY = "mCoverFromHeightScale";
    public static String COVER_FROM_TOP_SCALE_KEY = "mCoverFromTopScale";
    public static String KR_FORBID_KEY = "mKrForbid";
    public static String SOURCE_KEY = "mSource";
    public View rootView;
    public View backView;
    public View searchView;
    public View toShelfView;
    public View coverContainer;
    public View netErrorContainer;
    public TextView netErrorText;
    public View cover18View;
    public View cover19View;
    public BookDetailPresenter bookPresenter;
    public CommentCallback commentPresenter;
    public int coverFromLeft;
    public int coverFromTop;
    public Bitmap coverBitmap;
    public String coverIconPath;
    public String coverPath;
    public String countdownTime;
    public View previewView;
    public AnimViewPager previewPager;
    public PagerDot previewDot;
    public BookCommentPresenter commentListPresenter;
    /**
     * Null until showBookDetail stores the presenter's result. Most methods here check it first,
     * but the cover helpers and some message cases read it directly.
     */
    public BookDetailBean bookDetail;
    public GroupButtonDialog forbidDialog;
    public BookDetailTopContainer topContainer;
    public ViewStub forbidCoverStub;
    public DiscountPriceTextView priceText;
    public View forbidCoverView;
    public DiscountPriceTextView bottomPriceText;
    /**
     * Read from the arguments in onCreateView; it only decides whether a cached cover is swapped
     * for a forbid cover there. After load, bookDetail.mIsKrForbid is used instead.
     */
    public boolean isKrForbid;
    public LinearLayout authorLine;
    /**
     * Cache filled by getBookFilePath; once set it is returned as is, even if bookDetail is
     * replaced later.
     */
    public String bookFilePath;
    public LinearLayout bottomAuthorLine;
    public float headerHeight;
    public BookCoverImageView coverImage;
    /**
     * Set by showBookDetail outside the Korean locale; tells setRecommendBooks it may insert a
     * recommendation section that does not exist yet.
     */
    public boolean hasRecommendSection;
    public RatingBar ratingBar;
    /**
     * Holds recommendations that arrive before showBookDetail, so they can be added when the
     * description list is built.
     */
    public ArrayList<BookDetailBean> recommendBooks;
    public TextView scoreText;
    /**
     * True after Read Now and false after Buy; passed as the click flag to updateReadNowButton
     * when message 224 arrives.
     */
    public boolean isReadNowPending;
    public TextView bookNameText;
    public ViewGroup containerGroup;
    public TextView authorText;
    public String bookId;
    public TextView wordCountText;
    public Bundle arguments;
    public TextView updateStatusText;
    public TextView timeText;
    public DownloadStatusButton readNowButton;
    public TextView addShelfButton;
    public TextView buyButton;
    public TagChildLinearLayout bottomBtnContainer;
    public BookDetailTitleView titleView;
    public LinearLayout headerRootLayout;
    public TabLayout tabLayout;
    public ZYViewPager contentViewPager;
    public BookDetailChapterAdapter chapterAdapter;
    /**
     * Volume index passed to loadChapters when the chapter list asks to reload.
     */
    public int selectedChapterIndex;
    public BookDetailDescAdapter descAdapter;
    public BottomLineLinearLayout tabContainer;
    public View loadingView;
    /**
     * Guards the one-time chapter request made when the chapter page first comes to rest.
     */
    public boolean chapterPageOpened = false;
    public boolean unusedFlag = false;
    /**
     * Set when the forbid dialog's confirm button opens another page, so that onResume requests
     * the detail again; cleared by showBookDetail.
     */
    public boolean needRefresh = false;
    /**
     * Redraws the end-time text and re-posts itself every second while timeText exists and
     * countdownTime is non-empty. showBookDetail starts it only inside a free or promo window.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeText != null && !TextUtils.isEmpty(countdownTime)) {
                timeText.setText(String.format(APP.getString(R.string.book_end_time),
                        Util.date2StrPro(countdownTime)));
                handler.postDelayed(countdownRunnable, 1000L);
            }
        }
    };

    public static BookDetailFragment newInstance() {
        return new BookDetailFragment();
    }

    /**
     * Static bridge that lets CoverLoadRunnable reach the private blur method.
     */
    public static void blurBackground(BookDetailFragment fragment, String path) {
        fragment.applyBlurBackground(path);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read again in onCreateView, which is where a missing bundle is handled.
        arguments = getArguments();
    }

    /**
     * Fills the header from the arguments before the detail request returns, so the name, author
     * and cover show at once. It needs initViews to have run, and a non-null arguments bundle.
     */
    private void bindHeaderInfo() {
        String bookName = arguments.getString(BOOK_NAME_KEY);
        String authorName = arguments.getString(AUTHOR_KEY);
        if (!TextUtils.isEmpty(bookName)) {
            bookNameText.setText(bookName);
            titleView.setText(bookName);
        }
        if (!TextUtils.isEmpty(authorName)) {
            authorText.setVisibility(View.VISIBLE);
            authorText.setText(String.format(APP.getString(R.string.book_author_info), authorName));
        }

        // A cover already in the Volley cache is shown without animation and blurred into the
        // background right away.
        if (!BitmapUtil.isNullOrRecycled(coverBitmap)) {
            coverImage.setBitmapNoAnim(coverBitmap);
            applyBlurBackground(coverIconPath); // 使用封面做模糊
        } else {
            // With no cached cover, coverPath is cleared; the cover is drawn later by loadCover
            // once the detail arrives.
            coverPath = null;
        }
    }

    /**
     * Builds the price text for the top and bottom price views. priceUnit is coins, with a
     * per-chapter or per-word suffix when mFeeUnit is 20. Vouchers are flagged when mIsVouchers is
     * 0.
     */
    private void bindPriceViews() {
        priceText.setIsVouchers(bookDetail.mIsVouchers == 0);
        bottomPriceText.setOnBottom(true);
        bottomPriceText.setIsVouchers(bookDetail.mIsVouchers == 0);

        // Default unit; it is kept for fee units other than 20, and for fee unit 20 with a chapter
        // price unit other than 0 or 1.
        String priceUnit = " " + APP.getString(R.string.icoins);
        if (bookDetail.mFeeUnit == 10) {
            priceUnit = " " + APP.getString(R.string.icoins);
        } else if (bookDetail.mFeeUnit == 20) {
            if (bookDetail.mType == 2) {
                priceUnit = " " + APP.getString(R.string.icoins) + "/" + APP.getString(R.string.chapter_cartoon);
            } else {
                if (bookDetail.mChapterPriceUnit == 0) {
                    priceUnit = " " + APP.getString(R.string.icoins) + "/" + APP.getString(R.string.book_detail_word_count_depict);
                } else if (bookDetail.mChapterPriceUnit == 1) {
                    priceUnit = " " + APP.getString(R.string.icoins) + "/" + APP.getString(R.string.chapter_txt);
                }
            }
        }
        String midText;
        String origPrice;
        String discountPrice;

        if (bookDetail.mBasePrice == 0) {
            origPrice = APP.getString(R.string.free);
        } else {
            origPrice = bookDetail.mBasePrice + priceUnit;
        }

        if (bookDetail.mPricePerUnit == 0) {
            discountPrice = APP.getString(R.string.free);
        } else {
            discountPrice = bookDetail.mPricePerUnit + priceUnit;
        }

        // A discount is shown only when the book is free-flagged or has a promo and the unit price
        // is below the base price. Example: base 100, unit 60, promo 1 gives midText "60 coins"
        // and discountPrice "100 coins". With no discount, midText stays empty and the unit price
        // is shown alone.
        if ((bookDetail.mIsFree || bookDetail.mPromoType != 0) && bookDetail.mPricePerUnit < bookDetail.mBasePrice) {
            midText = discountPrice;
            discountPrice = origPrice;
        } else {
            midText = "";
            if (bookDetail.mPricePerUnit == 0) {
                discountPrice = APP.getString(R.string.free);
            }
        }
        priceText.setPrice(midText, discountPrice);
        bottomPriceText.setPrice(midText, discountPrice);
    }

    /**
     * Picks the left text (word count for ebk3, file size for epub) and the right status text by
     * book type. It hides the word-count view when there is nothing to show.
     */
    private void bindWordCountAndStatus() {
        String leftText = "";
        String rightText = "";
        String statusText = "";

        switch (bookDetail.mType) {
            case 0: // ebk3
                if (bookDetail.mWordCount > 0) {
                    // Word count is shown in thousands by integer division; for example, 125400
                    // words gives 125.
                    leftText = APP.getString(R.string.book_word_num) + (bookDetail.mWordCount / 1000) + APP.getString(R.string.book_detail_word_count_depict);
                }
                if (bookDetail.mIsComplete) {
                    rightText = APP.getString(R.string.book_status_completed);
                } else if (!TextUtils.isEmpty(bookDetail.mLastChapterTime)) {
                    rightText = Util.date2Str(bookDetail.mLastChapterTime);
                }
                break;
            case 1: // epub
                if (bookDetail.mFileSize > 0L) {
                    leftText = APP.getString(R.string.book_file_size) + Util.fileSize2Str(bookDetail.mFileSize);
                }
                break;
            case 2: // 漫画
                if (bookDetail.mIsComplete) {
                    rightText = APP.getString(R.string.book_status_completed);
                } else if (!TextUtils.isEmpty(bookDetail.mLastChapterTime)) {
                    rightText = Util.date2Str(bookDetail.mLastChapterTime);
                }
                break;
        }

        if (!TextUtils.isEmpty(leftText)) {
            wordCountText.setVisibility(View.VISIBLE);
            wordCountText.setText(leftText);
        } else {
            wordCountText.setVisibility(View.GONE);
        }

        // Completed books show the status string as is. Ongoing books wrap the last chapter date
        // in the book_status_info format. updateStatusText is hidden only when there is no right
        // text.
        if (!TextUtils.isEmpty(rightText)) {
            if (bookDetail.mIsComplete) {
                statusText = rightText;
            } else {
                statusText = String.format(APP.getString(R.string.book_status_info), rightText);
            }
            updateStatusText.setText(statusText);
        } else {
            updateStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * A null book or null previews changes nothing. An empty array removes the type 1 section, and
     * a non-empty one adds a type 1 item that carries the whole book.
     */
    private void bindPreviews(BookDetailBean book) {
        if (book == null || book.mPreviews == null) {
            return;
        }
        if (book.mPreviews.length <= 0) {
            descAdapter.removeType(1);
        } else {
            BookDescTypeBean typeBean = new BookDescTypeBean();
            typeBean.type = 1;
            typeBean.data = book;
            descAdapter.addItem(typeBean);
        }
    }

    /**
     * Queues a download of the book file only when the book id is not yet in the local DB. It
     * returns true when queued and false when already present. mId must parse as an int.
     */
    private boolean addBookToShelf() {
        String path = getBookFilePath();
        if (!DBAdapter.getInstance().queryBookIDIsExistFast(Integer.parseInt(bookDetail.mId))) {
            BookDownloadTask.getInstance().addTask(path);
            return true;
        }
        return false;
    }

    @Override
    public void updateBottomBar(boolean show) {
        // Posted to the application handler, because the caller may not be on the UI thread;
        // isInvalid drops the update once the view is gone.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isInvalid()) return;
                chapterAdapter.updateFooter(show);
            }
        });
    }

    /**
     * Sets the bottom button labels. Fee unit 10 offers a full download, and epub Read Now becomes
     * "read now" once the file exists. Fee unit 20 offers a batch purchase.
     */
    @Override
    public void updateBottomButtons(BookDetailBean book) {
        if (book == null) {
            return;
        }
        bottomBtnContainer.setVisibility(View.VISIBLE);

        if (book.mFeeUnit == 10) {
            buyButton.setText(APP.getString(R.string.book_detail_download_full));
            if (book.mType == 1) {
                String path = getBookFilePath();
                if (FILE.isExist(path)) {
                    readNowButton.setText(APP.getString(R.string.book_detail_read_now));
                } else {
                    readNowButton.setText(APP.getString(R.string.book_detail_top_str2));
                }
            } else {
                readNowButton.setText(APP.getString(R.string.book_detail_top_str2));
            }
        } else if (book.mFeeUnit == 20){
            readNowButton.setText(APP.getString(R.string.book_detail_top_str2));
            buyButton.setText(APP.getString(R.string.book_detail_buy_batch));
        }


        // A zero unit price overrides the buy label for every fee unit.
        if (book.mPricePerUnit == 0) {
            buyButton.setText(APP.getString(R.string.book_detail_download_now));
        }
    }

    @Override
    public void onLoadFinished() {
        // The comment callbacks below forward to commentListPresenter, which initViews creates;
        // before that they do nothing.
        if (commentListPresenter != null) {
            commentListPresenter.onLoadFinished();
        }
    }

    @Override
    public void onCommentsLoadFailed(int count) {
        if (commentListPresenter != null) {
            commentListPresenter.onCommentsLoadFailed(count);
        }
    }

    @Override
    public void onDeleteSuccess(String commentId, int commentMode) {
        if (commentListPresenter != null) {
            commentListPresenter.onDeleteSuccess(commentId, commentMode);
        }
    }

    /**
     * Grows mComments by one slot and puts the new comment last; for example, 3 comments become an
     * array of 4 with the new one at index 3. A null array becomes a single-element array.
     */
    public void addComment(CommentBean comment) {
        if (bookDetail.mComments == null) {
            bookDetail.mComments = new CommentBean[] {comment};
        } else {
            CommentBean[] newCommentArray = new CommentBean[bookDetail.mComments.length + 1];
            System.arraycopy(bookDetail.mComments, 0, newCommentArray, 0, bookDetail.mComments.length);
            newCommentArray[bookDetail.mComments.length] = comment;
            bookDetail.mComments = newCommentArray;
        }
    }

    /**
     * Returns null before the detail loads. Otherwise it builds the books directory plus mFullName
     * plus ".ebk3" for type 0 and ".epub" for any other type, and caches the result.
     */
    private String getBookFilePath() {
        if (bookDetail == null) {
            return null;
        }
        if (TextUtils.isEmpty(bookFilePath)) {
            String type = bookDetail.mType == 0 ? ".ebk3" : ".epub";
            bookFilePath = PATH.getBooksDir() + bookDetail.mFullName + type;
        }
        return bookFilePath;
    }

    /**
     * Opens a full-window pager over the preview images, starting at index, which must be a valid
     * position in pics. Repeated taps are filtered, and null or empty arrays do nothing.
     */
    public void showCartoonPreview(View view, BookDetailBean.Preview[] pics, int index) {
        if (Util.doubleClickFilter(0L)) {
            return;
        }
        if (pics == null) {
            return;
        }
        if (pics.length <= 0) {
            return;
        }
        previewView = View.inflate(getActivity(), R.layout.book_detail_cartoon, null);
        previewDot = (PagerDot) previewView.findViewById(R.id.pager_dot_view);
        previewDot.setCount(pics.length);
        previewPager = (AnimViewPager) previewView.findViewById(R.id.viewpager);
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                previewDot.setPageScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                previewDot.setPageScroll(position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        int[] coverLocation = new int[2];
        view.getLocationOnScreen(coverLocation);
        // The enter animation starts from the tapped thumbnail's screen position and size, so the
        // image appears to grow out of it.
        previewPager.startEnterAnim(pics[index].mSmall, index, coverLocation[0], coverLocation[1], view.getWidth(), view.getHeight());
        List<Fragment> fragmentList = new ArrayList<>();
        for (BookDetailBean.Preview pic : pics) {
            // One CartoonPicFragment per image, each given its small and normal URLs through its
            // arguments.
            Fragment fragment = new CartoonPicFragment(this);
            Bundle fragBundle = new Bundle();
            fragBundle.putString("smallUrl", pic.mSmall);
            fragBundle.putString("normalUrl", pic.mNormal);
            fragment.setArguments(fragBundle);
            fragmentList.add(fragment);
        }
        CartoonPicViewPagerAdapter adapter = new CartoonPicViewPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        previewPager.setAdapter(adapter);
        previewPager.setCurrentItem(index);
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 适配沉浸式底部导航栏
        if(getActivity() != null && getActivity() instanceof ShelfCallback){
            int h= DeviceInfor.getNavigationBarHeight(getActivity());
            if (DeviceInfor.isCanImmersive(getContext()) && h > 0){
                layoutParams.bottomMargin = h;
            }
        }
        // The overlay goes on the window's decor view, so it covers the whole screen, including
        // the fragment's own bars.
        decorView.addView(previewView, layoutParams);
    }

    /**
     * Returns false when there is no preview, no preview data, or the preview is already detached;
     * onKeyDown then goes on to leave the page. The rect may be null when called from the back
     * key.
     */
    public boolean closeCartoonPreview(RectF rect) {
        if (previewView == null) {
            return false;
        }
        if (bookDetail == null || bookDetail.mPreviews == null) {
            return false;
        }
        final ViewGroup parent = (ViewGroup) previewView.getParent();
        if (parent == null) {
            return false;
        }
        if (previewDot != null) {
            previewDot.setVisibility(View.GONE);
        }
        // The small image is looked up in bookDetail.mPreviews by the pager's current page, so the
        // preview is expected to be built from that same array. The view is removed later by
        // CartoonRemoveRunnable, after the exit animation.
        previewPager.startExitAnim(rect, bookDetail.mPreviews[previewPager.getCurrentItem()].mSmall, previewPager.getCurrentItem(), new CartoonCloseListener(this, parent));
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;
        data.getBooleanExtra("isRefreshOrderPage", false);
    }

    /**
     * Blurs the cover file at coverPath1 and draws it into a new ARGB bitmap. Any error, including
     * a failed blur, is printed and the background is left unchanged.
     */
    private void applyBlurBackground(String coverPath1) {
        try {
            // 使用封面做模糊
            Bitmap temp = ImageBlur.doBlurJniBitMapPath(APP.getAppContext(), coverPath1, 99);
            if (temp != null) {
                Bitmap result2 = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(result2);
                canvas.drawBitmap(temp, 0, 0, paint);
                // The same blurred image gets a translucent white wash and then an equally
                // translucent black one, both at alpha 0x66.
                paint.setColor(0x66FFFFFF);
                canvas.drawRect(0, 0, temp.getWidth(), temp.getHeight(), paint);
                paint.setColor(0x66000000);
                canvas.drawRect(0, 0, temp.getWidth(), temp.getHeight(), paint);
                // The blurred source is recycled once copied, since only result2 is handed on.
                temp.recycle();
                // 当前封面为空
                if (BitmapUtil.isNullOrRecycled(coverBitmap)) {
                    // With no cover bitmap yet, the background fades in; otherwise it is swapped
                    // without animation. This is why CoverLoadRunnable blurs before it updates
                    // coverBitmap.
                    topContainer.setBackgroundBitmap(result2);
                } else {
                    topContainer.setBackgroundBitmapNoAnim(result2);
                }

                titleView.setBitmap(result2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The hash of the cover URL is used both as the cache key and as the file path passed to the
     * blur, and CoverLoadListener drops responses for any other key.
     */
    private void loadCover(String cover) {
        String coverPathHash = FileDownloadConfig.getDownloadFullIconPathHashCode(cover);
        VolleyLoader.getInstance().get(cover, coverPathHash, new CoverLoadListener(this, coverPathHash));
    }

    /**
     * Sends the end-button event, using the presenter's book id for both the page key and the book
     * id. It needs bookPresenter and bookDetail to be set.
     */
    private void trackEndButtonClick(String name) {
        ClickBookDetailEndButtonEventModel model = new ClickBookDetailEndButtonEventModel();
        model.setPage_key(bookPresenter.getBookId());
        model.setButton(name);
        model.setBook_id(bookPresenter.getBookId());
        model.setBook_name(bookDetail.mName);
        EventTracker.trackEvent(model);
    }

    /**
     * Does nothing before details load. The book is captured now, so the background task sees one
     * stable object even if bookDetail changes. is_add_bookshelf is true when the id is already in
     * the DB.
     */
    public void trackClick(String name) {
        BookDetailBean book = bookDetail;
        if (book == null) return;
        APP.postTask(() -> {
            SensorsTracker.instance.trackEvent("book_details_click", new Object[]{"source", SensorsTracker.getSourceToDetailOrReader(),
                    "button_click", name, "book_id", book.mId,
                    "book_name", book.mName, "author", book.getAuthorName(), "book_status", book.mIsComplete ? "完结" : "连载",
                    "tags", book.getTagList(), "chapter_cnt", book.mChapterCount, "word_cnt", book.mWordCount, "score", book.mScore
                    , "is_add_bookshelf", DBAdapter.getInstance().queryBookIDIsExistFast(Integer.parseInt(book.mId)), "discount_type", book.getDiscountTypeDesc()});
        });
    }

    /**
     * Runs on APP.postTask like trackClick, including the DB lookup for is_add_bookshelf. The
     * flags is_normal_expose and error_code are fixed to "true" and "0" here.
     */
    private void trackBookExpose(BookDetailBean bookDetail) {
        APP.postTask(() -> {
            SensorsTracker.instance.trackEvent("book_details_expose", new Object[]{"source", SensorsTracker.getSourceToDetailOrReader(),
                    "book_id", bookDetail.mId, "book_name", bookDetail.mName, "author", bookDetail.getAuthorName(),
                    "book_status", bookDetail.mIsComplete ?  "完结" : "连载", "tags", bookDetail.getTagList(), "chapter_cnt", bookDetail.mChapterCount,
                    "word_cnt", bookDetail.mWordCount, "score", bookDetail.mScore, "is_normal_expose", "true", "error_code", "0",
                    "is_add_bookshelf", DBAdapter.getInstance().queryBookIDIsExistFast(Integer.parseInt(bookDetail.mId)), "discount_type", bookDetail.getDiscountTypeDesc()}
            );
        });
    }

    /**
     * Wires every view. It must run after bookPresenter and commentPresenter exist, since the
     * description adapter takes both. It adds MENU_HEAD_HEI to paddings and heights each time it
     * runs, so it runs once per inflated view.
     */
    private void initViews(final View view) {
        if (view == null) {
            return;
        }
        headerRootLayout = view.findViewById(R.id.book_detail_header_root_layout);
        titleView = view.findViewById(R.id.book_detail_title_container);
        bottomBtnContainer = view.findViewById(R.id.bottom_btn_container);
        loadingView = view.findViewById(R.id.loading_progress_fl);
        tabLayout = view.findViewById(R.id.book_detail_content_tab_layout);
        tabContainer = view.findViewById(R.id.book_detail_tab_container);
        // Header height is 230dp minus the status-bar inset MENU_HEAD_HEI.
        headerHeight = Util.dipToPixel(APP.getAppContext(),230) - IMenu.MENU_HEAD_HEI;

        // 设置viewpager为内容区
        contentViewPager = view.findViewById(R.id.book_detail_content_viewpager);
        // Page 0 of the content pager is the description list and page 1 is the chapter list; the
        // page-change listener and the scroll helper rely on this order.
        BookDetailContentAdapter contentAdapter = new BookDetailContentAdapter();
        RecyclerView descRv = new RecyclerView(getContext());
        descRv.setLayoutManager(new LinearLayoutManager(getContext()));
        descAdapter = new BookDetailDescAdapter(this, commentPresenter, bookPresenter);
        // The description list starts with a single type 0 item; showBookDetail appends the other
        // sections later.
        commentListPresenter = new BookCommentPresenter(descAdapter, this);
        BookDescTypeBean typeBean = new BookDescTypeBean();
        typeBean.type = 0;
        descAdapter.addItem(typeBean);
        descRv.setAdapter(descAdapter);
        contentAdapter.addPage(descRv);

        RecyclerView chaptersRv = new RecyclerView(getContext());
        chaptersRv.setLayoutManager(new LinearLayoutManager(getContext()));
        chapterAdapter = new BookDetailChapterAdapter(getActivity());

        chapterAdapter.setHeightProvider(new BookDetailChapterAdapter.HeightProvider() { // 计算开始吸顶和完全的位置
            @Override
            public int getHeaderHeight() {
                return headerRootLayout.getMeasuredHeight();
            }

            @Override
            public int getStickyOffset() {
                // The sticky point is the tab height plus the title bar height without its bottom
                // padding.
                return tabLayout.getMeasuredHeight() + titleView.getMeasuredHeight() - titleView.getPaddingBottom();
            }
        });
        chapterAdapter.setOnChapterListener(new BookDetailChapterAdapter.OnChapterListener() {
            @Override
            public void onSelectRange(int volIndex, int chapIndex, int selectedIndex) {
                // Opens the volume picker; the chosen volume index goes straight to loadChapters.
                BEvent.umEvent("book_detail_operation", EventParams.create("operation", "click_chapter_division", "book_id", bookDetail.mId));
                BookDetailChapterSelectManager.OnSelectListener listener = new BookDetailChapterSelectManager.OnSelectListener() {
                    @Override
                    public void onSelect(int volIndex) {
                        bookPresenter.loadChapters(volIndex);
                    }
                };
                BookDetailChapterSelectManager.show(getActivity(), listener, bookDetail.mType, volIndex, chapIndex, selectedIndex);
            }

            @Override
            public void onReload() {
                // Retries with the stored selectedChapterIndex, not the index from the last picker
                // choice.
                bookPresenter.loadChapters(selectedChapterIndex);
            }

            @Override
            public void onChapterClick(View v) {
                // Each chapter row carries its ChapterBean as its view tag.
                ChapterBean chapterBean = (ChapterBean)v.getTag();
                openChapter(chapterBean);
            }
        });

        chaptersRv.setAdapter(chapterAdapter);
        contentAdapter.addPage(chaptersRv);

        contentViewPager.setAdapter(contentAdapter);
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 目录第一次打开时发请求
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any page after the description counts as a catalogue click for tracking.
                if (position > 0) {
                    trackClick("目录");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Chapters are requested only when the pager comes to rest on page 1 for the first
                // time. Later visits reuse the list, and volume 1 is asked for first.
                if (state == 0) {
                    if (contentViewPager.getCurrentItem() == 1 && !chapterPageOpened) {
                        bookPresenter.loadChapters(1);
                        chapterPageOpened = true;
                    }
                }
            }
        });
        HeaderScrollHelper.bind(contentViewPager, headerRootLayout, new RecyclerView[]{descRv, chaptersRv}, tabLayout).setOnScrollListener(new HeaderScrollHelper.OnScrollListener() {
                    @Override
                    public void onScroll(int vPos, int hPos) {
                        // Title bar opacity follows horizontal scroll over the header's scroll
                        // range. For example, hPos 60 with a range of 120 gives 0.5, and the value
                        // is clamped to the range 0 to 1.
                        float alpha = (float) hPos / getScrollRange();
                        if (alpha > 1) {
                            alpha = 1;
                        }
                        if (alpha < 0) {
                            alpha = 0;
                        }
                        titleView.setAlpha(alpha);
                    }

                    @Override
                    public int getScrollRange() {
                        // Range is the top container height minus the title bar height, plus the
                        // title bar's bottom padding.
                        return topContainer.getMeasuredHeight() - titleView.getMeasuredHeight() + titleView.getPaddingBottom();
                    }
                });
        TabUtil.bindViewPager(tabLayout, contentViewPager);
        TabUtil.initStyle(tabLayout);
        forbidCoverStub = view.findViewById(R.id.nineteen_forbid_cover_view_stub);
        backView = view.findViewById(R.id.back_view);
        searchView = view.findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE); // 先隐藏
        toShelfView = view.findViewById(R.id.to_shelf_view);
        toShelfView.setVisibility(View.GONE); // 先隐藏
        topContainer = view.findViewById(R.id.book_detail_top_rl);
        coverImage = view.findViewById(R.id.book_detail_cover);
        coverContainer = view.findViewById(R.id.book_detail_cover_container);
        bookNameText = view.findViewById(R.id.book_name_tv);
        authorText = view.findViewById(R.id.book_author_tv);
        wordCountText = view.findViewById(R.id.book_txt_count_tv);
        updateStatusText = view.findViewById(R.id.book_update_status);
        priceText = view.findViewById(R.id.book_price_tv);
        bottomPriceText = view.findViewById(R.id.book_price_tv_bottom);
        authorLine = view.findViewById(R.id.ll_author_line);
        bottomAuthorLine = view.findViewById(R.id.ll_author_line_bottom);
        timeText = view.findViewById(R.id.book_time_tv);
        ratingBar = view.findViewById(R.id.book_ratingbar);
        scoreText = view.findViewById(R.id.tv_book_score);
        readNowButton = view.findViewById(R.id.book_detail_read_now);
        // Full progress makes the button look like a plain button until a download reports
        // progress.
        readNowButton.setDownloadProgress(100f);
        addShelfButton = view.findViewById(R.id.book_detail_add_bookshelf);
        buyButton = view.findViewById(R.id.book_detail_buy);
        // The buy button starts hidden; no shown code makes it visible.
        buyButton.setVisibility(View.GONE);
        netErrorContainer = view.findViewById(R.id.net_error_container);
        netErrorText = view.findViewById(R.id.net_error_tv);
        cover18View = view.findViewById(R.id.book_detail_cover_18);
        cover19View = view.findViewById(R.id.book_detail_cover_19);
        setupTitleLayoutListener();
        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        toShelfView.setOnClickListener(this);
        readNowButton.setOnClickListener(this);
        addShelfButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        // 顶栏加上statusBar高度
        int topPadding = topContainer.getPaddingTop() + IMenu.MENU_HEAD_HEI;
        // Top paddings grow by MENU_HEAD_HEI so content clears the status bar area.
        topContainer.setPadding(topContainer.getPaddingLeft(), topPadding, topContainer.getPaddingRight(), topContainer.getPaddingBottom());
        int titleTopPadding = titleView.getPaddingTop() + IMenu.MENU_HEAD_HEI;
        titleView.setPadding(titleView.getPaddingLeft(), titleTopPadding, titleView.getPaddingRight(), titleView.getPaddingBottom());

        // 导航栏设置高度
        ViewGroup.LayoutParams topContainerLP = titleView.getLayoutParams();
        // The title bar's fixed height grows by the same inset as its padding, so its content area
        // keeps its size.
        topContainerLP.height = topContainerLP.height + IMenu.MENU_HEAD_HEI;
        titleView.setLayoutParams(topContainerLP);
    }

    /**
     * Shows a modal tip only for KR-forbidden books, and never twice at once. Cancel or back
     * leaves the page; confirm opens a verification page and marks the screen for refresh.
     */
    private void showForbidDialog() {
        if (!this.bookDetail.mIsKrForbid) {
            return;
        }
        if (forbidDialog != null && forbidDialog.isShowing()) {
            return;
        }
        forbidDialog = new GroupButtonDialog(getContext());
        forbidDialog.setCancelable(false);
        forbidDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog and pops the fragment only while this fragment is on top;
                // otherwise the key is not consumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && isCurrentFragment() &&
                        forbidDialog.isShowing()) {
                    forbidDialog.dismiss();
                    goBack();
                    return true;
                }
                return false;
            }
        });
        forbidDialog.setCanceledOnTouchOutside(false);
        View forbidView = LayoutInflater.from(getContext()).inflate(R.layout.nineteen_forbid_tip_layout, null);
        forbidView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forbidDialog.dismiss();
                goBack();
            }
        });
        forbidView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needRefresh makes onResume hide the forbid cover and request the detail again
                // after returning from the opened page.
                needRefresh = true;
                Online.openUrl(URL.processAndAppendParams("https://app.example/app/app.php?ca=User_Certification.WaitPage"), -1, null, false);
                forbidDialog.dismiss();
            }
        });
        int dialogWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.nineteen_forbid_dialog_width);
        // The dialog width is capped at the screen width minus 50dp. For example, a 900px
        // dimension on a 1080px display at density 3 gives a cap of 930, so 900 is kept.
        int screenWidth = DeviceInfor.DisplayWidth() - Util.dipToPixel(APP.getAppContext(), 50);
        if (dialogWidth > screenWidth)
            dialogWidth = screenWidth;
        forbidDialog.setWidth(dialogWidth);
        forbidDialog.setContentView(forbidView);
        forbidDialog.show();
    }

    /**
     * Double-click filtering stops a fast double tap from popping two fragments.
     */
    private void goBack() {
        if (Util.doubleClickFilter(0L)) {
            return;
        }
        BookStoreFragmentManager.getInstance().popFragment();
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            goBack();
        } else if (view == searchView) { // 分享
            ShareStatusBook bookShare = new ShareStatusBook();
            bookShare.mIsContainInvite = true;
            BookItem bkItem = new BookItem();
            bkItem.mBookID = Integer.parseInt(bookDetail.mId);
            bkItem.mAuthor = bookDetail.mAuthor;
            bkItem.mName = bookDetail.mName;
            // Epub and cartoon books are shared as item type 5, and every other type as 9.
            if (bookDetail.mType == 2 || bookDetail.mType == 1)
                bkItem.mType = 5;
            else
                bkItem.mType = 9;
            if (bookDetail.mType == 2) {
                bkItem.mDownTotalSize = 4369;
            }
            bookShare.onShareBook(bkItem, getActivity(), ShareUtil.getPosReadingMenu());
            trackClick("分享");
        } else if (view == toShelfView) { // 书架
            // Sends a global message with no local handling in this class.
            APP.sendEmptyMessage(1000002);
        } else if (view == readNowButton) {
            if (bookPresenter != null) {
                if (isReadBlocked())
                    return;

                trackEndButtonClick("Read Now");
                // Marks the download as user-started, so message 224 shows download progress even
                // when the file already exists.
                isReadNowPending = true;
                // Reading puts the book on the shelf, as the add button does; the row takes the store id
                // once the chapter arrives.
                addBookToShelf();
                bookPresenter.readNow();
            }
            trackClick("点击开始阅读");
        } else if (view == addShelfButton) { // 添加书架
            if (bookPresenter != null) {
                if (addBookToShelf()) {
                    trackEndButtonClick("Add to bookshelf");
                    bookPresenter.addToBookshelf();
                } else {
                    APP.showToast(R.string.book_detail_downloading_text);
                }
            }
            trackClick("添加书架");
        } else if (view == buyButton) {
            if (bookPresenter != null) {
                // A purchase is not a read request, so later download progress is shown only if
                // the file is missing.
                isReadNowPending = false;
                bookPresenter.orderBook();
            }
        }
    }

    /**
     * Blocks Read Now only while a download for this book's file exists with a status other than
     * 4, and the presenter reports the book already on the shelf.
     */
    private boolean isReadBlocked() {
        if (bookDetail == null) {
            return false;
        }
        String path = getBookFilePath();
        DownloadInfo downloadInfo = BookDownloadTask.getInstance().getDownloadInfo(path);
        if (downloadInfo != null && downloadInfo.status != 4) {
            return bookPresenter.isAddedToBookshelf();
        }
        return false;
    }

    /**
     * Setup order matters. The arguments give the id and cover, the presenters are built before
     * initViews needs them, and then the detail and comment requests start. bindHeaderInfo fills
     * the just-inflated views.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arguments = getArguments();
        // Without arguments there is no book id; the fragment pops itself and returns no view.
        if (arguments == null) {
            goBack();
            return null;
        }
        bookId = arguments.getString(BOOK_ID_KEY);
        BEvent.gaEvent("NativeStoreActivity", "bookdetail_open", "bookdetail_open_" + bookId, null);
        BEvent.umEvent("page_show", EventParams.create("page_name", "store_bookdetails_page", "book_id", bookId));

        coverFromLeft = arguments.getInt(COVER_FROM_LEFT_KEY);
        coverFromTop = arguments.getInt(COVER_FROM_TOP_KEY);
        coverPath = arguments.getString(COVER_PATH_KEY);
        isKrForbid = arguments.getBoolean(KR_FORBID_KEY);

        bookPresenter = new BookDetailPresenter(this, bookId);

        if (!TextUtils.isEmpty(coverPath)) {
            coverIconPath = FileDownloadConfig.getDownloadFullIconPathHashCode(coverPath);
            coverBitmap = VolleyLoader.getInstance().getCachedBitmap(coverIconPath);
            // 19禁
            if (isKrForbid && coverBitmap != null && !coverBitmap.isRecycled()) {
                // For forbidden books a cached cover is replaced by the forbid cover built from
                // the same cache key.
                coverBitmap = AuthCallback.createForbidCover(coverIconPath);
            }
        }
        String preTracker = arguments.getString("PrePageInfo");
        bookPresenter.setTrack(preTracker);
        commentPresenter = new CommentCallback(this, bookId);
        rootView = inflater.inflate(R.layout.book_store_detail, container, false);
        initViews(rootView);
        // The detail request is sent only after the views exist, because its callbacks write into
        // them.
        bookPresenter.requestDetail();
        commentPresenter.setSource(2);
        commentPresenter.loadComments(false);

        bindHeaderInfo();

        return wrapRootView(rootView);
    }

    /**
     * Waits for layout, because getLineCount is only valid after the text is laid out. The
     * listener stays until the detail has loaded and the name wraps.
     */
    private void setupTitleLayoutListener() {
        bookNameText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (bookDetail == null) {
                    return;
                }
                if (bookNameText.getLineCount() > 1) {
                    // removeGlobalOnLayoutListener is the older name of the same call on API
                    // levels before 16.
                    if (Build.VERSION.SDK_INT < 16) {
                        bookNameText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        bookNameText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    hideAuthorLine();
                }
            }
        });
    }

    /**
     * Runs when the book name takes more than one line, from the layout listener or from
     * showBookDetail. It reads bookDetail, so it runs only after the detail has loaded.
     */
    private void hideAuthorLine() {
        authorLine.setVisibility(View.GONE);
        boolean isEmptyUpdateStatus = TextUtils.isEmpty(updateStatusText.getText());
        if (!bookDetail.mIsFree) {
            int promoType = bookDetail.mPromoType;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bookPresenter != null) {
            // Releases the presenters and drops them, so later callbacks that check for null do
            // nothing.
            bookPresenter.onDestroy();
        }
        if (commentPresenter != null) {
            commentPresenter.release();
        }
        bookPresenter = null;
        commentPresenter = null;

        // The stored cover origin is set to 0 in the arguments, so a fragment re-created from this
        // bundle reads 0 for both.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt(COVER_FROM_LEFT_KEY, 0);
            bundle.putInt(COVER_FROM_TOP_KEY, 0);
        }
        coverFromTop = 0;
        coverFromLeft = 0;
        APP.pageStateKey = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd(getPageKey());
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart(getPageKey());
        // Set by the forbid dialog's confirm button; the detail is fetched again on return.
        if (needRefresh) {
            if (forbidCoverView != null) {
                forbidCoverView.setVisibility(View.GONE);
            }
            bookPresenter.requestDetail();
        }
        // Rechecks the shelf on every resume, since another screen may have added the book.
        updateAddShelfButton();

        if (isCurrentFragment()) {
            BEvent.gaSendScreen("BookDetailFragment");
        }
        if (bookDetail != null) {
            APP.setPageStateKey(bookDetail.lang);
        }
    }

    /**
     * Returns the literal text "null" before the detail loads.
     */
    public String getBookId() {
        return bookDetail == null ? "null" : bookDetail.mId;
    }

    /**
     * Disables the add button once the book id is in the DB. Before the detail loads, bookDetail
     * is null; the exception is caught and bookId stays 0, so nothing changes.
     */
    private void updateAddShelfButton() {
        int bookId = 0;
        try {
            bookId = Integer.parseInt(bookDetail.mId);
        } catch (Exception ignored) {
        }
        if (bookId > 0) {
            if (DBAdapter.getInstance().queryBookIDIsExist(bookId)) {
                addShelfButton.setText(R.string.book_detail_have_added_bookshelf);
                addShelfButton.setEnabled(false);
            }
        }
    }

    /**
     * Download and shelf messages are matched against this book's file path or id. Messages for
     * other books are ignored, and unknown codes go to the base class.
     */
    @Override
    public void handleMessage(Message msg) {
        DownloadInfo downloadInfo;
        String bookFilePath;
        switch (msg.what) {
            // The download for this path restarts at zero with the default label.
            case 120:
                bookFilePath = getBookFilePath();
                if (msg.obj != null && msg.obj.equals(bookFilePath)) {
                    resetDownloadProgress();
                }
                break;
            // Progress arrives as a serialized DownloadInfo in the message data; only updates for
            // this book's file move the bar.
            case 121:
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                downloadInfo = (DownloadInfo) data.getSerializable("downloadInfo");
                bookFilePath = getBookFilePath();
                if (downloadInfo != null && downloadInfo.filePath.equals(bookFilePath)) {
                    float progress = (float) downloadInfo.progress;
                    readNowButton.setDownloadProgress(progress);
                }
                break;
            case 224:
                updateReadNowButton(true, isReadNowPending);
                break;
            // When this book's file completes, the presenter re-shows the book info and the bar is
            // filled. The chapter download and shelf state change only if APP.isBookChanged
            // reports true.
            case 122:
                String downloadInfoFilePath2 = getBookFilePath();
                if (msg.obj != null && msg.obj.equals(downloadInfoFilePath2)) {
                    if (bookPresenter != null) {
                        bookPresenter.showBookInfo();
                    }
                    readNowButton.setDownloadProgress(100);
                    if (!APP.isBookChanged(downloadInfoFilePath2)) {
                        return;
                    }
                    APP.setBookStatus(downloadInfoFilePath2, 3);
                    ChapterDownloader.download(downloadInfoFilePath2, 0, true);
                    addShelfButton.setText(R.string.book_detail_have_added_bookshelf);
                    addShelfButton.setEnabled(false);
                }
                break;
            case 225:
                readNowButton.setStatusText(R.string.book_detail_downloading_text);
                break;
            case 226:
                readNowButton.setStatusText(R.string.book_detail_download_pause);
                break;
            // Only a message carrying this book's id marks the add button as done.
            case 222:
                String bid = (String) msg.obj;
                if (bookDetail != null && !StringUtil.isEmpty(bookDetail.mId) && bookDetail.mId.equals(bid)) {
                    addShelfButton.setText(R.string.book_detail_have_added_bookshelf);
                    addShelfButton.setEnabled(false);
                }
                break;
            case 223:
                bid = (String) msg.obj;
                if (bookDetail.mId.equals(bid)) {
                    APP.showToast(R.string.book_detail_add_bookshelf_fail);
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Restores the button after the detail loads, from any download already recorded for this
     * file. Status 4 keeps the current label, and status 2 shows the pause label with its
     * progress.
     */
    private void updateDownloadProgress() {
        if (bookDetail == null) {
            return;
        }
        String filePath = getBookFilePath();
        DownloadInfo download1 = BookDownloadTask.getInstance().getDownloadInfo(filePath);
        if (download1 != null) {
            if (download1.status == 4)
            {
                return;
            }
            // A status 2 record with zero progress leaves the button unchanged.
            if (download1.status == 2 && download1.progress == 0f)
                return;
            if (download1.status == 2) {
                readNowButton.setText(R.string.book_detail_download_pause);
                readNowButton.setDownloadProgress((float) download1.progress);
            } else {
                showDownloadProgress((float) download1.progress);
            }
        }
    }

    private void resetDownloadProgress() {
        readNowButton.setDownloadProgress(0f);
        readNowButton.setStatusText(R.string.book_detail_top_str2);
    }

    /**
     * Shows the retry banner under the title bar, unless the activity is gone. Tapping the text
     * requests the detail again.
     */
    @Override
    public void showNetError() {
        if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) netErrorContainer.getLayoutParams();
        // The margin is 55dp, plus MENU_HEAD_HEI on API 19 and above where the header includes the
        // status bar inset.
        lp.topMargin = Util.dipToPixel(getContext(), 55) + (Build.VERSION.SDK_INT >= 19 ? IMenu.MENU_HEAD_HEI : 0);
        netErrorContainer.setLayoutParams(lp);
        netErrorContainer.setVisibility(View.VISIBLE);
        netErrorContainer.setOnClickListener(this);

        String str = APP.getString(R.string.cartoon_chapter_load_error);
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ForegroundColorSpan fcsBlue = new ForegroundColorSpan(getResources().getColor(R.color.md_text_color));
        // Colours the text after the first full-width comma. If there is none, indexOf gives -1
        // and the span starts at 0, colouring the whole string.
        ssb.setSpan(fcsBlue, str.indexOf('，') + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        netErrorText.setText(ssb);
        netErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookPresenter != null) {
                    bookPresenter.requestDetail();
                }
            }
        });
    }

    /**
     * Clears the presenter's detail and hides the tabs, bottom bar and error banner while the
     * request runs.
     */
    @Override
    public void showLoading() {
        if (isInvalid()) return;
        if (bookPresenter != null) {
            bookPresenter.clearDetail();
        }
        netErrorContainer.setVisibility(View.GONE);
        tabContainer.setLineEnable(false);
        tabLayout.setVisibility(View.INVISIBLE);
        bottomBtnContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the page from the loaded detail. Description sections are appended in a fixed order
     * of types 1, 2, 3, 5, 6, comments, 11, then 13 or 12, then 14 to 19, followed by header,
     * price, countdown and cover. It returns at once for a null book or a closing activity.
     */
    @Override
    public void showBookDetail(BookDetailBean book) {
        if (getContext() == null || getActivity() == null || getActivity().isFinishing() || book == null) {
            return;
        }
        bookDetail = book;
        APP.setPageStateKey(bookDetail.lang);

        // Previews come first, so the type 1 section sits just after the type 0 header item.
        bindPreviews(bookDetail);
        BookDescTypeBean typeBean = new BookDescTypeBean();
        typeBean.type = 2;
        typeBean.data = bookDetail.mDescription;
        descAdapter.addItem(typeBean);

        if (bookDetail.mTags != null && bookDetail.mTags.length > 0) {
            typeBean = new BookDescTypeBean();
            typeBean.type = 3;
            typeBean.data = bookDetail.mTags;
            descAdapter.addItem(typeBean);
        }
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(APP.getString(R.string.book_detail_tab_desc));
        if (bookDetail.mType == 2) { // 话数
            tabTitles.add(String.format(APP.getString(R.string.book_detail_tab_cartoon_chapter), bookDetail.mChapterCount));
        } else {
            tabTitles.add(String.format(APP.getString(R.string.book_detail_tab_chapter), bookDetail.mChapterCount));
        }
        TabUtil.setTitles(tabLayout, tabTitles);
        typeBean = new BookDescTypeBean();
        typeBean.type = 5;

        descAdapter.addItem(typeBean);

        typeBean = new BookDescTypeBean();
        typeBean.type = 6;
        descAdapter.addItem(typeBean);
        // 优先展示已经请求后的评论
        if (commentListPresenter.getComments() != null) {
            // Comments that loaded before the detail are rendered now; otherwise a type 10 item
            // holds their place.
            commentListPresenter.renderComments(commentListPresenter.getComments());
        } else {
            typeBean = new BookDescTypeBean();
            typeBean.type = 10;
            descAdapter.addItem(typeBean);
        }

        typeBean = new BookDescTypeBean();
        typeBean.type = 11;

        descAdapter.addItem(typeBean);

        String languageCode = LocaleUtil.getLanguage();
        // Korean-locale devices get the type 13 volume section that setKrVolumes fills, instead of
        // recommendations.
        if (languageCode.startsWith("ko-")) {// 韩国
            typeBean = new BookDescTypeBean();
            typeBean.type = 13;
            descAdapter.addItem(typeBean);
        } else { // 推荐
            // Recommendations stored by an earlier setRecommendBooks are added here.
            // hasRecommendSection then lets later arrivals be inserted directly.
            if (recommendBooks != null && recommendBooks.size() > 0) {
                typeBean = new BookDescTypeBean();
                typeBean.type = 12;
                typeBean.data = recommendBooks;
                descAdapter.addItem(typeBean);
            }
            hasRecommendSection = true;
        }

        typeBean = new BookDescTypeBean();
        typeBean.type = 14;
        descAdapter.addItem(typeBean);

        if (bookDetail.mType != 2 && bookDetail.mWordCount > 0) { // 字数
            typeBean = new BookDescTypeBean();
            typeBean.type = 15;
            typeBean.data = APP.getString(R.string.book_detail_word_count) + (bookDetail.mWordCount / 1000) + APP.getString(R.string.book_detail_word_count_depict);
            descAdapter.addItem(typeBean);
        }

        if (!TextUtils.isEmpty(bookDetail.mIsbn)) { // isbn
            typeBean = new BookDescTypeBean();
            typeBean.type = 16;
            typeBean.data = APP.getString(R.string.book_detail_isbn) + bookDetail.mIsbn;
            descAdapter.addItem(typeBean);
        }

        if (!TextUtils.isEmpty(bookDetail.mPublisher)) { // 出版社
            typeBean = new BookDescTypeBean();
            typeBean.type = 17;
            typeBean.data = APP.getString(R.string.book_detail_publisher) + bookDetail.mPublisher;
            descAdapter.addItem(typeBean);
        }

        if (!TextUtils.isEmpty(bookDetail.mPutAwayDate)) { // 上架时间
            typeBean = new BookDescTypeBean();
            typeBean.type = 18;
            typeBean.data = APP.getString(R.string.book_detail_up_time) + bookDetail.mPutAwayDate;
            descAdapter.addItem(typeBean);
        }

        if (!TextUtils.isEmpty(bookDetail.mLastChapterTime)) { // 状态
            typeBean = new BookDescTypeBean();
            typeBean.type = 19;
            typeBean.data = APP.getString(R.string.book_detail_status) + Util.dateFull2Short(bookDetail.mLastChapterTime);
            descAdapter.addItem(typeBean);
        }

        descAdapter.notifyDataSetChanged();

        addShelfButton.setVisibility(View.VISIBLE);
        updateAddShelfButton();
        tabContainer.setLineEnable(true);
        tabLayout.setVisibility(View.VISIBLE);
        netErrorContainer.setVisibility(View.GONE);
        updateBottomButtons(bookDetail);
        updateDownloadProgress();
        if (bookDetail.mScore > 0) {
            ratingBar.setVisibility(View.VISIBLE);
            // The score is halved for the rating bar; for example, 8 shows as 4 stars, while the
            // text shows the raw 8.
            ratingBar.setRating(bookDetail.mScore / 2);
            scoreText.setText(String.valueOf(bookDetail.mScore));
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        // mPorn 1 shows cover19View, 2 shows cover18View, and 0 hides both; other values leave
        // them as they were.
        if (bookDetail.mPorn == 0) {
            cover18View.setVisibility(View.GONE);
            cover19View.setVisibility(View.GONE);
        } else if (bookDetail.mPorn == 1) {
            cover18View.setVisibility(View.GONE);
            cover19View.setVisibility(View.VISIBLE);
        } else if (bookDetail.mPorn == 2) {
            cover18View.setVisibility(View.VISIBLE);
            cover19View.setVisibility(View.GONE);
        }

        if (bookDetail.mAuthors != null && bookDetail.mAuthors.length > 0) {
            String authorStr = "";
            // Author names are joined with "、", with no separator after the last; for example, A
            // and B give "A、B". This replaces the argument author shown earlier.
            for (int i = 0; i < bookDetail.mAuthors.length; ++i) {
                authorStr += bookDetail.mAuthors[i].mName;
                if (i != (bookDetail.mAuthors.length - 1))
                    authorStr += "、";
            }
            authorText.setVisibility(View.VISIBLE);
            authorText.setText(String.format(APP.getString(R.string.book_author_info), authorStr));
        }

        // 价格
        bindPriceViews();

        // 状态
        bindWordCountAndStatus();

        // 倒计时
        if (bookDetail.mIsFree) {
            // A free window takes precedence over a promo window. The countdown starts only when
            // the current time lies strictly between start and end.
            long startS = Util.dateStr2Long(bookDetail.mFreeStartTime);
            long endS = Util.dateStr2Long(bookDetail.mFreeEndTime);
            long curTime = System.currentTimeMillis();
            if (curTime > startS && curTime < endS) {
                countdownTime = bookDetail.mFreeEndTime;
                handler.post(countdownRunnable);
            }
        } else if (bookDetail.mPromoType != 0) {
            long startS = Util.dateStr2Long(bookDetail.mPromoStartTime);
            long endS = Util.dateStr2Long(bookDetail.mPromoEndTime);
            long curTime = System.currentTimeMillis();
            if (curTime > startS && curTime < endS) {
                countdownTime = bookDetail.mPromoEndTime;
                handler.post(countdownRunnable);
            }
        }
        // 名称
        bookNameText.setText(bookDetail.mName);
        // 名称展示两行后隐藏作者行
        if (bookNameText.getLineCount() > 1) {
            // Right after setText the line count may not be known yet; the layout listener covers
            // that case.
            hideAuthorLine();
        }

        titleView.setText(bookDetail.mName);
        // 结束时隐藏加载视图
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The spinner fades out over 250ms and is hidden when the animation ends; the delayed post
        // hides it even if the end callback does not come.
        alphaAnimation.setDuration(250);
        loadingView.startAnimation(alphaAnimation);

        //再通过一个handler 延迟一会执行
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, 250);

        if (bookDetail.mCover != null) {
            if (bookDetail.mIsKrForbid) {
                if (forbidCoverView == null) {
                    // The stub is inflated once and reused; later loads only toggle its
                    // visibility.
                    forbidCoverView = forbidCoverStub.inflate();
                }
                forbidCoverView.setVisibility(View.VISIBLE);
            } else {
                if (forbidCoverView != null) {
                    forbidCoverView.setVisibility(View.GONE);
                }
            }

            loadCover(bookDetail.mCover);
        }

        // Cleared here so a later resume does not refetch unless the forbid dialog sets it again.
        needRefresh = false;
        // Runs after the cover overlay is shown, so the dialog appears over the forbid cover.
        showForbidDialog();
        searchView.setVisibility(View.VISIBLE);

        trackBookExpose(book);
        EventTracker.trackEvent(new EnterBookDetailEventModel(book));
    }

    /**
     * With showProgress false, progress resets to zero. With it true, an existing file is left
     * alone unless the user tapped Read Now, in which case the button shows downloading at zero.
     */
    private void updateReadNowButton(boolean showProgress, boolean isClick) {
        if (!showProgress) {
            showDownloadProgress(0);
            return;
        }
        if (bookDetail == null) {
            return;
        }
        if (!isClick) {
            String filePath = getBookFilePath();
            if (FILE.isExist(filePath)) {
                return;
            }
        }
        showDownloadProgress(0f);
    }

    private void showDownloadProgress(float progress) {
        readNowButton.setText(R.string.book_detail_downloading_text);
        readNowButton.setDownloadProgress(progress);
    }

    /**
     * Decides between downloading and opening the book at the tapped chapter. Epub books download
     * when the file is missing and the chapter is free, or when the file exists and the chapter is
     * free or the file is not a trial. The same applies to fee unit 10 ebk3 books with a free
     * chapter.
     */
    private void openChapter(ChapterBean chapterBean) {
        if (handler == null) {
            return;
        }
        int chapterId = chapterBean.mId;
        if (bookDetail.mType == 1) { // epub
            String path = getBookFilePath();
            if (FILE.isExist(path)) {
                Book_Property property = LayoutCore.getFileBookProperty(path);
                // A file whose property is null or not a trial downloads directly, like a free
                // chapter; only a trial file with a paid chapter falls through to openBook.
                if (property == null || !property.isZYEpubTrail() || chapterBean.mPrice == 0) {
                    BookDownloader.getInstance().download(bookDetail.mId, bookDetail.mFullName, bookDetail.mType, chapterId);
                    return;
                }
            } else {
                if (chapterBean.mPrice == 0) {
                    BookDownloader.getInstance().download(bookDetail.mId, bookDetail.mFullName, bookDetail.mType, chapterId);
                    return;
                }
            }
        }
        if (bookDetail.mType == 0 && bookDetail.mFeeUnit == 10 && chapterBean.mPrice == 0) { // 打包免费
            BookDownloader.getInstance().download(bookDetail.mId, bookDetail.mFullName, bookDetail.mType, chapterId);
            return;
        }

        String bookFilePath = getBookFilePath();
        // Fee unit 10 opens in mode 3 and other units in mode 1; the chapter id is passed as text.
        int mode = bookDetail.mFeeUnit == 10 ? 3 : 1;
        BookDownloader.getInstance().openBook(APP.getCurrActivity(), bookDetail.mFeeUnit, bookDetail.mId, bookFilePath, mode,
                String.valueOf(chapterId), bookDetail.mType);
        BEvent.gaEvent("NativeStoreActivity", "bookdetailcatalog_chapter", "bookdetailcatalog_chapter_" + bookDetail.mId, null);
    }

    /**
     * Back is handled in priority order: the downloader may consume it, then the presenter, then
     * an open preview is closed. Only when none of these consume it is the page popped, so back
     * never reaches the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (BookDownloader.getInstance().isDownloadAvailable()) {
                return true;
            }
        }
        if (bookPresenter != null) {
            if (bookPresenter.onBackKey(keyCode, event)) {
                return true;
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (closeCartoonPreview(null)) {
                return true;
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Three cases. If a type 12 item exists, its data is replaced. If the section is allowed but
     * missing, it is inserted. Before showBookDetail, the list is only stored for later. An empty
     * list changes nothing.
     */
    @Override
    public void setRecommendBooks(ArrayList<BookDetailBean> books) {
        if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (books.size() == 0) {
            return;
        }
        BookDescTypeBean typeBean = descAdapter.findByType(12);
        if (typeBean != null) {
            typeBean.data = books;
            descAdapter.notifyItemChanged(descAdapter.indexOf(typeBean));
        } else if (hasRecommendSection) {
            typeBean = new BookDescTypeBean();
            typeBean.type = 12;
            typeBean.data = books;
            descAdapter.insertItem(typeBean);
            recommendBooks = books;
            hasRecommendSection = true;
        } else {
            recommendBooks = books;
        }
    }

    /**
     * Posted to the UI thread. A null or empty list removes the type 13 section; otherwise the
     * existing item is updated in place or a new one is inserted.
     */
    @Override
    public void setKrVolumes(final boolean isMore, final List<BookDetailBean> volumes) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(isInvalid()) return;
                BookKrVolumesBean model = new BookKrVolumesBean();
                model.hasMore = isMore;
                model.bookVolumesList = volumes;

                BookDescTypeBean typeBean = descAdapter.findByType(13);
                if (volumes == null || (volumes.size() == 0)) {
                    if (typeBean != null) { // 清理掉
                        descAdapter.removeType(13);
                    }
                } else {
                    if (typeBean != null) {
                        typeBean.data = model;
                        descAdapter.notifyItemChanged(descAdapter.indexOf(typeBean));
                    } else {
                        typeBean = new BookDescTypeBean();
                        typeBean.type = 13;
                        typeBean.data = model;

                        descAdapter.insertItem(typeBean);
                    }
                }
            }
        });
    }

    /**
     * Dropped until the detail loads, because the adapter needs the book type and fee unit to draw
     * prices.
     */
    @Override
    public void setChapterList(final List<ChapterBean> chapterList, final int totalChapterCount, final int chapterPages, final int selectedChapterIndex) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isInvalid() || bookDetail == null) return;
                chapterAdapter.setChapters(chapterList, totalChapterCount, chapterPages, selectedChapterIndex, bookDetail.mType, bookDetail.mFeeUnit);
            }
        });
    }

    @Override
    public String getPageName() {
        return "BookDetailFragment";
    }

    /**
     * Only reloads comments, and only when the user is logged in.
     */
    @Override
    public void refreshBookState() {
        if (isInvalid()) {
            return;
        }
        if (commentPresenter != null && LoginChecker.isLoggedIn(getActivity())) {
            commentPresenter.reloadComments();
        }
    }

    @Override
    public void onMoreRepliesLoadFailed(int sortMode) {
        if (commentListPresenter != null) {
            commentListPresenter.onMoreRepliesLoadFailed(sortMode);
        }
    }

    @Override
    public void onReplyAdded(CommentReplyBean replyBean, int commentId) {
        if (commentListPresenter != null) {
            commentListPresenter.onReplyAdded(replyBean, commentId);
        }
    }

    @Override
    public void onCommentsLoaded(boolean hasMore, boolean refresh, List<CommentTypeBean> comments) {
        if (commentListPresenter != null) {
            commentListPresenter.onCommentsLoaded(hasMore, refresh, comments);
        }
    }

    @Override
    public void onCommentAdded(CommentBean comment) {
        if (commentListPresenter != null) {
            commentListPresenter.onCommentAdded(comment);
        }
    }

    @Override
    public void onMoreRepliesLoaded(int replyId, CommentMoreReplyBean moreReplyBean, List<CommentTypeBean> comments) {
        if (commentListPresenter != null) {
            commentListPresenter.onMoreRepliesLoaded(replyId, moreReplyBean, comments);
        }
    }

    @Override
    public void onDeleteFailure(String commentId, int likes) {
        if (commentListPresenter != null) {
            commentListPresenter.onDeleteFailure(commentId, likes);
        }
    }

    /**
     * This key is passed to umOnPageStart and umOnPageEnd in onResume and onPause.
     */
    @Override
    public String getPageKey() {
        return "store_bookdetails_page";
    }
}
