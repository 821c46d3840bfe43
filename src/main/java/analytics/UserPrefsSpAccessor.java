/*
 * Kotlin bound mutable property reference to an AppConfig's mSP; get and set forward to
 * AppConfig's static getSharedPreferences and setSharedPreferences.
 */
package analytics;

import android.content.SharedPreferences;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * AppConfig 中 mSP 属性的引用
 */
public final class UserPrefsSpAccessor extends MutablePropertyReference0Impl {

    public UserPrefsSpAccessor(AppConfig config) {
        super(config, AppConfig.class, "mSP", "getMSP()Landroid/content/SharedPreferences;", 0);
    }

    @Override
    public void set(@Nullable Object obj) {
        // Casts obj to SharedPreferences, so a value of any other type throws ClassCastException.
        AppConfig.setSharedPreferences((AppConfig) receiver, (SharedPreferences) obj);
    }

    @Override
    @Nullable
    public Object get() {
        return AppConfig.getSharedPreferences((AppConfig) receiver);
    }
}
