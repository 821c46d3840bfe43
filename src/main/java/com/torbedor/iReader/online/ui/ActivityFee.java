package com.torbedor.iReader.online.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.read.databinding.OnlineFeeBinding;

import app.webview.WebViewEventListener;

/**
 * The order (payment) web page, shown over the screen that needs it, for example the reader when
 * a chapter has to be bought. It loads the order page given in the "url" extra; the page closes
 * itself through the script bridge when the order is done, or the user closes it with the X
 * (RESULT_CANCELED). Without an order page there is nothing to pay, and it closes at once.
 */
public class ActivityFee extends ActivityBase implements WebViewEventListener {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FROM_READ_PAGE = "isFromReadPage";

    public OnlineFeeBinding binding;
    public boolean fromReadPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        fromReadPage = intent.getBooleanExtra(EXTRA_FROM_READ_PAGE, false);
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        binding = OnlineFeeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.onlineFeeX.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        binding.onlineFeeWebview.setWebViewEventListener(this);
        binding.onlineFeeWebview.loadUrl(url);
    }

    @Override
    public void onWebViewEvent(CustomWebView view, int eventType, Object object) {
        if (eventType == EVENT_3 && object != null) {
            binding.tvOrderTitle.setText(object.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (binding != null && binding.onlineFeeWebview.goBackInPage()) {
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            binding.onlineFeeWebview.destroy();
        }
        super.onDestroy();
    }
}
