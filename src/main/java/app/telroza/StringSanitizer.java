/*
 * Removes whitespace plus the ASCII and full-width punctuation listed in one regex character
 * class.
 */
package app.telroza;

public class StringSanitizer {

    /**
     * 去除字串中所有標點符號及空白
     */
    public static String stripPunctuation(String sequence){
        String regEx = "[\\s~·`!！@#￥$%^……&*（()）\\-——\\-_=+【\\[\\]】｛{}｝\\|、\\\\；;：:‘'“”\"，,《<。.》>、/？?]";
        return sequence.replaceAll(regEx, "");
    }

}
