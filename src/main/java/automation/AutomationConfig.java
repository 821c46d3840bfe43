package automation;

/**
 * Switches for UI automation: with contentDescEnabled the reader labels its views (content
 * descriptions) by what they show, e.g. a fee page. Set from the system property
 * "reader.automation".
 */
public class AutomationConfig {
    public static boolean contentDescEnabled = Boolean.getBoolean("reader.automation");
}
