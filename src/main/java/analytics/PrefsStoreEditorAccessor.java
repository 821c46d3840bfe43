/*
 * Kotlin bound mutable property reference to a PrefsStore's mEditor; get and set forward to
 * PrefsStore's static getEditor and setEditor for the bound store.
 */
package analytics;

import android.content.SharedPreferences;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * PrefsStore 中 mEditor 属性的引用
 */
public final class PrefsStoreEditorAccessor extends MutablePropertyReference0Impl {
    public PrefsStoreEditorAccessor(PrefsStore store) {
        // The arguments are the bound receiver, owner class, property name, getter JVM signature
        // and flags 0.
        super(store, PrefsStore.class, "mEditor", "getMEditor()Landroid/content/SharedPreferences$Editor;", 0);
    }

    @Override
    public void set(@Nullable Object obj) {
        PrefsStore.setEditor((PrefsStore) receiver, (SharedPreferences.Editor) obj);
    }

    @Override
    @Nullable
    public Object get() {
        return PrefsStore.getEditor((PrefsStore) receiver);
    }
}
