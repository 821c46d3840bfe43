/*
 * Converts an int into Chinese numerals by splitting it into four-digit sections from the lowest
 * up. toChineseNumber formats each section with toChineseSection, appends that section's large
 * unit and prepends the text to the running result. It inserts a zero when a lower section has
 * fewer than four significant digits. NumeralTable holds the digit and unit strings both methods
 * index.
 */
package app.telroza;

import java.util.HashMap;

public  class ChineseNumberFormatter {

    /**
     * 数字转汉字
     */
    public static String toChineseNumber(int number) {
        if(number == 0){
            return NumeralTable.DIGITS[0];
        }
        String result = new String();
        String sTmp = new String();
        boolean section_needZero = false;
        int level = 0, cn = 0;
        // Example 10050: the first section, 50, gives "五十" and sets section_needZero; the next
        // section, 1, first prepends 零 and then adds "一万", giving "一万零五十". A negative number skips
        // this loop and returns an empty string.
        while (number > 0) {
            cn = number % 10000;
            if (section_needZero){
                result = NumeralTable.DIGITS[0] + result;
            }
            sTmp = toChineseSection(cn, sTmp);
            // An all-zero section contributes only an empty string, so 100000000 yields just "一亿".
            if (cn != 0)
                sTmp += NumeralTable.LARGE_UNITS[level];
            else
                sTmp = NumeralTable.LARGE_UNITS[0] + sTmp;
            result = sTmp + result;
            // Set for the next, higher section: a lower section between 1 and 999 needs a 零
            // between them.
            section_needZero = (cn < 1000 && cn > 0);
            sTmp = "";
            number = number / 10000;
            level++;
        }

        return result;
    }

    /**
     * 四位以內數字轉漢字，結果拼接在 sTotal 前面
     */
    public static String toChineseSection(int number, String sTotal) {
        String sTmp = new String();
        int unitPos = 0;
        // Starts true so trailing zeros, as in 50, add nothing; a zero after a nonzero lower digit
        // adds one 零, and a run of zeros adds only one, so 1005 gives "一千零五".
        boolean zero = true;
        while (number > 0) {
            int v = number % 10;
            if (v == 0) {
                if (!zero) {
                    zero = true;
                    // 需要補零的情況，加一個零後，不需要再加單位
                    sTotal = NumeralTable.DIGITS[0] + sTotal;//需要補0的情況。由後面高位確定是否需要補0
                }
            } else {
                zero = false;
                // 數字 + 單位
                sTmp = NumeralTable.DIGITS[v] + NumeralTable.SMALL_UNITS[unitPos];
                sTotal = sTmp + sTotal;
            }
            // 單位迭代 下次加上 對應 上次的單位
            unitPos++;
            number = number / 10;
        }
        return sTotal;
    }
    /**
     * 數字 與 漢字 相應表
     */
    public static class NumeralTable {
        //0-9
        public static String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        public static char[]   DIGIT_CHARS = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        //万 亿
        public static String[] LARGE_UNITS = {"", "万", "亿", "万亿"};
        //十百千
        public static String[] SMALL_UNITS = {"", "十", "百", "千"};

        /**
         * Maps each digit character and 十, 百, 千 back to their numeric values, with Character keys
         * and Integer values.
         */
        public static HashMap CHAR_VALUES = new HashMap();

        static {
            for (int i = 0; i < DIGITS.length; i++) {
                CHAR_VALUES.put(DIGIT_CHARS[i], i);
            }
            CHAR_VALUES.put('十', 10);
            CHAR_VALUES.put('百', 100);
            CHAR_VALUES.put('千', 1000);
        }
    }

}
