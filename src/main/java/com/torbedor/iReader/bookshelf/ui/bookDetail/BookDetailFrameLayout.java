/*
 * Shows one book's details inside a frame: the constructors inflate the detail layout and look up
 * its views, then bindBook loads the book from the database by ID and fills in the cover, name,
 * author, format, file size and folder location. bindBook can be called again on the same view to
 * show another book, and it resets the visibility of the location, summary and divider each time.
 * Tapping the location opens the local file browser at the book's folder, and tapping the summary
 * opens an online page for the book. Both actions use the mBook and folderPath set by the last
 * bindBook. An optional ClickCallback is notified before the location action runs.
 */
package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import util.BitmapUtil;
import util.StringUtil;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.SelectedView;
import com.torbedor.iReader.ui.general.RoundRectDrawable;
import com.torbedor.read.R;

import download.BookDownloadManager;

import java.io.File;

public class BookDetailFrameLayout extends FrameLayout {

    // DetialView 控件
    public BookItem mBook;
    public TextView nameView, authorView, typeView, sizeView, locationView, summaryView;
    public View lineView;
    public SelectedView coverView;
    /**
     * Placeholder text from resources, used for a missing name, author or type, a missing file
     * size and a null last page title.
     */
    public String unknownText;
    /**
     * Parent folder of the book file, set in bindBook and passed to the file browser; it stays
     * null until a book with a file path is bound.
     */
    public String folderPath;
    /**
     * Notified on every tap handled by locationClickListener, before any activity starts.
     */
    public ClickCallback clickCallback;

    // DetialView 相关点击事件监听器
    public OnClickListener locationClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callback runs first, for any view this listener is attached to, whether or not
            // the view check below matches.
            if (clickCallback != null) {
                clickCallback.onAction();
            }
            if (v == locationView) {
                BEvent.event("book_pos");
                Intent intent = new Intent(getContext(), ActivityLocalBook.class);
                Bundle bundle = new Bundle();
                // The tab index goes into a bundle while the path and file name go in as direct
                // extras; putExtras merges the bundle into the same intent.
                bundle.putInt("tab", 1);
                intent.putExtra("Path", folderPath);
                intent.putExtra("BookName", FILE.getName(mBook.mFile));
                intent.putExtras(bundle);
                ((Activity) getContext()).startActivityForResult(intent, 19);
            }
        }
    };

    /**
     * Each constructor wires the views before binding, because bindBook writes into those views.
     */
    public BookDetailFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, Long bookID) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindBook(bookID);
    }

    public BookDetailFrameLayout(Context context, AttributeSet attrs, Long bookID) {
        super(context, attrs);
        initViews(context);
        bindBook(bookID);
    }

    public BookDetailFrameLayout(Context context, Long bookID) {
        super(context);
        initViews(context);
        bindBook(bookID);
    }

    private void initViews(Context context) {
        unknownText = context.getResources().getString(R.string.book_detail_unknow_info);
        // With attachToRoot set to true, inflate adds the layout to this frame and returns this
        // frame, so the lookups below search its new children.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.book_detail_view, this, true);
        nameView = (TextView) container.findViewById(R.id.bookdetaild_name);
        authorView = (TextView) container.findViewById(R.id.bookdetaild_author);
        typeView = (TextView) container.findViewById(R.id.bookdetaild_type);
        sizeView = (TextView) container.findViewById(R.id.bookdetaild_filelength);
        locationView = (TextView) container.findViewById(R.id.bookdetaild_location);
        summaryView = (TextView) container.findViewById(R.id.bookdetaild_summary);
        lineView = container.findViewById(R.id.bookdetaild_line);
        // Rounded background with radius 5 on both axes and a light grey fill behind the location
        // text.
        RoundRectDrawable rrd = new RoundRectDrawable(5, 5, Color.rgb(0xe5, 0xe4, 0xe0));
        locationView.setBackgroundDrawable(rrd);
        coverView = (SelectedView) container.findViewById(R.id.Cover_detail_image);
        locationView.setOnClickListener(locationClickListener);
        summaryView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Summary taps do nothing until a book has been bound.
                if (mBook == null) {
                    return;
                }
                BEvent.event("mu020401", mBook.mBookID);
                // Appends the bound book's ID to the query string of the detail page.
                Online.openUrl("https://abs.example/zyhw/u/p/book.php?pk=CLIENT_BOOK_DETAIL&key=17B" + mBook.mBookID, -1, "");
            }
        });
    }

    public void setClickListener(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Queries the book by ID and refreshes every view. Visibility is set before the null check, so
     * a missing book still hides the summary and divider.
     */
    public void bindBook(Long bookID) {
        mBook = DBAdapter.getInstance().queryBook(bookID);
        // The download manager decides location visibility from the queried book, which may be
        // null at this point.
        if(BookDownloadManager.shouldHideLocation(mBook)){
            locationView.setVisibility(GONE);
        } else {
            locationView.setVisibility(VISIBLE);
        }
        // The summary and divider only show for a book with a positive ID, because the summary tap
        // opens a page keyed by that ID.
        if (mBook == null || mBook.mBookID <= 0) {
            summaryView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }

        if (mBook == null) {
            return;
        }

        // The book's file path drives the folder path, the cover lookup, the size and the location
        // label.
        File file = new File(mBook.mFile);
        folderPath = file.getParent();

        String path = PATH.getCoverPath(mBook.mFile);

        // A book with no stored cover is given the cover path derived from its file, and this is
        // written back into mBook.
        if (StringUtil.isEmpty(mBook.mCoverPath)) {
            mBook.mCoverPath = path;
        }
        // PDF books whose cover is the default cover path show no cover image
        String coverPath = (mBook.mType == 12) && path.equals(mBook.mCoverPath) ? "" : mBook.mCoverPath;

        // An empty coverPath gives a null bitmap; otherwise the loader is asked for the cover at
        // the shelf cover size.
        Bitmap bm = (null == mBook) || TextUtils.isEmpty(coverPath) ? null : VolleyLoader.getInstance().get(coverPath, BookImageView.coverWidth, BookImageView.coverHeight);

        // When there is no usable bitmap, the cover view draws the book name instead.
        if (BitmapUtil.isInvalid(bm)) {
            coverView.setCoverName(mBook.mName, 0);
        }

        coverView.setNameTopPadding(Util.dipToPixel(getContext(), 8));
        coverView.setSrcBitmap(bm);
        coverView.setSelectedGravity(Gravity.RIGHT | Gravity.TOP);

        coverView.showSelected(true);

        nameView.setText(textOrUnknown(mBook.mName));

        // The format strings from resources take the value and are then parsed as HTML, so markup
        // in the resource string is rendered.
        String strAuthor = String.format(APP.getString(R.string.bookshelf__detial_view__author), textOrUnknown(mBook.mAuthor));
        authorView.setText(Html.fromHtml(strAuthor));

        String strType = String.format(APP.getString(R.string.bookshelf__detial_view__format), textOrUnknown(typeName(mBook.mType)));
        typeView.setText(Html.fromHtml(strType));

        String location = APP.getString(R.string.book_detail_file_location) + " " + file.getParent();
        // Files under the app's private data directory show the phone memory label instead of a
        // folder. For example, a path starting with /data/data/ never shows its parent folder.
        if (mBook.mFile != null && mBook.mFile.startsWith("/data/data/")) {
            location = APP.getString(R.string.phone_memory);
        }
        locationView.setText(location);

        // A missing last page title is replaced with the placeholder and written back into mBook.
        if (mBook.mLastPageTitle == null)
            mBook.mLastPageTitle = unknownText;

        int szCharsetName = R.array.charset_array;
        int szCharsetValue = R.array.charset_value;

        // Type 2, which typeName labels UMD, uses its own charset name and value arrays.
        if (2 == mBook.mType) {
            szCharsetName = R.array.umd_charset_array;
            szCharsetValue = R.array.umd_charset_value;
        }

        // Looks up the book's charset in the value array; a negative position means the charset is
        // not listed.
        int position = Util.getResArrayIndex(getContext(), szCharsetValue, mBook.mCharset);

        if (position >= 0) {
            Util.getResArrayValue(getContext(), szCharsetName, position);
        }

        String size;
        // Sizes below 1024 KB show in KB, otherwise in MB, both with two decimals. For example,
        // 512000 bytes gives 500.00KB, and 1572864 bytes gives 1536 KB, shown as 1.50MB.
        if (file.exists()) {
            double sizekb = (double) (file.length() / 1024.0);

            if (sizekb < 1024)
                size = String.format("%.2fKB", sizekb);
            else
                size = String.format("%.2fMB", sizekb / 1024.0);
        } else {
            // A missing file shows the same placeholder as the other unknown fields.
            size = getContext().getResources().getString(R.string.book_detail_unknow_info);
        }

        String strSize = String.format(APP.getString(R.string.bookshelf__detial_view__size), size);
        sizeView.setText(Html.fromHtml(strSize));

    }

    /**
     * Null or empty text becomes the placeholder; for example, an author of "" shows unknownText.
     */
    private String textOrUnknown(String src) {
        if (src == null || src.equals("")) {
            return unknownText;
        } else {
            return src;
        }

    }

    /**
     * Maps the stored type code to a format label. Codes 9 and 10 both give EBK3, and any code not
     * listed, such as 11, keeps the placeholder.
     */
    private String typeName(int type) {
        String name = unknownText;
        switch (type) {
            case 1:
                name = "TXT";
                break;
            case 2:
                name = "UMD";
                break;
            case 5:
                name = "EPUB";
                break;
            case 12:
                name = "PDF";
                break;
            case 6:
                name = "IMG";
                break;
            case 4:
                name = "HTM";
                break;
            case 3:
                name = "CHM";
                break;
            case 7:
                name = "PDB";
                break;
            case 8:
                name = "EBK2";
                break;
            case 9:
            case 10:
                name = "EBK3";
                break;
            case 25:
                name = "MOBI";
                break;
            case 14:
                name = "DOC";
                break;
            case 15:
                name = "DOCX";
                break;
            case 16:
                name = "WPS";
                break;
            case 17:
                name = "XLS";
                break;
            case 18:
                name = "XLSX";
                break;
            case 19:
                name = "ET";
                break;
            case 20:
                name = "PPT";
                break;
            case 21:
                name = "PPTX";
                break;
            case 22:
                name = "DPS";
                break;
        }
        return name;
    }

    /**
     * Notified when the location listener handles a tap.
     */
    public interface ClickCallback {
        void onAction();
    }
}
