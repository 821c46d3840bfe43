/*
 * Builds a Comparator<BookFile> for a numeric sort type. Type 1 orders by pinyin name, 2 by
 * last-modified time and 3 by file size; any other value yields null, which tells the caller not
 * to sort. Each comparator puts directories after files in its natural order. When isDesc is true
 * the whole comparator is wrapped in Collections.reverseOrder, which flips both the key order and
 * where directories land.
 */
package app.filebrowser;

import app.common.BookFile;

import java.util.Collections;
import java.util.Comparator;

/**
 * 文件排序工具类
 */
public final class FileComparators {

    /**
     * 创建文件排序
     *
     * @param sortType 排序类型
     * @param isDesc   是否反转排序
     * @return 返回改对象的比较器,返回null则不进行排序
     */
    public static Comparator<BookFile> createComparator(int sortType, boolean isDesc) {
        Comparator<BookFile> comparator = null;
        switch (sortType) {
            case 1: {
                // 名字排序
                comparator = new Comparator<BookFile>() {
                    @Override
                    public int compare(BookFile lhs, BookFile rhs) {
                        // Directory versus file is decided before the key, so a directory compares
                        // greater than any file; once reversed, directories come first.
                        if (lhs.isDirectory() && !rhs.isDirectory()) {
                            return 1;
                        } else if (rhs.isDirectory() && !lhs.isDirectory()) {
                            return -1;
                        } else if (lhs.pinyin != null && rhs.pinyin != null) {
                            // The arguments are swapped, so pinyin compares descending here. With
                            // isDesc true the order becomes ascending: "a" vs "b" gives
                            // "b".compareTo("a") > 0, and after reversal a comes before b.
                            return rhs.pinyin.compareTo(lhs.pinyin);//递减比较
                        } else {
                            // Reached only when at least one pinyin is null. Two nulls are equal,
                            // and a null pinyin sorts before a non-null one, or after it once
                            // reversed.
                            return lhs.pinyin == rhs.pinyin ? 0 : (lhs.pinyin == null ? -1 : 1);
                        }
                    }
                };
            }
            break;

            case 2: {
                // 时间升序排序
                comparator = new Comparator<BookFile>() {
                    @Override
                    public int compare(BookFile lhs, BookFile rhs) {
                        if (lhs.isDirectory() && !rhs.isDirectory()) {
                            return 1;
                        } else if (rhs.isDirectory() && !lhs.isDirectory()) {
                            return -1;
                        } else if (lhs.file.lastModified() > rhs.file.lastModified()) {
                            return 1;
                        } else if (lhs.file.lastModified() < rhs.file.lastModified()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                };
            }
            break;

            case 3: {//文件大小升序
                comparator = new Comparator<BookFile>() {
                    @Override
                    public int compare(BookFile lhs, BookFile rhs) {
                        if (lhs.isDirectory() && !rhs.isDirectory()) {
                            return 1;
                        } else if (rhs.isDirectory() && !lhs.isDirectory()) {
                            return -1;
                        } else if (lhs.fileSize > rhs.fileSize) {
                            return 1;
                        } else if (lhs.fileSize < rhs.fileSize) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                };
            }
            break;

        }
        // Reversal applies only when a comparator exists, so an unknown sortType returns null
        // whatever isDesc is.
        if (comparator != null && isDesc) {
            comparator = Collections.reverseOrder(comparator);
        }
        return comparator;
    }
}
