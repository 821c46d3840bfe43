/*
 * Builds every file-system path the reader uses, split between a shared storage root
 * (SDCARD.getStorageDir() plus appFolderName) and the app's private directory from
 * getPrivateDataDir. Most getters only concatenate strings and re-read the storage root on each
 * call, so a new root takes effect at once. Some getters also create their directory as a side
 * effect. createAllDirs builds the standard tree in one pass. Per-book names come from MD5 of the
 * path, String.hashCode, or a classId and index pair, and chapter, pack and index paths move to
 * private storage when DownloadUrlCache lists the classId.
 */
package com.torbedor.iReader.app;

import android.os.Environment;

import app.bookshelf.DownloadUrlCache;

import util.AppVersionUtil;

import util.StringUtil;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.read.Book.Book_PDF;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.SDCARD;

import java.io.File;

public class PATH
{
    /**
     * Appended by getCacheFilePath to the MD5-based name from getBookCachePath.
     */
    public static final String cacheSuffix = ".cache";

    public static final String appFolderName = "Novelful";

    public static final String readerThemeBgName = "user_Reader_theme_bg";

    /**
     * Filled and cached by getAppExternalDir. It is null until that first call, and once it is
     * non-empty it is returned without checking the SD card again.
     */
    public static String externalAppDir;

    /**
     * Each getter reads the storage root afresh, so the tree lands under whatever root SDCARD
     * reports at call time. Parents come before their subdirectories in this list, for example the
     * work dir, then books, then .chap.
     */
    public static void createAllDirs()
    {
        FILE.createDir(getWorkDir());
        FILE.createDir(getBooksDir());
        FILE.createDir(getChapDir());
        FILE.createDir(getChapLDir());
        FILE.createDir(getEsnDir());
        FILE.createDir(getEbsnDir());
        FILE.createDir(getCacheDir());
        FILE.createDir(getCoverDir());
        FILE.createDir(getFontDir());
        FILE.createDir(getSkinsDir());
        FILE.createDir(getBackupDir());
        FILE.createDir(getInternalBooksDir());
        FILE.createDir(getInternalCoverDir());
        FILE.createDir(getInternalChapDir());
        FILE.createDir(getInternalTmpDir());
        FILE.createDir(getInternalChapLDir());
        FILE.createDir(getImageSaveDir());
        FILE.createDir(getOpenFailDir());
        FILE.createDir(getBetaTmpDir());
        FILE.createDir(getPdfDir());
        FILE.createDir(getPdfDataDir());
        FILE.createDir(getPdfPluginDir());
        FILE.createDir(getPdfTmpShareDir());
        FILE.createDir(getRecommendDir());
        FILE.createDir(getIDownDir());
        FILE.createDir(getLogsDir());
        // Android media scanners skip folders that hold a .nomedia file. This removes the marker
        // at the storage root but creates one in the cover folder, so covers stay out of galleries
        // while other folders do not.
        FILE.delete(getStorageNoMediaPath());
        FILE.createEmptyFile(getCoverNoMediaPath());
        FILE.createDir(getNoteBook());
        FILE.createDir(getMtDir());
        FILE.createDir(getDalvikCacheDir());
        FILE.createDir(getSortDir());
        FILE.createDir(getReadResDir());
        FILE.createDir(getFeedbackDir());
    }

    public static String getBetaTmpDir()
    {
        return getPrivateDataDir() + appFolderName + "/tmp/beta/";
    }

    public static String getBaiduConfigPath()
    {
        return getCacheDir() + "config_baidu.bak";
    }

    public static String getBackupDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/backup/";
    }

    /**
     * Uses the private tmp dir for books under /data/data/, otherwise the shared tmp dir, and
     * creates it on every call. The extension test is lower-cased, so ".EBK3" also matches.
     */
    public static String getBookCachePath(String path)
    {
        String dir = getCacheDir();
        if (isDataDataPath(path))
        {
            // 如果是应用内部，就放到应用内部的缓存目录下
            dir = getInternalTmpDir();
        }
        FILE.createDir(dir);
        // ebk2和ebk3文件名字区别开
        if (path.toLowerCase().endsWith(".ebk3"))
        {
            // An .ebk3 name hashes only the path, so it does not change when the file is replaced.
            return dir + MD5.getMD5(path) + "4";
        } else
        {
            // For other books the file size joins the hash, so a changed file gets a new cache
            // name: "/sdcard/a.txt" of 1024 bytes gives MD5("/sdcard/a.txt1024") + "4".
            return dir + MD5.getMD5(path + FILE.getSize(path)) + "4";
        }
    }

    /**
     * Strips an enclosing pair only when both ends are present: "<<Tale>>" becomes "Tale",
     * "《Tale》" becomes "Tale", "<<Tale" is unchanged, and null gives "".
     */
    public static String getBookNameNoQuotation(String bookName)
    {
        if (bookName == null)
            return "";
        if (bookName.startsWith("<<") && bookName.endsWith(">>"))
            bookName = bookName.substring(2, bookName.length() - 2);
        else if (bookName.startsWith("《") && bookName.endsWith("》"))
            bookName = bookName.substring(1, bookName.length() - 1);
        return bookName;
    }

    /**
     * Reads the text between the last '/' and the last '_': "/a/123_4.jpg" gives 123. With no '/'
     * it starts at index 0. A null path, a missing '_' or a non-number all fall into the catch and
     * return 0.
     */
    public static int parseIdFromPath(String imgPath)
    {
        int classId = 0;
        try
        {
            String s1 = imgPath.substring(imgPath.lastIndexOf('/') + 1,
                    imgPath.lastIndexOf('_'));
            classId = Integer.parseInt(s1);
        } catch (Exception e)
        {
        }
        return classId;
    }

    /**
     * Reads the text between the last '_' and the last '.': "12_3.chap2" gives 3. Any parse or
     * index failure returns 0.
     */
    public static int parseIndexFromName(String name)
    {
        int index = 0;
        try
        {
            index = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1,
                    name.lastIndexOf('.')));
        } catch (Exception e)
        {
        }
        return index;
    }

    public static String withConfName(String path)
    {
        String confName = getConfJsonName();
        return path + confName;
    }

    public static String appendUnderscore(String name)
    {
        return name + "_";
    }

    /**
     * The name is "<classId>_<index>.chap2", for example 12 and 3 give
     * ".../books/.chap/12_3.chap2". That format is what parseIdFromPath, parseIndexFromName and
     * isChap2File take apart.
     */
    public static String getChap2Path(int classId, int index)
    {
        String dir = getChapDir();
        if (isBookLocal(classId))
        {
            return getInternalChapDir() + classId + "_" + index + ".chap2";
        } else
        {
            return dir + classId + "_" + index + ".chap2";
        }
    }

    /**
     * Cuts at the first ".cap" and appends ".chap2", so "x/12_3.cap" gives "x/12_3.chap2" and
     * anything after ".cap" is dropped. A null path or no ".cap" returns "".
     */
    public static String getChap2PathFromCap(int classId, String capPath)
    {
        int capIndex = capPath == null ? -1 : capPath.indexOf(".cap");
        if (capPath != null && capIndex >= 0)
        {
            return (capPath.substring(0, capIndex) + ".chap2");
        } else
        {
            return "";
        }
    }

    public static String getCacheFilePath(String path)
    {
        return getBookCachePath(path) + cacheSuffix;
    }

    public static String getCacheDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/tmp/";
    }

    public static String getDalvikCacheDir()
    {
        return getPrivatePluginsDir() + "dalvik-cache/";
    }

    public static String getChapDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/books/.chap/";
    }

    public static String getChapDbPath(int classId)
    {
        return getChapLDir() + classId + ".db";
    }

    public static String getCoverPath(String bookPath)
    {
        return getCoverPathByName(bookPath);
    }

    public static String getCoverPathByName(String bookName)
    {
        return getCoverDir() + FILE.getNameNoPostfix(bookName) + ".jpg";
    }

    public static String getCoverNoMediaPath()
    {
        return getCoverDir() + ".nomedia";
    }

    public static String getCoverDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/cover/";
    }

    /**
     * Only the last path segment is hashed, so the same file name in two folders maps to the same
     * cover file.
     */
    public static String getHashedCoverPath(String path)
    {
        String dir = getCoverDir();
        if (path.indexOf(File.separator) >= 0)
        {
            return dir + getHashName(path.substring(path.lastIndexOf(File.separator) + 1)) + ".jpg";
        }
        return dir + getHashName(path) + ".jpg";
    }

    /**
     * A negative hash gets an "e" prefix instead of the minus sign, so -5 gives "e5" and 5 gives
     * "5".
     */
    public static String getHashName(String name)
    {
        int hashCode = name.hashCode();
        // 负数哈希值用 e 前缀代替负号
        if (hashCode < 0)
        {
            return "e" + Math.abs(hashCode);
        }
        return "" + name.hashCode();
    }

    public static String getDatabasesDir()
    {
        return databasesDir;
    }

    // 数据库缓存目录
    public static String databasesDir = "/data/data/com.torbedor.read/databases/";

    public static String getEbsnDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/books/.ebsn/";
    }

    /**
     * Returns "" when either argument is empty. It creates the cartoon subfolder before returning
     * "<id>_<index>.epub" inside it.
     */
    public static String getEpubFrontCover(String id, String index)
    {
        if (StringUtil.isEmpty(id) || StringUtil.isEmpty(index))
            return "";
        String bookdir = getCartoonSubDir(id);
        if (!FILE.isDirExist(bookdir))
        {
            FILE.createDir(bookdir);
        }
        return bookdir + id + "_" + index + ".epub";
    }

    public static String getEsnDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/books/.esn/";
    }

    public static String getFontDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/font/";
    }

    /**
     * Same pattern as getEpubFrontCover: empty input gives "", the per-item folder is created, and
     * the name is "<cml_only>_<chapID>.zyh".
     */
    public static String getZyhPath(String cml_only, String chapID)
    {
        if (StringUtil.isEmpty(cml_only) || StringUtil.isEmpty(chapID))
            return "";
        String dir = getCartoonDir() + cml_only + "/";
        if (!FILE.isDirExist(dir))
        {
            FILE.createDir(dir);
        }
        return dir + cml_only + "_" + chapID + ".zyh";
    }

    /**
     * Unlike getZyhPath, the file goes flat into the shared cartoon .cache folder: ("a","b","c")
     * gives ".../cartoon/.cache/a_b_c.zypg".
     */
    public static String getZypgPath(String cml_only, String chapID, String baoID)
    {

        if (StringUtil.isEmpty(cml_only) || StringUtil.isEmpty(chapID)
                || StringUtil.isEmpty(baoID))
        {
            return "";
        }
        String dir = getCacheDirectory() + getNamePairPrefix(cml_only, chapID)
                + baoID + ".zypg";
        return dir;
    }

    /**
     * Creates the folder if it is absent. getZyclDir, getBaseDir and getCacheDirectory rely on
     * this for their parent.
     */
    public static String getCartoonDir()
    {
        String dir = getWorkDir() + "cartoon/";
        if (!FILE.isDirExist(dir))
        {
            FILE.createDir(dir);
        }
        return dir;
    }

    /**
     * Membership in DownloadUrlCache decides whether the chap2, pack and index paths point to
     * private or shared storage. A change to that cache changes where these files are looked up.
     */
    public static boolean isBookLocal(int classId)
    {
        return DownloadUrlCache.getInstance().contains(classId);
    }

    /**
     * Unlike getZyhPath, this does not create the folder.
     */
    public static String getCartoonSubDir(String cml_only)
    {
        String dir;
        dir = getCartoonDir() + cml_only + "/";
        return dir;
    }

    /**
     * ("a", "b") gives "a_b_"; callers append the final part directly.
     */
    public static String getNamePairPrefix(String first, String second)
    {
        return first + "_" + second + "_";
    }

    public static String getZyclDir()
    {
        String dir = getCartoonDir() + ".zycl/";
        if (!FILE.isExist(dir))
        {
            FILE.createDir(dir);
        }
        return dir;
    }

    public static String getMd5CachePath(String name)
    {
        return getCacheDir() + MD5.getMD5(name);
    }

    public static String getGuideFilePath()
    {
        return getBackupDir() + "guide.gd";
    }

    public static String getIDownDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/iDown/";
    }

    public static String getIDownPath(String cml_only)
    {
        return getIDownDir() + cml_only;
    }

    public static String getMtDir()
    {
        return getPrivateDataDir() + "mt/";
    }

    public static String getImageSaveDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/saveImage/";
    }

    public static String getNoteBook()
    {
        return SDCARD.getStorageDir() + appFolderName + "/NoteBook/";
    }

    public static String getLocalBooksPath()
    {
        return getAppExternalDir() + "/local/books";
    }

    public static String getLogsDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/logs/";
    }

    public static String getNovelfulNewApkPath()
    {
        return getCacheDir() + appFolderName + "_new.apk";
    }

    public static String getOpenFailDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/books/.openfail/";
    }

    public static String getOpenFailPath(String path)
    {
        return getOpenFailDir() + MD5.getMD5(path);
    }

    public static String getPdfCoverPath(Book_PDF bookPath)
    {
        return getCoverPathByName(bookPath.getBookPath());
    }

    /**
     * Same layout and storage choice as getChap2Path, with a ".pack" extension.
     */
    public static String getPackPath(int classId, int index)
    {
        String dir = getChapDir();
        if (isBookLocal(classId))
        {
            return getInternalChapDir() + classId + "_" + index + ".pack";
        } else
        {
            return dir + classId + "_" + index + ".pack";
        }
    }

    public static String getPdfDataDir()
    {
        return getPdfDir() + "data/";
    }

    public static String getPdfDataPath(String userName)
    {
        return getPdfDataDir() + userName;
    }

    public static String getPdfDir()
    {
        return getStoragePluginsDir() + "pdf/";
    }

    public static String getPdfTmpShareDir()
    {
        return getPdfDir() + "tmp_share/";
    }

    /**
     * Points into the private plugin folder. getPdfLibSoPath uses the same file name under the
     * shared pdf folder.
     */
    public static String getPdfLibPath()
    {
        return getPdfPluginDir() + "libiReader_pdf.so";
    }

    public static String getPdfLibSoPath()
    {
        return getPdfDir() + "libiReader_pdf.so";
    }

    public static String getPdfPluginDir()
    {
        return getPrivateDataDir() + "plugins/pdf/";
    }

    public static String getPdfPluginMetaPath()
    {
        return getPdfDir() + "plugin.meta";
    }

    /**
     * Private counterpart of getPdfPluginMetaPath; both use the file name plugin.meta.
     */
    public static String getPrivatePluginMetaPath()
    {
        return getPdfPluginDir() + "plugin.meta";
    }

    public static String getPrefsXmlPath(String s)
    {
        return getSharedPrefsDir() + s + ".xml";
    }

    public static String getRecommendDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/Recommend/";
    }

    public static String getRmdTmpPath(String bookPath)
    {
        return getHiddenDirForKey(bookPath) + "rmd.tmp";
    }

    public static String getSharedPrefsDir()
    {
        return sharedPrefsDir;
    }

    public static String sharedPrefsDir = "/data/data/com.torbedor.read/shared_prefs/";

    /**
     * A pure prefix test; null returns false. getBookCachePath and getHhcCachePath use it to
     * choose their cache folder.
     */
    public static boolean isDataDataPath(String path)
    {
        if (path == null)
        {
            return false;
        }
        return path.startsWith("/data/data/");
    }

    public static String getSkinsDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/skins/";
    }

    /**
     * Updated only by refreshStorageDir and getStoragePluginsDir; the other getters call
     * SDCARD.getStorageDir directly rather than reading this field.
     */
    public static String storageDir;

    public static void refreshStorageDir()
    {
        storageDir = SDCARD.getStorageDir();
    }

    // 存储插件的本地路径
    public static String getStoragePluginsDir()
    {
        storageDir = SDCARD.getStorageDir();
        return storageDir + appFolderName + "/plugins/";
    }

    public static String getStorageNoMediaPath()
    {
        return SDCARD.getStorageDir() + appFolderName + "/.nomedia";
    }

    /**
     * The name is MD5 of the account user name, so each user gets a separate cache file.
     */
    public static String getUserCachePath()
    {
        return getCacheDir() + MD5.getMD5(Account.getInstance().getUserName());
    }

    /**
     * bookPath is inserted as a name, not a full path, between the tmp folder and ".apk".
     */
    public static String getTmpApkPath(String bookPath)
    {
        return SDCARD.getStorageDir() + appFolderName + "/tmp/" + bookPath
                + ".apk";
    }

    public static String getTmpName(String bookPath)
    {
        return bookPath + ".tmp";
    }

    public static String getUpdateName(String versionName)
    {
        return versionName + "update";
    }

    /**
     * The full string is tested, so an '_' anywhere after the first character counts, including in
     * folder names: "12_3.chap2" is true, "book.chap2" is false and "_3.chap2" is false.
     */
    public static boolean isChap2File(String chapFilePath)
    {
        // 必须要有'_'否则认为是书籍文件，而不是章节文件
        return chapFilePath.indexOf("_") > 0
                && chapFilePath.endsWith(".chap2");
    }

    /**
     * Chooses its folder like getBookCachePath, but always hashes path plus size, with no ".ebk3"
     * case and no "4" suffix, and ends in ".hhc".
     */
    public static String getHhcCachePath(String bookPath)
    {
        String dir = getCacheDir();
        if (isDataDataPath(bookPath))
        {
            // 如果是应用内部，就放到应用内部的缓存目录下
            dir = getInternalTmpDir();
        }
        FILE.createDir(dir);

        return dir + MD5.getMD5(bookPath + FILE.getSize(bookPath)) + ".hhc";

    }

    /**
     * Shares the base name from getBookCachePath, so the xcf, xrf and ".cache" files of one book
     * differ only by suffix.
     */
    public static String getXcfPath(String bookPath)
    {
        return getBookCachePath(bookPath) + ".xcf";
    }

    public static String getXrfPath(String bookPath)
    {
        return getBookCachePath(bookPath) + ".xrf";

    }

    /**
     * Gives "<classId>.ix" in the private or shared .chap_l folder. getChapDbPath always uses the
     * shared one.
     */
    public static String getIndexPath(int classId)
    {

        {
            String dir = getChapLDir();
            if (isBookLocal(classId))
            {
                return getInternalChapLDir() + classId + ".ix";
            } else
            {
                return dir + classId + ".ix";
            }
        }
    }

    public static String getChapLDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/books/.chap_l/";
    }

    public static String getInternalWorkDir()
    {
        return getPrivateDataDir() + appFolderName + "/";
    }

    public static String getInternalTmpDir()
    {
        return getPrivateDataDir() + appFolderName + "/tmp/";
    }

    public static String getInternalChapDir()
    {

        return getPrivateDataDir() + appFolderName + "/books/.chap/";

    }

    public static String getInternalChapLDir()
    {

        return getPrivateDataDir() + appFolderName + "/books/.chap_l/";
    }

    public static String getInternalCoverDir()
    {
        return getPrivateDataDir() + appFolderName + "/cover/";
    }

    public static String getInternalBooksDir()
    {
        return getPrivateDataDir() + appFolderName + "/books/";
    }

    public static String getBooksDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/books/";
    }

    public static String getWorkDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/";
    }

    public static String getSortDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/.sort/";
    }

    public static String getPrivatePluginsDir()
    {
        return getPrivateDataDir() + "plugins/";
    }

    public static String getWebSecondDataPath()
    {
        return getBackupDir() + "web_second_data";
    }

    /**
     * 获得书城导航数据的保存路径
     */
    public static String getStoreNavDataPath()
    {
        return getBackupDir() + "store_nav_data";
    }

    public static String getDelMarkPath(String bookPath)
    {
        return PATH.getHiddenDirForKey(bookPath) + "rmd.del";
    }

    /**
     * One hidden folder per key: "." plus MD5 of the key under the Recommend folder. rmd.tmp and
     * rmd.del for a book live together there.
     */
    public static String getHiddenDirForKey(String key)
    {
        return getRecommendDir() + "." + MD5.getMD5(key) + "/";
    }

    public static String getCoverJpgPath(String bookId)
    {
        return getCoverDir() + bookId + ".jpg";
    }

    /**
     * Unlike getHashName, the raw hash keeps any minus sign: "abc" has hash 96354 and gives
     * "i96354". A null input gives the name "generateName".
     */
    public static String getHashedCachePath(String strResult)
    {
        String encryCache = "generateName";
        if (strResult != null)
        {
            try
            {
                int cacheHash = strResult.hashCode();
                encryCache = "i" + String.valueOf(cacheHash);
            } catch (Exception e)
            {
            }
        }
        return getCacheDir() + encryCache;
    }

    public static String getConfJsonName()
    {
        return "conf.json";

    }

    public static String getCpsPath(String contentId)
    {
        if (StringUtil.isEmpty(contentId))
        {
            return "";
        }
        String dir = getZyclDir() + contentId + ".cps";
        return dir;
    }

    /**
     * The folder is per book name and page, created with mkdirs when it is not an existing
     * directory. Book "x", page 2 and anno 5 give ".../pdf/anno/x_2/drawing/anno_5.scov2".
     */
    public static String getAnnoDrawingPath(Book_PDF bookPath, int annoIndex,
            int pageIndex)
    {
        String dir = getPdfDir() + "anno" + "/" + bookPath.getBookName() + "_"
                + pageIndex + "/drawing/";

        File objFile = new File(dir);
        if (!(objFile.isDirectory() && objFile.exists()))
        {
            objFile.mkdirs();
        }
        return dir + "anno_" + annoIndex + ".scov2";
    }

    public static String getAnnoDir()
    {
        return getPdfDir() + "anno/";
    }

    /**
     * Makes sure the cartoon folder exists but does not create ".base" itself.
     */
    public static String getBaseDir()
    {
        String dir = getCartoonDir();
        if (!FILE.isDirExist(dir))
        {
            FILE.createDir(dir);
        }
        return dir + ".base/";
    }

    public static String getCacheDirectory()
    {
        String dir = getCartoonDir() + ".cache/";
        if (!FILE.isDirExist(dir))
        {
            FILE.createDir(dir);
        }
        return dir;
    }

    /**
     * Same scheme as getAnnoDrawingPath: book "x", page index 2 and page id 7 give
     * ".../pdf/pagethumbs/x_2/thumb_7.scov".
     */
    public static String getPdfThumbPath(Book_PDF bookPath, int pageId,
            int pageIndex)
    {
        String dir = getPdfDir() + "pagethumbs" + "/" + bookPath.getBookName()
                + "_" + pageIndex + "/";
        File objFile = new File(dir);
        if (!(objFile.isDirectory() && objFile.exists()))
        {
            objFile.mkdirs();
        }
        return dir + "thumb_" + pageId + ".scov";
    }

    /**
     * Built from the running package name, so APP.getAppContext() must already be set when any
     * private-path getter runs.
     */
    public static String getPrivateDataDir()
    {
        return "/data/data/" + AppVersionUtil.getPackageName(APP.getAppContext()) + "/";
    }

    public static String getReadResDir()
    {
        return getPrivateDataDir() + "readRes/";
    }

    public static String getThbrkTriPath()
    {
        return getReadResDir() + "thbrk.tri";
    }

    public static String getFeedbackDir()
    {
        return SDCARD.getStorageDir() + appFolderName + "/feedback/";
    }

    /**
     * Returns "" without an SD card. Unlike the other folder getters, this path has no trailing
     * separator.
     */
    public static String getExternalRootPath()
    {
        if (SDCARD.hasSdcard())
        {
            return (Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + appFolderName);
        }
        return "";
    }

    /**
     * Resolution order is the cached value, then the external files folder named appFolderName,
     * then the private data folder. Whichever wins stays cached for the rest of the process.
     */
    public static String getAppExternalDir()
    {
        if (StringUtil.isNotEmpty(externalAppDir))
        {
            return externalAppDir;
        }

        if (SDCARD.hasSdcard())
        {
            File file = APP
                    .getAppContext()
                    .getExternalFilesDir(appFolderName);
            if (file != null)
            {
                externalAppDir = file.getAbsolutePath();
            }
        }

        if (StringUtil.isEmpty(externalAppDir))
        {
            externalAppDir = getPrivateDataDir();
        }

        return externalAppDir;
    }

    public static String getHttpCacheDir()
    {
        // getExternalCacheDir returns null when external storage is unavailable, so it falls back
        // to internal cache. Concatenating the File uses its path string.
        File cacheDir = APP.getAppContext().getExternalCacheDir();
        if (cacheDir == null)
            cacheDir = APP.getAppContext().getCacheDir();
        return cacheDir + File.separator
                + "httpCache";
    }

    public static String getCatalystPath()
    {
        return getPdfDir() + "catalyst.bin";
    }

}
