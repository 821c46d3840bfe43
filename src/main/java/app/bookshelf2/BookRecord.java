package app.bookshelf2;

import app.common.BookFile;

import com.torbedor.iReader.JNI.core;

import java.io.File;

/**
 * A book file found by the device scan, or a header row of the scanned list (viewType 1, with its
 * index letter or date category in indexChar). inShelf marks a book already on the shelf; such
 * rows cannot be selected.
 */
public class BookRecord {
    public static final int VIEW_ITEM = 0;
    public static final int VIEW_HEADER = 1;

    public String path;
    public String name;
    public String pinyin;
    public long size;
    public long date;
    /**
     * BookFile.TYPE_* of the file.
     */
    public int type;
    public int fileType;
    public int viewType = VIEW_ITEM;
    public char indexChar;
    public boolean selected;
    public boolean inShelf;

    public BookRecord() {
    }

    public BookRecord(File file) {
        setFile(file);
    }

    public static BookRecord header(char indexChar) {
        BookRecord header = new BookRecord();
        header.viewType = VIEW_HEADER;
        header.indexChar = indexChar;
        return header;
    }

    /**
     * Takes path, name, size, date and type from the file.
     */
    public void setFile(File file) {
        path = file.getAbsolutePath();
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        name = dot > 0 ? fileName.substring(0, dot) : fileName;
        type = BookFile.getTypeFromExtension(dot >= 0 ? fileName.substring(dot + 1) : "");
        fileType = type;
        size = file.length();
        date = file.lastModified();
        try {
            pinyin = core.getPinYinStr(name);
        } catch (Throwable e) {
            pinyin = name;
        }
    }

    public boolean isHeader() {
        return viewType == VIEW_HEADER;
    }

    /**
     * Header rows are left out of selection and counts.
     */
    public boolean isFiltered() {
        return isHeader();
    }

    /**
     * A book on the shelf cannot be selected.
     */
    public boolean isFixed() {
        return inShelf;
    }

    public boolean isAdded() {
        return inShelf;
    }

    /**
     * The shelf's type code of the file (BookFile.toLegacyType).
     */
    public int getFormat() {
        return BookFile.toLegacyType(type);
    }

    public boolean isTxt() {
        return type == BookFile.TYPE_PLAIN_TEXT;
    }

    public boolean isHtml() {
        return type == BookFile.TYPE_HTML;
    }

    public boolean isChm() {
        return type == BookFile.TYPE_CHM;
    }

    public boolean isUmd() {
        return type == BookFile.TYPE_UMD;
    }

    public boolean isEpub() {
        return type == BookFile.TYPE_EPUB;
    }

    public boolean isMobi() {
        return type == BookFile.TYPE_MOBI;
    }

    public boolean isPdf() {
        return type == BookFile.TYPE_PDF;
    }

    public boolean isOffice() {
        return type == BookFile.TYPE_DOC || type == BookFile.TYPE_DOCX || type == BookFile.TYPE_WPS
                || type == BookFile.TYPE_XLS || type == BookFile.TYPE_XLSX || type == BookFile.TYPE_ET
                || type == BookFile.TYPE_PPT || type == BookFile.TYPE_PPTX || type == BookFile.TYPE_DPS;
    }
}
