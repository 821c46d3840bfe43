package fee;

/**
 * Switches of the reader's fee pages that are HTML pages (a chapter whose fee page the server
 * renders as a web page).
 */
public class HtmlFeeFlags {
    /** Whether the reader shows HTML fee pages; when off, the native fee window is used. */
    public static boolean htmlFeeEnabled = true;
}
