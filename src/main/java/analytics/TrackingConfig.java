/*
 * Holds one int constant, 100, which javac inlines into every class that reads it.
 */
package analytics;

public final class TrackingConfig {
    public static final int LIMIT = 100;
}
