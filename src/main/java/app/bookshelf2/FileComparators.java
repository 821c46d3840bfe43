package app.bookshelf2;

import java.util.Collections;
import java.util.Comparator;

/**
 * Orders of the scanned book list: 1 by name (pinyin), 2 by file date, 3 by size. With isDesc
 * the order is reversed, giving A to Z, newest first and largest first.
 */
public final class FileComparators {

    public static Comparator<BookRecord> getComparator(int sortType, boolean isDesc) {
        Comparator<BookRecord> comparator;
        switch (sortType) {
            case 1:
                comparator = (lhs, rhs) -> {
                    String l = lhs.pinyin == null ? "" : lhs.pinyin;
                    String r = rhs.pinyin == null ? "" : rhs.pinyin;
                    return r.compareToIgnoreCase(l);
                };
                break;
            case 2:
                comparator = (lhs, rhs) -> Long.compare(lhs.date, rhs.date);
                break;
            case 3:
                comparator = (lhs, rhs) -> Long.compare(lhs.size, rhs.size);
                break;
            default:
                return null;
        }
        return isDesc ? Collections.reverseOrder(comparator) : comparator;
    }
}
