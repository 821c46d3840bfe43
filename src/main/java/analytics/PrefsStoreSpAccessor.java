/*
 * Kotlin bound mutable property reference to a PrefsStore's mSP; get and set forward to
 * PrefsStore's static getSharedPreferences2 and setSharedPreferences.
 */
package analytics;

import android.content.SharedPreferences;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * PrefsStore 中 mSP 属性的引用
 */
public final class PrefsStoreSpAccessor extends MutablePropertyReference0Impl {
    public PrefsStoreSpAccessor(PrefsStore store) {
        super(store, PrefsStore.class, "mSP", "getMSP()Landroid/content/SharedPreferences;", 0);
    }

    @Override
    public void set(@Nullable Object obj) {
        // Casts obj to SharedPreferences, so a value of any other type throws ClassCastException.
        PrefsStore.setSharedPreferences((PrefsStore) receiver, (SharedPreferences) obj);
    }

    @Override
    @Nullable
    public Object get() {
        return PrefsStore.getSharedPreferences2((PrefsStore) receiver);
    }


}
