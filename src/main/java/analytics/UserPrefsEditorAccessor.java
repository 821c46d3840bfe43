/*
 * Kotlin bound mutable property reference to an AppConfig's mEditor; get and set forward to
 * AppConfig's static getEditor and setEditor for the bound config.
 */
package analytics;

import android.content.SharedPreferences;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * AppConfig 中 mEditor 属性的引用
 */
public final class UserPrefsEditorAccessor extends MutablePropertyReference0Impl {

    public UserPrefsEditorAccessor(AppConfig config) {
        // The arguments are the bound receiver, owner class, property name, getter JVM signature
        // and flags 0.
        super(config, AppConfig.class, "mEditor", "getMEditor()Landroid/content/SharedPreferences$Editor;", 0);
    }

    @Override
    public void set(@Nullable Object obj) {
        AppConfig.setEditor((AppConfig) receiver, (SharedPreferences.Editor) obj);
    }

    @Override
    @Nullable
    public Object get() {
        return AppConfig.getEditor((AppConfig) receiver);
    }


}
