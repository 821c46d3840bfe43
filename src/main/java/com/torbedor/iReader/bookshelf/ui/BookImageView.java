/*
 * Draws a shelf cell entirely in onDraw from public fields that the setters fill in. The folder
 * flag picks between a two-by-two grid of cover bitmaps with a name drawable and count badge, or a
 * single cover with title, progress bar and edit mark. Setters that change the picture call
 * invalidate. setFolder, setBook, setFolderName, setShowReadProgress and resetCovers do not, so
 * callers must trigger the redraw themselves. Cover size is computed once, when the class loads,
 * from the system display.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.bookshelf.adapter.FolderNameDrawable;
import app.common.BookItem2;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.read.R;

import java.io.File;

/**
 * One cell of the shelf grid: a book cover (slot 10), or a folder showing up to four covers
 * (slots 0 to 3) above its name. In edit mode it shows an empty or ticked check mark; the read
 * progress runs along the bottom of a book's cover.
 */
public class BookImageView extends View {

    public enum ImageStatus {
        Normal,
        Edit,
        Selected
    }

    public static final int SLOT_BOOK = 10;

    /**
     * Size of a cover on the shelf (three covers across the screen, 3:4).
     */
    public static int coverWidth;
    public static int coverHeight;

    static {
        // Read from the system resources at class load, so the values never follow a later change
        // in screen width.
        int screen = Resources.getSystem().getDisplayMetrics().widthPixels;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Four 20dp gaps are removed before dividing by three. For example, 1080 px at density 3
        // gives (1080 - 240) / 3 = 280 wide and 373 high.
        coverWidth = (int) ((screen - 4 * 20 * density) / 3);
        coverHeight = coverWidth * 4 / 3;
    }

    /**
     * Folder slots 0 to 3, indexed the same as covers; outside a folder, slot 0 holds the single
     * book.
     */
    public final BookItem2[] coverBooks = new BookItem2[4];
    public final Bitmap[] covers = new Bitmap[4];
    public Bitmap bookCover;
    public BookItem2 book;
    public boolean folder;
    public String folderName;
    public FolderNameDrawable classfyNameDrawable;
    public Drawable folderBackground;
    public int folderSelectedCount;
    public ImageStatus imageStatus = ImageStatus.Normal;
    public boolean showReadProgress;
    public float readProgress;
    /**
     * Shared by every draw step, which changes its colour, size and style in place.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect rect = new Rect();
    private final RectF rectF = new RectF();

    public BookImageView(Context context) {
        super(context);
    }

    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cover is 3:4 plus a 24dp name strip; for example, width 280 at density 3 gives 373 +
        // 72 = 445.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? coverWidth : MeasureSpec.getSize(widthMeasureSpec);
        int nameHeight = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, width * 4 / 3 + nameHeight);
    }

    public void setFolderBackground(int resId) {
        folderBackground = getResources().getDrawable(resId);
    }

    /**
     * An index outside 0 to 3 returns null instead of throwing.
     */
    public BookItem2 getCoverBook(int index) {
        return index >= 0 && index < coverBooks.length ? coverBooks[index] : null;
    }

    /**
     * The folder flag, folderName and readProgress are kept, and nothing is redrawn here.
     */
    public void resetCovers() {
        for (int i = 0; i < 4; i++) {
            coverBooks[i] = null;
            covers[i] = null;
        }
        bookCover = null;
        book = null;
        folderSelectedCount = 0;
        showReadProgress = false;
        imageStatus = ImageStatus.Normal;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolderName(String name) {
        folderName = name;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setmClassfyNameDrawable(FolderNameDrawable drawable) {
        classfyNameDrawable = drawable;
    }

    /**
     * The book shown; in a folder it also fills the next free cover slot.
     */
    public void setBook(BookItem2 book) {
        this.book = book;
        // Takes the first empty slot. Once all four are full, the book is still stored in book but
        // appears in no slot.
        if (folder) {
            for (int i = 0; i < 4; i++) {
                if (coverBooks[i] == null) {
                    coverBooks[i] = book;
                    break;
                }
            }
        } else {
            coverBooks[0] = book;
        }
    }

    public BookItem2 getBook() {
        return book;
    }

    /**
     * The cover for the slot: the picture at coverPath when it is there, else the type's default.
     */
    public void loadCover(Context context, int slot, Bitmap defaultCover, String coverPath, boolean isHidden,
                          boolean gray, boolean isDownloaded) {
        Bitmap bitmap = null;
        // The loader is asked only when the file exists; otherwise, or when it returns null, the
        // caller's default cover is used.
        if (!TextUtils.isEmpty(coverPath) && new File(coverPath).exists()) {
            bitmap = VolleyLoader.getInstance().get(coverPath, coverWidth, coverHeight);
        }
        if (bitmap == null) {
            bitmap = defaultCover;
        }
        // Any other slot number is ignored, though the view is still redrawn.
        if (slot == SLOT_BOOK) {
            bookCover = bitmap;
        } else if (slot >= 0 && slot < 4) {
            covers[slot] = bitmap;
        }
        invalidate();
    }

    public void refreshCover() {
        invalidate();
    }

    public void setFolderSelectedBookCounts(int count) {
        folderSelectedCount = count;
        invalidate();
    }

    public void setmImageStatus(ImageStatus status) {
        imageStatus = status;
        invalidate();
    }

    public ImageStatus getmImageStatus() {
        return imageStatus;
    }

    public void setShowReadProgress(boolean show) {
        showReadProgress = show;
    }

    public void setReadProgress(float progress) {
        // Clamped to the range 0 to 1, so 1.3 becomes 1 and -0.2 becomes 0.
        readProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    /**
     * Told when the selected books went into this folder: shows how many, then runs the
     * follow-up.
     */
    public void onBooksMoved(int count, Runnable callback) {
        // The format string receives the count first and the folder name second.
        APP.showToast(String.format(APP.getString(R.string.bksh_move_to_folder_tip), count, folderName));
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int coverH = width * 4 / 3;
        if (folder) {
            if (folderBackground != null) {
                folderBackground.setBounds(0, 0, width, coverH);
                folderBackground.draw(canvas);
            }
            // For example, width 280 gives a gap of 17, cells 114 wide and (373 - 51) / 2 = 161
            // high. Slot i lands in column i % 2 and row i / 2.
            int gap = width / 16;
            int cell = (width - 3 * gap) / 2;
            int cellH = (coverH - 3 * gap) / 2;
            for (int i = 0; i < 4; i++) {
                int left = gap + (i % 2) * (cell + gap);
                int top = gap + (i / 2) * (cellH + gap);
                rect.set(left, top, left + cell, top + cellH);
                drawCover(canvas, covers[i], rect);
            }
            if (classfyNameDrawable != null) {
                // Fills the name strip below the cover area, down to the view's full height.
                classfyNameDrawable.setBounds(0, coverH, width, getHeight());
                classfyNameDrawable.draw(canvas);
            }
            // The badge circle has radius width/10 in the top-right corner. The text baseline at r
            // + r/3 roughly centres the digits vertically.
            if (folderSelectedCount > 0) {
                paint.setColor(0xffff6b35);
                float r = width / 10f;
                canvas.drawCircle(width - r, r, r, paint);
                paint.setColor(Color.WHITE);
                paint.setTextSize(r);
                String n = String.valueOf(folderSelectedCount);
                canvas.drawText(n, width - r - paint.measureText(n) / 2, r + r / 3, paint);
            }
            // A folder returns here, so the title, progress bar and edit mark below are never
            // drawn for it.
            return;
        }
        rect.set(0, 0, width, coverH);
        drawCover(canvas, bookCover, rect);
        if (book != null && !TextUtils.isEmpty(book.title)) {
            paint.setColor(Color.DKGRAY);
            // Text is 60% of the name strip's height, with its baseline 30% of the strip above the
            // bottom.
            paint.setTextSize((getHeight() - coverH) * 0.6f);
            CharSequence title = TextUtils.ellipsize(book.title, new android.text.TextPaint(paint), width, TextUtils.TruncateAt.END);
            canvas.drawText(title, 0, title.length(), 0, getHeight() - (getHeight() - coverH) * 0.3f, paint);
        }
        // A cell with no book skips the title above and shows the import word centred on the grey
        // cover.
        if (book == null) {
            // The "+" cell (no book): its word on its plain cover.
            paint.setColor(Color.DKGRAY);
            paint.setTextSize((getHeight() - coverH) * 0.6f);
            String word = getResources().getString(R.string.file_import_book);
            canvas.drawText(word, (width - paint.measureText(word)) / 2, coverH / 2f, paint);
        }
        // A bar coverH/40 tall sits on the cover's bottom edge: a dark track, then orange up to
        // width times progress. For example, 0.5 on width 280 fills 140 px.
        if (showReadProgress && readProgress > 0) {
            paint.setColor(0x88000000);
            canvas.drawRect(0, coverH - coverH / 40f, width, coverH, paint);
            paint.setColor(0xffff6b35);
            canvas.drawRect(0, coverH - coverH / 40f, width * readProgress, coverH, paint);
        }
        // Edit draws a hollow white ring and Selected a filled orange disc, each centred 1.5r in
        // from the top-right corner.
        if (imageStatus != ImageStatus.Normal) {
            float r = width / 10f;
            paint.setStyle(imageStatus == ImageStatus.Selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(r / 4);
            paint.setColor(imageStatus == ImageStatus.Selected ? 0xffff6b35 : Color.WHITE);
            canvas.drawCircle(width - r * 1.5f, r * 1.5f, r, paint);
            // Restores FILL because the shared paint would otherwise stay stroked for the next
            // draw.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawCover(Canvas canvas, Bitmap bitmap, Rect bounds) {
        // A missing or recycled bitmap cannot be drawn, so a light grey rectangle fills the same
        // bounds.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        } else {
            paint.setColor(0xffe0e0e0);
            rectF.set(bounds);
            canvas.drawRect(rectF, paint);
        }
    }
}
