package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;

/**
 * The image of the store's popup ad. It loads its picture itself and says when it is shown.
 */
public class StorePopADImageView extends AppCompatImageView {
    private String url;

    public StorePopADImageView(Context context) {
        super(context);
    }

    public StorePopADImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StorePopADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the picture at url; onShown runs once it is on screen. A picture that arrives after
     * another url was set is dropped.
     */
    public void setImageUrl(final String url, final Runnable onShown) {
        this.url = url;
        final String key = FileDownloadConfig.getDownloadFullIconPathHashCode(url);
        VolleyLoader.getInstance().get(url, key, new ImageListener() {
            @Override
            public void onResponse(ImageContainer container, boolean isImmediate) {
                if (container.getBitmap() == null || container.getBitmap().isRecycled()
                        || !url.equals(StorePopADImageView.this.url)) {
                    return;
                }
                setImageBitmap(container.getBitmap());
                if (onShown != null) {
                    onShown.run();
                }
            }

            @Override
            public void onErrorResponse(ErrorVolley error) {
            }
        });
    }
}
