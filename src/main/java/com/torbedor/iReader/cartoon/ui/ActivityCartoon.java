/*
 * Displays one comic chapter stored as a zip of images. open lists the zip's image entries into
 * pages, sorted by name, and the adapter decodes each page on a single background thread from the
 * shared zipFile. The bitmap is posted back only if the view is still bound to that page. onCreate
 * fixes the list's orientation once, from the chosen page mode, adding page snapping when
 * horizontal. Bookmarks are page indexes kept as a string set in the cartoon_marks preferences,
 * keyed by the chapter's file path. The mark button's label is refreshed after open, after each
 * toggle and whenever scrolling stops.
 */
package com.torbedor.iReader.cartoon.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The comic reader. It shows one downloaded chapter, the zip of page images named by the extra
 * "FilePath" (see ka.CartoonManager), as a vertical strip or as horizontal pages, following
 * {@link CartoonHelper#getChosenPageMode()}. A tap shows or hides the top bar, which holds the
 * bookmark toggle for the page in view. Bookmarks are kept per chapter file.
 * <p>
 * Messages: 910028 reopens the chapter (its file was fetched again after a purchase) and
 * 11200000 (the user left for the recharge page) hides the bar.
 */
public class ActivityCartoon extends ActivityBase {

    public static final String EXTRA_FILE_PATH = "FilePath";
    public static final int MSG_RELOAD = 910028;
    public static final int MSG_TO_RECHARGE = 11200000;

    /**
     * Preferences file of bookmarks: one key per chapter file path, whose value is the set of
     * bookmarked page indexes as strings.
     */
    private static final String PREFS_MARKS = "cartoon_marks";

    /**
     * Path of the chapter shown; null until open succeeds, and the bookmark methods do nothing
     * while it is null.
     */
    public String filePath;
    /**
     * Read once in onCreate through takeTrialMode, which clears the shared flag, so it applies
     * only to the launch it was set for.
     */
    public boolean trial;
    /**
     * Zip entry names of the chapter's images in sorted order; a position in this list is the page
     * number saved as a bookmark.
     */
    public final List<String> pages = new ArrayList<>();
    /**
     * Handle of the current chapter, replaced by open and closed in onDestroy; each decode task
     * captures the handle current when its page was bound.
     */
    public ZipFile zipFile;
    public RecyclerView pageList;
    public LinearLayoutManager layoutManager;
    public LinearLayout topBar;
    public ZYTitleBar titleBar;
    public TextView markButton;
    /**
     * A single thread decodes pages one at a time in bind order; once it is shut down in
     * onDestroy, binding skips decoding.
     */
    public final ExecutorService decoder = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consumed here, so the trial flag set for this launch is cleared for later ones.
        trial = CartoonHelper.takeTrialMode();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        pageList = new RecyclerView(this);
        // Every mode but MODE_SCROLL, MODE_PAGE_FULL included, gives horizontal pages; the user's
        // chosen mode is read directly, not through getPageMode.
        boolean horizontal = CartoonHelper.getChosenPageMode() != CartoonHelper.MODE_SCROLL;
        layoutManager = new LinearLayoutManager(this, horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
        pageList.setLayoutManager(layoutManager);
        if (horizontal) {
            // Snapping stops each horizontal fling on a single page, so the first visible position
            // is the page in view.
            new PagerSnapHelper().attachToRecyclerView(pageList);
        }
        pageList.setAdapter(new PageAdapter());
        final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleBar();
                return true;
            }
        });
        pageList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // The detector only watches the events, and false leaves scrolling to the list; a
                // confirmed single tap toggles the bar.
                tapDetector.onTouchEvent(e);
                return false;
            }
        });
        pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The page in view changes while the list moves, so the bookmark label is
                // refreshed only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateMarkButton();
                }
            }
        });
        root.addView(pageList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(this);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(Color.WHITE);
        // Hidden at first; a single tap on the pages shows it.
        topBar.setVisibility(View.GONE);
        titleBar = new ZYTitleBar(this);
        titleBar.enableBack();
        // Zero width with weight 1 gives the title bar whatever room the mark button leaves.
        topBar.addView(titleBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        markButton = new TextView(this);
        markButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = Util.dipToPixel(this, 12);
        markButton.setPadding(pad, pad, pad, pad);
        markButton.setOnClickListener(v -> toggleMark());
        topBar.addView(markButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Runs last because open writes into titleBar, the adapter and markButton, created above.
        open(getIntent().getStringExtra(EXTRA_FILE_PATH));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls return this intent; its chapter then replaces the
        // current one.
        setIntent(intent);
        open(intent.getStringExtra(EXTRA_FILE_PATH));
    }

    /**
     * Shows the chapter in the zip at path, from its first page.
     */
    public void open(String path) {
        // A missing or empty path ends the activity with an error toast rather than showing an
        // empty reader.
        if (TextUtils.isEmpty(path) || !FILE.isExist(path)) {
            APP.showToast(R.string.cartoon_chapter_load_error);
            finish();
            return;
        }
        // A decode task still queued for the old handle fails inside decodePage and yields null,
        // so it sets no image.
        closeZip();
        pages.clear();
        try {
            zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Lower-cased only for the extension test; the original name is stored, because
                // getEntry looks it up as written.
                String name = entry.getName().toLowerCase(Locale.US);
                if (!entry.isDirectory() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                        || name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".gif"))) {
                    pages.add(entry.getName());
                }
            }
            // Plain string order of the full entry names, e.g. 01.jpg, 02.jpg, 10.jpg.
            Collections.sort(pages);
        } catch (Exception e) {
            // Any failure while reading the zip closes it and ends the activity, just as a missing
            // file does.
            closeZip();
            APP.showToast(R.string.cartoon_chapter_load_error);
            finish();
            return;
        }
        // Set only after the entries were read, so the bookmarks follow the new chapter only once
        // it has opened.
        filePath = path;
        titleBar.setTitleText(new java.io.File(path).getName());
        pageList.getAdapter().notifyDataSetChanged();
        // Always restarts at the first page, a MSG_RELOAD reopen included.
        pageList.scrollToPosition(0);
        updateMarkButton();
    }

    private void closeZip() {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception ignored) {
            }
            zipFile = null;
        }
    }

    /**
     * Index of the first item at least partly visible; 0 when nothing is laid out, as with an
     * empty zip or before the first layout.
     */
    public int getCurrentPage() {
        int first = layoutManager.findFirstVisibleItemPosition();
        return first == RecyclerView.NO_POSITION ? 0 : first;
    }

    /**
     * True when the page in view is bookmarked.
     */
    public boolean isPageMarked() {
        // Pages are stored as index strings, so page 3 is found as "3".
        return filePath != null && readMarks().contains(String.valueOf(getCurrentPage()));
    }

    /**
     * Adds or removes the bookmark of the page in view.
     */
    public void toggleMark() {
        if (filePath == null) {
            return;
        }
        // Copied because the set that getStringSet returns must not be changed in place.
        Set<String> marks = new HashSet<>(readMarks());
        String page = String.valueOf(getCurrentPage());
        // false from remove means the page was not marked, so it is added; a second tap on the
        // same page removes it again.
        if (!marks.remove(page)) {
            marks.add(page);
        }
        // The file path is the key, so marks return when the same file is reopened but stay behind
        // if the chapter is opened from another path.
        markPrefs().edit().putStringSet(filePath, marks).apply();
        updateMarkButton();
    }

    private Set<String> readMarks() {
        Set<String> marks = markPrefs().getStringSet(filePath, null);
        // A chapter with no stored marks gives an empty set rather than null.
        return marks == null ? Collections.<String>emptySet() : marks;
    }

    private SharedPreferences markPrefs() {
        return getSharedPreferences(PREFS_MARKS, Context.MODE_PRIVATE);
    }

    private void updateMarkButton() {
        if (markButton != null) {
            markButton.setText(isPageMarked() ? R.string.mark_delete : R.string.read_mark_change);
        }
    }

    private void toggleBar() {
        topBar.setVisibility(topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RELOAD:
                // Reopening the same path rereads the fetched zip and starts again from page one.
                if (filePath != null) {
                    open(filePath);
                }
                break;
            case MSG_TO_RECHARGE:
                topBar.setVisibility(View.GONE);
                break;
            default:
                super.onHandleMessage(msg);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued decodes are dropped before the zip is closed, and later binds see isShutdown and
        // skip decoding.
        decoder.shutdownNow();
        closeZip();
    }

    /**
     * Decodes a page scaled down to the screen width.
     */
    private Bitmap decodePage(ZipFile zip, String name, int targetWidth) {
        try {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                return null;
            }
            // The first pass reads only the size, so the sample rate is chosen before any pixels
            // are allocated.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = zip.getInputStream(entry)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles while one more halving would still leave the width at least targetWidth;
            // e.g. 2400 wide on a 1080 screen: 2400/2 = 1200 ≥ 1080 gives 2, and 2400/4 = 600
            // stops it, decoding at 1200 wide. A target of 0 keeps 1.
            while (targetWidth > 0 && bounds.outWidth / (options.inSampleSize * 2) >= targetWidth) {
                options.inSampleSize *= 2;
            }
            // A second stream is opened because the bounds pass consumed the first.
            try (InputStream in = zip.getInputStream(entry)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception | OutOfMemoryError e) {
            // A missing entry, a closed zip or a lack of memory all give null, which leaves the
            // page blank.
            return null;
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            boolean horizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            // Vertical pages wrap their image, with a minimum of half the list height so that
            // undecoded pages still take room in the strip.
            image.setMinimumHeight(horizontal ? 0 : parent.getHeight() / 2);
            return new PageHolder(image);
        }

        @Override
        public void onBindViewHolder(@NonNull final PageHolder holder, int position) {
            final ImageView image = (ImageView) holder.itemView;
            final String name = pages.get(position);
            // The tag names the page this recycled view is bound to; the decoded bitmap is applied
            // only if the tag still matches.
            image.setTag(name);
            // Cleared so a recycled view does not show its earlier page while the new one decodes.
            image.setImageDrawable(null);
            // Captured now, so the task reads the zip that was open when the page was bound.
            final ZipFile zip = zipFile;
            final int width = getResources().getDisplayMetrics().widthPixels;
            if (zip == null || decoder.isShutdown()) {
                return;
            }
            decoder.execute(() -> {
                final Bitmap bitmap = decodePage(zip, name, width);
                runOnUiThread(() -> {
                    // Skipped when the view has been rebound to another page or the activity is
                    // finishing.
                    if (bitmap != null && name.equals(image.getTag()) && !isFinishing()) {
                        image.setImageBitmap(bitmap);
                    }
                });
            });
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
