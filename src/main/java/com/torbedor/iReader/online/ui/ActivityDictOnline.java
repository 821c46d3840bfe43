package com.torbedor.iReader.online.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.read.databinding.DictOnlineBinding;

/**
 * A small browser for outside pages (a dictionary look-up of the marked word, an ad page): close,
 * back, forward and reload buttons over an OutsideWebView that loads the "url" extra. The reload
 * icon turns while a page loads.
 */
public class ActivityDictOnline extends ActivityBase {

    public static final String EXTRA_URL = "url";

    public DictOnlineBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DictOnlineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final OutsideWebView webView = binding.webView;
        binding.closeImage.setOnClickListener(v -> finish());
        binding.goBackImage.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        binding.goForwardImage.setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        binding.refreshImage.setOnClickListener(v -> webView.reload());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                binding.refreshImage.setVisibility(View.INVISIBLE);
                binding.refreshImage.setVisibility(View.VISIBLE);
                RotateAnimation rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                binding.refreshImage.startAnimation(rotate);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.refreshImage.clearAnimation();
                binding.goBackImage.setEnabled(view.canGoBack());
                binding.goForwardImage.setEnabled(view.canGoForward());
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
