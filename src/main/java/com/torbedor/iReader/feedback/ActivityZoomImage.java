/*
 * Full-screen image viewer, opened with extras for an image path, an image URL and the bounds of
 * the view the image came from. A cached or local bitmap is shown at once with an enter animation
 * that starts from those bounds. Otherwise the image loads from the network while a progress bar
 * shows. Tapping the image or the background, or pressing back, hides the zoom view and runs the
 * exit animation, and the end of that animation finishes the activity.
 */
package com.torbedor.iReader.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import util.BitmapUtil;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.feedback.view.AnimateImageFrameLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.ZoomImageView;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.read.R;

public class ActivityZoomImage extends Activity {

    public static final String EXTRA_IMAGE_URL    = "image_url";
    public static final String EXTRA_VIEW_X       = "view_image_x";
    public static final String EXTRA_VIEW_Y       = "view_image_y";
    public static final String EXTRA_VIEW_WIDTH   = "view_width";
    public static final String EXTRA_VIEW_HEIGHT  = "view_height";
    public static final String EXTRA_IMAGE_PATH   = "image_path";

    public String                 imagePath;
    public String                 imageUrl;
    /**
     * Bounds of the source view, 0 when an extra is missing, passed to setImageInfo as the start
     * of the enter animation.
     */
    public int                    viewX;
    public int                    viewY;
    public int                    viewWidth;
    public int                    viewHeight;
    public ZoomImageView          zoomImageView;
    public AnimateImageFrameLayout animateLayout;
    public MaterialProgressBar    progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_layout);

        // Extras must be read first, because initViews uses imagePath and the view bounds.
        readIntentExtras();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish right away; finish is called when the exit animation ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animateOut();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources replace the default window transition when the activity closes.
        Util.overridePendingTransition(this, 0, 0);
    }

    private void animateOut() {
        // The zoom view is hidden first, so only the animating layout is visible during the exit.
        zoomImageView.setVisibility(View.GONE);
        animateLayout.startExitAnimation();
    }

    private void loadImageFromNetwork() {
        // On error the viewer shows a toast and closes. A response with a null bitmap changes
        // nothing, so the progress bar stays until a bitmap arrives. This path shows the image
        // directly with no enter animation.
        VolleyLoader.getInstance().get(imageUrl, imagePath, new ImageListener() {
            @Override
            public void onErrorResponse(ErrorVolley error) {
                APP.showToast(R.string.chapter_page_load_error);
                finish();
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.bitmap != null) {
                    getProgressBar(ActivityZoomImage.this).setVisibility(View.GONE);
                    getZoomImageView(ActivityZoomImage.this).setVisibility(View.VISIBLE);
                    getZoomImageView(ActivityZoomImage.this).setImageBitmap(response.bitmap);
                }
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        viewX = intent.getIntExtra(EXTRA_VIEW_X, 0);
        viewY = intent.getIntExtra(EXTRA_VIEW_Y, 0);
        viewWidth = intent.getIntExtra(EXTRA_VIEW_WIDTH, 0);
        viewHeight = intent.getIntExtra(EXTRA_VIEW_HEIGHT, 0);
    }

    private void initViews() {
        animateLayout = (AnimateImageFrameLayout) findViewById(R.id.zoom_image_root_layout);
        progressBar = (MaterialProgressBar) findViewById(R.id.loading_progress);
        zoomImageView = (ZoomImageView) findViewById(R.id.zoom_imageview);
        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(ActivityZoomImage.this);
            }
        });
        animateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(ActivityZoomImage.this);
            }
        });
        animateLayout.setOnImageAnimateListener(new AnimateImageFrameLayout.OnImageAnimateListener() {
            @Override
            public void onEnterAnimationEnd() {
                getZoomImageView(ActivityZoomImage.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onExitAnimationEnd() {
                finish();
            }
        });

        // An empty or missing path goes straight to the network load.
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                Bitmap bmDown = VolleyLoader.getInstance().getCachedBitmap(imagePath);
                // 缓存中没有可用图片时从本地文件加载
                if (BitmapUtil.isRecycled(bmDown) && FILE.isExist(imagePath))
                    bmDown = VolleyLoader.getInstance().get(this, imagePath);

                // With a usable bitmap, the progress bar is hidden and the layout gets the bitmap
                // and the source bounds. The zoom view becomes visible in onEnterAnimationEnd, and
                // the return skips the network load.
                if (!BitmapUtil.isRecycled(bmDown)) {
                    progressBar.setVisibility(View.GONE);
                    zoomImageView.setImageBitmap(bmDown);
                    animateLayout.setImageInfo(bmDown, viewX, viewY, viewWidth, viewHeight);
                    animateLayout.startEnterAnimation();
                    return;
                }
            } catch (Exception e) {
                // Any failure while reading the cached or local bitmap falls through to the
                // network load.
                LOG.E("ActivityZoomImage", e.getMessage());
            }
        }
        loadImageFromNetwork();
    }

    public static void onImageClick(ActivityZoomImage activity) {
        activity.animateOut();
    }

    public static ZoomImageView getZoomImageView(ActivityZoomImage activity) {
        return activity.zoomImageView;
    }

    public static MaterialProgressBar getProgressBar(ActivityZoomImage activity) {
        return activity.progressBar;
    }
}
