/*
 * Wraps a window layout with a RelativeLayout root, a close ImageView, a title bar RelativeLayout,
 * a title TextView and a WindowWebView. Both inflate overloads build the tree and call bind, which
 * looks these up by id in a fixed order. bind either returns a binding holding all four children
 * or throws a NullPointerException naming the first one it did not find.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.bookCityWindow.WindowWebView;
import com.torbedor.read.R;

public final class CommonWindowBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView close;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final WindowWebView webView;

    public CommonWindowBinding(@NonNull RelativeLayout rootView,
                               @NonNull ImageView close, @NonNull RelativeLayout titleLayout,
                               @NonNull TextView title, @NonNull WindowWebView webView) {
        this.rootView = rootView;
        this.close = close;
        this.titleLayout = titleLayout;
        this.title = title;
        this.webView = webView;
    }

    @NonNull
    public static CommonWindowBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonWindowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, only gives the root its layout params here; attachment waits for the
        // flag below.
        View root = inflater.inflate(R.layout.common_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonWindowBinding bind(@NonNull View rootView) {
        // Lookups run close, title bar, title, web view, and missingId is updated before each one.
        // If tv_title is absent, for example, the first two pass, the message ends with "tvTitle",
        // and window_webview is never searched.
        String missingId = "ivWindowClose";
        ImageView close = rootView.findViewById(R.id.iv_window_close);
        if (close != null) {
            missingId = "rlWindowTitle";
            RelativeLayout titleLayout = rootView.findViewById(R.id.rl_window_title);
            if (titleLayout != null) {
                missingId = "tvTitle";
                TextView title = rootView.findViewById(R.id.tv_title);
                if (title != null) {
                    missingId = "windowWebview";
                    WindowWebView webView = rootView.findViewById(R.id.window_webview);
                    if (webView != null) {
                        // The root is cast to RelativeLayout only after every child is found. A
                        // root of another type gives a ClassCastException rather than the
                        // missing-view message.
                        return new CommonWindowBinding((RelativeLayout) rootView,
                                close, titleLayout, title, webView);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
