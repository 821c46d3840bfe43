/*
 * Single-method callback taking one boolean, so callers can supply it as a lambda.
 */
package analytics;

/**
 * 布尔状态变化回调
 */
public interface StateListener {
    void onChanged(boolean state);
}
