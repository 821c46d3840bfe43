package com.torbedor.iReader.Plug.Fragment;

import android.content.Context;

import com.torbedor.iReader.Plug.IPlatform;

/**
 * A loaded plugin: its package name, the context its resources and classes come from, the
 * platform it talks to the host through, and its main class.
 */
public class PluginPackage {
    public String mPackageName;
    public Context mContext;
    public IPlatform mPlatForm;
    public ClassLoader mClassLoader;
    public String mMainClass;

    public PluginPackage(String packageName, Context context, IPlatform platform, ClassLoader classLoader,
                         String mainClass) {
        mPackageName = packageName;
        mContext = context;
        mPlatForm = platform;
        mClassLoader = classLoader;
        mMainClass = mainClass;
    }
}
