/*
 * Base for plugin screens that run inside a host FragmentActivity. attach stores the proxy
 * activity and the plugin package. The view, intent, context, content and fragment-manager methods
 * then forward to that proxy, while the package name and platform come from the package. attach
 * must run before any of these methods, since they read fields that start out null. The back and
 * key handlers return false, so a subclass that doesn't override them leaves those events
 * unhandled.
 */
package com.torbedor.iReader.Plug.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torbedor.iReader.Plug.IPlatform;

public abstract class BasePluginFragmentActivity implements FragmentPlugin {

    public final static String TAG = "BasePluginFragmentAct";

    public FragmentActivity    that;
    public PluginPackage    mPluginPackage;
    public FragmentActivity mProxyActivity;

    public BasePluginFragmentActivity() {
    }

    @Override
    public void attach(Activity proxyActivity, PluginPackage pluginPackage) {
        Log.d(TAG, "attach: proxyActivity= " + proxyActivity);
        // The cast requires the proxy to be a FragmentActivity; passing any other Activity throws
        // ClassCastException here.
        this.mProxyActivity = (FragmentActivity) proxyActivity;
        this.that = mProxyActivity;
        this.mPluginPackage = pluginPackage;
    }

    public View findViewById(int id) {
        return mProxyActivity.findViewById(id);
    }

    public Context getBaseContext() {
        return mProxyActivity.getBaseContext();
    }

    public Intent getIntent() {
        return mProxyActivity.getIntent();
    }

    public String getPackageName() {
        return mPluginPackage.mPackageName;
    }

    public IPlatform getPlatform(){
        return mPluginPackage.mPlatForm;
    }

    public FragmentManager getSupportFragmentManager() {
        return mProxyActivity.getSupportFragmentManager();
    }

    public void setContentView(View view) {
        mProxyActivity.setContentView(view);
    }

    public void setContentView(int layoutResID) {
        mProxyActivity.setContentView(layoutResID);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
