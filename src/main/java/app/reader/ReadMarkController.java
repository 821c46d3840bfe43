/*
 * Drives the pull gesture on the reading page: dragging the page view down toggles a bookmark on
 * the current page, and dragging it up past a threshold closes the reader. onPullMove is fed each
 * drag step. It moves the page view with damping and keeps either a header (bookmark prompt and
 * arrow) or a footer (back prompt and close animation) in step with it. onPullRelease or
 * animateBack then springs the views back to zero; once the header returns, BookmarkAnimListener
 * posts BookmarkToggleTask, which adds or deletes the bookmark based on the offset seen at release
 * and then posts HideMarkRunnable. The HighLighter's bookmark list and its animating flag are
 * shared with the page renderer, which is redrawn through readerCore.onRefreshPage.
 */
package app.reader;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookView;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ReadCloseAnimView;
import com.torbedor.iReader.ui.general.AnimationHelper;
import com.torbedor.read.R;

import java.util.ArrayList;

import cloud.ShareManager;
import share.ShareTextBuilder;

import book.BookSource;
import book.Bookmark;

import util.StringUtil;

/**
 * 阅读界面书签/退出逻辑控制器。
 */
public class ReadMarkController {

    /**
     * View references are filled by initViews from the activity layout; if the activity was null
     * or finishing at construction they all stay null, and each gesture method returns early on
     * that same condition.
     */
    public Activity_BookBrowser_TXT activity;
    public BookView bookView;
    public View markArrow;
    public View markLayout;
    /**
     * This icon and unmarkedIcon are shown and hidden in opposite pairs by onPullMove as the drag
     * crosses BOOKMARK_THRESHOLD, previewing the state after release.
     */
    public View bookmarkedIcon;
    public View unmarkedIcon;
    public TextView markText;
    public View backLayout;
    public TextView backText;
    public ReadCloseAnimView closeAnimView;
    public Animation rotateUpAnim;
    public Animation rotateDownAnim;
    /**
     * Supplies the bookmark list and the animating flag; onPullMove sets the flag on the first
     * positive step, and the release paths clear it.
     */
    public HighLighter highLighter;
    public core readerCore;
    public BookSource readContext;

    /**
     * Spring-back duration for the page and for the header or footer on release.
     */
    public static final int ANIM_DURATION_MS = 150;

    /**
     * Converted to pixels once at class load using the application context; TAB_OFFSET and
     * PULL_THRESHOLD bound the footer range in which the close animation advances.
     */
    public static final float TAB_OFFSET = Util.dipToPixel3(APP.getAppContext(), 13.3f);

    public static final float PULL_THRESHOLD = Util.dipToPixel3(APP.getAppContext(), 60.0f);
    /**
     * Taking the thresholds as 60 and 13.3 pixels, HALF_RANGE is 23.35 and ARROW_THRESHOLD is
     * 36.65, so the close animation rate stays 0 until the footer passes 36.65 pixels up and
     * reaches 1 at 60.
     */
    public static final float HALF_RANGE = (PULL_THRESHOLD - TAB_OFFSET) / 2;
    public static final float ARROW_THRESHOLD = TAB_OFFSET + HALF_RANGE;
    /**
     * Downward page offset, in whole pixels, beyond which a release toggles the bookmark; below
     * it, a release only springs back.
     */
    public  static final int BOOKMARK_THRESHOLD = Util.dipToPixel(APP.getAppContext(), 30);

    public ReadMarkController(Activity_BookBrowser_TXT activity, BookView bookView,
                               HighLighter highLighter, core readerCore, BookSource readContext) {
        this.activity = activity;
        this.bookView = bookView;
        this.highLighter = highLighter;
        this.readerCore = readerCore;
        this.readContext = readContext;
        // Runs last because it reads activity, which must already be assigned.
        initViews();
    }

    /**
     * Builds both arrow rotations about the same pivot, a fixed dp point from the arrow's
     * top-left; fillAfter holds the arrow at 180 or 0 degrees after each 200 ms turn until the
     * other rotation starts.
     */
    private void initViews() {
        if (activity == null || activity.isFinishing()) return;
        markArrow = activity.findViewById(R.id.read_mark_arrow);
        markLayout = activity.findViewById(R.id.read_mark_ll);
        bookmarkedIcon = activity.findViewById(R.id.read_mark1);
        unmarkedIcon = activity.findViewById(R.id.read_mark2);
        markText = (TextView) activity.findViewById(R.id.read_mark_text);

        backLayout = activity.findViewById(R.id.read_back_bookshelf_ll);
        backText = (TextView) activity.findViewById(R.id.read_back_bookshelf_text);
        closeAnimView = (ReadCloseAnimView) activity.findViewById(R.id.read_back_anim_view);

        rotateUpAnim = new RotateAnimation(0, 180, Util.dipToPixel(activity, 3.75f), Util.dipToPixel(activity, 5.25f));
        rotateDownAnim = new RotateAnimation(180, 0, Util.dipToPixel(activity, 3.75f), Util.dipToPixel(activity, 5.25f));
        rotateUpAnim.setDuration(200);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim.setDuration(200);
        rotateDownAnim.setFillAfter(true);
    }

    public void onPullMove(int yAt, int dy) {
        if (activity == null || activity.isFinishing()) return;
        int bookCurrentY = (int) bookView.getTranslationY();
        // Past BOOKMARK_THRESHOLD downward or PULL_THRESHOLD upward, the page follows a quarter of
        // dy, otherwise half, both with integer division: dy of 10 moves 5 pixels inside the range
        // and 2 beyond it, and dy of 3 beyond it moves nothing.
        if (bookCurrentY > BOOKMARK_THRESHOLD || (bookCurrentY < -PULL_THRESHOLD)) {
            bookView.setTranslationY(bookCurrentY + (dy / 4));
        } else {
            bookView.setTranslationY(bookCurrentY + (dy / 2));
        }
        // Re-read so the prompt logic below sees the offset after this step.
        bookCurrentY = (int) bookView.getTranslationY();

        boolean currPageIsHasBookMark = highLighter.currPageIsHasBookMark();
        // Runs once per pull: the flag is set on the first step with a positive offset and cleared
        // only by the release paths or BookmarkToggleTask, so later steps skip this page refresh.
        if (bookCurrentY > 0) {
           if(highLighter != null && !highLighter.getBookMarkAniming()){
               highLighter.setBookMarkAniming(true);
               if (currPageIsHasBookMark) {
                   unmarkedIcon.setVisibility(View.VISIBLE);
               } else {
                   unmarkedIcon.setVisibility(View.INVISIBLE);
               }
               readerCore.onRefreshPage(false);
           }
        }
        // Each prompt branch compares the label with its target text first, so the arrow rotation
        // and icon swap happen only on the step that enters the state, not on every move event.
        if (bookCurrentY > BOOKMARK_THRESHOLD) {
            if (!currPageIsHasBookMark) {
                if (!APP.getString(R.string.book_release_add_bookmark).equals(markText.getText().toString())) {
                    markText.setText(APP.getString(R.string.book_release_add_bookmark));
                    markArrow.startAnimation(rotateUpAnim);
                    // Pins the header at the threshold while the page keeps moving in quarter
                    // steps.
                    markLayout.setTranslationY(BOOKMARK_THRESHOLD);
                    unmarkedIcon.setVisibility(View.VISIBLE);
                    bookmarkedIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (currPageIsHasBookMark) {
                if (!APP.getString(R.string.book_release_remove_bookmark).equals(markText.getText().toString())) {
                    markText.setText(APP.getString(R.string.book_release_remove_bookmark));
                    markArrow.startAnimation(rotateUpAnim);
                    markLayout.setTranslationY(BOOKMARK_THRESHOLD);
                    unmarkedIcon.setVisibility(View.INVISIBLE);
                    bookmarkedIcon.setVisibility(View.VISIBLE);
                }
            }
        } else if (bookCurrentY > 0 && bookCurrentY <= BOOKMARK_THRESHOLD) {
            if (!currPageIsHasBookMark) {
                if (!APP.getString(R.string.book_pull_down_add_bookmark).equals(markText.getText().toString())) {
                    markText.setText(APP.getString(R.string.book_pull_down_add_bookmark));
                    markArrow.startAnimation(rotateDownAnim);
                    unmarkedIcon.setVisibility(View.INVISIBLE);
                    bookmarkedIcon.setVisibility(View.VISIBLE);
                }
            }
            if (currPageIsHasBookMark) {
                if (!APP.getString(R.string.book_pull_down_remove_bookmark).equals(markText.getText().toString())) {
                    markText.setText(APP.getString(R.string.book_pull_down_remove_bookmark));
                    markArrow.startAnimation(rotateDownAnim);
                    unmarkedIcon.setVisibility(View.VISIBLE);
                    bookmarkedIcon.setVisibility(View.INVISIBLE);
                }
            }
            int markTranslationY = (int) markLayout.getTranslationY();
            markLayout.setTranslationY(markTranslationY + (dy / 2));
        }

        // Beyond PULL_THRESHOLD upward, the close animation is set to full and the footer is
        // pinned, mirroring the header handling above.
        if (bookCurrentY < -PULL_THRESHOLD) {
            if (!APP.getString(R.string.book_release_back).equals(backText.getText().toString())) {
                backText.setText(APP.getString(R.string.book_release_back));
                closeAnimView.setRate(1.0f);
                backLayout.setTranslationY(-PULL_THRESHOLD);
            }
        } else if (bookCurrentY < 0 && bookCurrentY >= -PULL_THRESHOLD) {
            if (!APP.getString(R.string.book_pull_up_back).equals(backText.getText().toString())) {
                backText.setText(APP.getString(R.string.book_pull_up_back));
            }
            // The rate is computed from the footer offset read before this step's move at the end
            // of the branch, so it lags one event behind.
            float backLayoutY = backLayout.getTranslationY();
            if (Math.abs(backLayoutY) > ARROW_THRESHOLD) {
                // With the example values above, a footer at -48 gives (48 - 36.65) / 23.35, about
                // 0.49.
                closeAnimView.setRate((Math.abs(backLayoutY) - ARROW_THRESHOLD) / (HALF_RANGE));
            } else {
                closeAnimView.setRate(0.0f);
            }
            backLayout.setTranslationY(backLayoutY + (dy / 2));
        }
    }

    /**
     * Decides from the page offset at release. Past PULL_THRESHOLD upward, it finishes the
     * activity; any other upward offset springs the page and footer back; zero or downward offsets
     * spring the page and header back and hand the offset to BookmarkAnimListener.
     */
    public void onPullRelease(int positionAtWeb) {
        if (activity == null || activity.isFinishing()) return;

        float bookViewTanslationY = bookView.getTranslationY();
        if (bookViewTanslationY < -PULL_THRESHOLD) {
            // Finishing is posted, so it runs on a later handler pass after this call returns.
            activity.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getActivity(ReadMarkController.this).finish();
                }
            });
        } else if (bookViewTanslationY < 0) {
            // Clearing the flag lets the next downward pull refresh the page again.
            if (highLighter.getBookMarkAniming()) {
                highLighter.setBookMarkAniming(false);
            }
            AnimationHelper.translateViewY(bookView, bookViewTanslationY, 0,
                    ANIM_DURATION_MS, false,  null);
            float backLayoutTansY = backLayout.getTranslationY();
            AnimationHelper.translateViewY(backLayout, backLayoutTansY, 0, ANIM_DURATION_MS,
                    false, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the footer returns, the page is redrawn, and 100 ms later the
                            // unmarked icon is hidden if initViews found it.
                            getActivity(ReadMarkController.this).mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getReaderCore(ReadMarkController.this).onRefreshPage(false);
                                    getActivity(ReadMarkController.this).mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getUnmarkedIcon(ReadMarkController.this) != null) {
                                                getUnmarkedIcon(ReadMarkController.this).setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }, 100);
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
        } else {
            // Also reached at offset 0; BookmarkToggleTask then only hides the icon, since just
            // positive offsets toggle.
            AnimationHelper.translateViewY(bookView, bookViewTanslationY, 0,
                    ANIM_DURATION_MS, false, null);
            float markLayoutTansY = markLayout.getTranslationY();
            AnimationHelper.translateViewY(markLayout, markLayoutTansY, 0,
                    ANIM_DURATION_MS, false,
                    new BookmarkAnimListener(this, bookViewTanslationY));
        }
    }

    /**
     * Same spring-back as the upward branch of onPullRelease but without the close check, so a
     * pull past PULL_THRESHOLD is returned rather than closing the reader; zero or downward
     * offsets are left as they are.
     */
    public void animateBack() {
        if (activity == null || activity.isFinishing()) return;
        float bookViewTanslationY = bookView.getTranslationY();
        if (bookViewTanslationY < 0) {
            if (highLighter.getBookMarkAniming()) {
                highLighter.setBookMarkAniming(false);
            }
            AnimationHelper.translateViewY(bookView, bookViewTanslationY, 0,
                    ANIM_DURATION_MS, false,  null);
            float backLayoutTansY = backLayout.getTranslationY();
            AnimationHelper.translateViewY(backLayout, backLayoutTansY, 0,
                    ANIM_DURATION_MS, false,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getActivity(ReadMarkController.this).mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getReaderCore(ReadMarkController.this).onRefreshPage(false);
                                    getActivity(ReadMarkController.this).mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getUnmarkedIcon(ReadMarkController.this) != null) {
                                                getUnmarkedIcon(ReadMarkController.this).setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }, 100);
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
        }
    }

    /**
     * Shares one bookmark text, built from the book's path and the bookmark position, through
     * ShareManager; book items of type 3 or 4 and books for which no path can be built are skipped
     * silently.
     */
    private void shareBookmark(Bookmark bookMark) {
        if (activity == null || activity.isFinishing()) return;
        if (readContext.getBookItem().mType == 3
                || readContext.getBookItem().mType == 4) return;

        String path = ShareTextBuilder.buildPath(readContext.getBookItem());
        if (StringUtil.isEmpty(path)) return;

        String builderBookMarkText = ShareTextBuilder.buildBookmarkText(path, bookMark.position);
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(builderBookMarkText);
        ShareManager.getInstance().share(1, path, dataList);
    }

    // Inner classes

    private static class BookmarkAnimListener implements Animation.AnimationListener {
        /**
         * The controller and the page offset captured at release, read by the toggle task after
         * the header animation ends; the offset before the spring-back decides the toggle.
         */
        private final ReadMarkController controller;
        private final float translationY;

        BookmarkAnimListener(ReadMarkController controller, float translationY) {
            this.controller = controller;
            this.translationY = translationY;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posted, so the toggle runs after this animation callback returns.
            getActivity(controller).mHandler.post(new BookmarkToggleTask(this));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Adds or removes the current page's bookmark when the release offset exceeded
     * BOOKMARK_THRESHOLD, refreshes the page for any positive offset, and in every case schedules
     * HideMarkRunnable 100 ms later.
     */
    private static class BookmarkToggleTask implements Runnable {
        private final BookmarkAnimListener listener;

        BookmarkToggleTask(BookmarkAnimListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // With any collaborator missing, only the icon hide is scheduled and the toggle is
            // skipped.
            if (getReadContext(listener.controller) == null
                    || getReaderCore(listener.controller) == null
                    || getHighLighter(listener.controller) == null) {
                 getActivity(listener.controller).mHandler.postDelayed(new HideMarkRunnable(this), 100);
                return;
            }
            if (listener.translationY > 0) {
                if (listener.translationY > BOOKMARK_THRESHOLD) {
                    Bookmark closestBookmark = null;
                    // Keeps the last bookmark in list order whose position falls on the current
                    // page, so with several on one page, that one is deleted.
                    for (Bookmark bookmark : getHighLighter(listener.controller).getBookMarks()) {
                        if (getReaderCore(listener.controller).isPositionInCurPage(bookmark.position)) {
                            closestBookmark = bookmark;
                        }
                    }
                    if (closestBookmark == null) {
                        TaskMgr.getInstance().addFeatureTask(7);
                        // After adding, the HighLighter list is replaced from readContext so the
                        // new mark is drawn on refresh.
                        getReadContext(listener.controller).addBookmark(null, 0.0f, 0.0f);
                        getHighLighter(listener.controller).setBookMarks(getReadContext(listener.controller).getBookmarks());

                    } else {
                        // On a successful delete, the entry is removed from the HighLighter list
                        // in place and passed to shareBookmark; a failed delete reloads the list
                        // from readContext instead.
                        if (getReadContext(listener.controller).deleteBookmark(closestBookmark)) {
                            getHighLighter(listener.controller).getBookMarks().remove(closestBookmark);
                            shareBookmarkViaOwner(listener.controller, closestBookmark);

                        } else {
                            getHighLighter(listener.controller).setBookMarks(getReadContext(listener.controller).getBookmarks());
                        }
                    }
                }
                // Cleared here only for positive offsets; upward releases clear it in
                // onPullRelease.
                if (getHighLighter(listener.controller).getBookMarkAniming()) {
                    getHighLighter(listener.controller).setBookMarkAniming(false);
                }
                getReaderCore(listener.controller).onRefreshPage(false);
            }
            getActivity(listener.controller).mHandler.postDelayed(new HideMarkRunnable(this), 100);
        }
    }

    /**
     * Final step of the release chain, run 100 ms after the toggle task, so the icon preview stays
     * up across the page refresh.
     */
    private static class HideMarkRunnable implements Runnable {
        private final BookmarkToggleTask toggleTask;

        HideMarkRunnable(BookmarkToggleTask toggleTask) {
            this.toggleTask = toggleTask;
        }

        @Override
        public void run() {
            getUnmarkedIcon(toggleTask.listener.controller).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static accessors let the static nested classes and anonymous callbacks reach controller
     * fields through an explicit reference.
     */
    private static Activity_BookBrowser_TXT getActivity(ReadMarkController controller) {
        return controller.activity;
    }

    private static core getReaderCore(ReadMarkController controller) {
        return controller.readerCore;
    }

    private static View getUnmarkedIcon(ReadMarkController controller) {
        return controller.unmarkedIcon;
    }

    private static BookSource getReadContext(ReadMarkController controller) {
        return controller.readContext;
    }

    private static HighLighter getHighLighter(ReadMarkController controller) {
        return controller.highLighter;
    }

    /**
     * Lets the static toggle task call the private instance method shareBookmark on a given
     * controller.
     */
    private static void shareBookmarkViaOwner(ReadMarkController controller, Bookmark bookmark) {
        controller.shareBookmark(bookmark);
    }
}
