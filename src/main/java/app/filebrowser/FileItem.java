/*
 * Serializable record describing one file for the browser. bindFile fills its path, name, type and
 * pinyin name from a File, and the getters derive the parent folder, a format number and flags
 * from those fields. Fields marked transient (selection, import state, display name, file name,
 * hidden, sort order) are not written out. Because the class is Serializable, they come back with
 * Java defaults after deserialization, so importState is 0 and displayName is null rather than "".
 */
package app.filebrowser;

import app.common.BookFile;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.io.Serializable;

public final class FileItem implements Serializable {

    public static final transient int FILE_TYPE_BOOK = 2;
    public static final transient int FILE_TYPE_COMIC = 3;
    public static final transient int FILE_TYPE_AUDIO = 4;
    public static final transient int FILE_TYPE_TEXT = 5;
    public static final transient int FILE_TYPE_ARCHIVE = 6;
    public static final transient int FILE_TYPE_IMAGE = 7;
    public static final transient int FILE_TYPE_VIDEO = 8;
    public static final transient int FILE_TYPE_APK = 9;
    public static final transient int FILE_TYPE_PDF = 10;
    public static final transient int FILE_TYPE_OTHER = 11;
    public static final transient int FILE_TYPE_FOLDER = 12;
    /**
     * 导入状态
     */
    public static final transient int STATE_ON = 1;
    public static final transient int STATE_OFF = 0;

    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable as long as the
     * non-transient fields stay compatible.
     */
    public static final long serialVersionUID = 6684529284334181044L;
    public String pinyinName;
    public long lastModified;
    public long fileSize;
    public int type;
    public transient boolean selected;
    public transient int importState = STATE_OFF; //导入图书状态 1 已导入 ，0 未导入
    public transient String displayName = "";
    public transient String fileName;
    public transient boolean hidden;
    public transient int sortOrder;
    public String filePath = ""; //文件的完整路径

    public String getParentDirectory() {
        // Keeps the trailing slash: "/sdcard/a.txt" gives "/sdcard/". A path with no slash gives
        // "", because lastIndexOf returns -1 and substring(0, 0) is empty.
        return filePath.substring(0, filePath.lastIndexOf("/") + 1);
    }

    // 文件类型转换为对应的格式编号
    public int getTypeCode() {
        // Maps the type constant to a different numbering: book 3, comic 4, audio 1, text 2, PDF
        // 5, video 8, other 9, folder 12. Archive, image, APK and any unknown value fall through
        // to 11.
        int format = 0;
        if (FILE_TYPE_BOOK == type) {
            format = 3;
        } else if (FILE_TYPE_COMIC == type) {
            format = 4;
        } else if (FILE_TYPE_AUDIO == type) {
            format = 1;
        } else if (FILE_TYPE_TEXT == type) {
            format = 2;
        } else if (FILE_TYPE_PDF == type) {
            format = 5;
        } else if (FILE_TYPE_VIDEO == type) {
            format = 8;
        } else if (FILE_TYPE_VIDEO == type) {
            format = 8;
        }  else if (FILE_TYPE_OTHER == type) {
            format = 9;
        } else if (FILE_TYPE_FOLDER == type) {
            format = 12;
        } else {
            format = 11;
        }
        return format;
    }

    public boolean isBookType() {
        return FILE_TYPE_BOOK == type;
    }

    public boolean isComicType() {
        return FILE_TYPE_COMIC == type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isFolderType() {
        return FILE_TYPE_FOLDER == type;
    }

    public boolean isImported() {
        return STATE_ON == importState;
    }

    /**
     * 绑定  file
     */
    public void bindFile(File file) {
        // A null file leaves every field unchanged.
        if (file == null) return;
        try {
            this.filePath = file.getAbsolutePath();
            this.fileName = FILE.getName(filePath);
            String ext = FILE.getExt(fileName);
            String strName = FILE.getNameNoPostfix(filePath);
            type = BookFile.getTypeFromExtension(ext);
            // Pinyin is computed from the name without its extension and is what name sorting
            // uses. Any exception is only printed, so fields assigned before the failure, such as
            // filePath, stay set.
            pinyinName = core.getPinYinStr(strName); //计算下拼音
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
