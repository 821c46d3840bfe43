/*
 * Puts remote images into ImageViews and view backgrounds through the app's Volley-based loader,
 * showing a drawable while they load. A bitmap found in the cache under a key hashed from the URL
 * is shown at once. Otherwise an asynchronous request runs, and its bitmap is applied only if the
 * view's tag still holds that URL, so a reused list view doesn't show an image meant for an
 * earlier binding. The three short loadImage variants all pass into loadImageWithOptions, with
 * resId 0 meaning the store default drawable.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import util.BitmapUtil;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.read.R;

public class StoreImageLoader {
    public static final String TAG = "ImageUtil";

    public static void loadImage(final ImageView imageView, String url) {
        loadImageWithPlaceholder(imageView, url, 0);
    }

    public static void loadImageWithPlaceholder(final ImageView imageView, String url, int resId) {
        loadImageWithOptions(imageView, url, resId, true);
    }

    public static void loadImageWithFlag(final ImageView imageView, String url, boolean flag) {
        loadImageWithOptions(imageView, url, 0, flag);
    }

    /**
     * flag decides whether a placeholder is set before the URL check; with flag false and an empty
     * URL the view keeps whatever it already showed.
     */
    public static void loadImageWithOptions(final ImageView imageView, String url, int resId, boolean flag) {
        if (flag) {
            if (resId == 0) {
                imageView.setImageResource(R.drawable.img_store_default_custom);
            } else {
                imageView.setImageResource(resId);
            }
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The cache lookup and the later request use the same key, so the listener result and the
        // cache entry match.
        String key = FileDownloadConfig.getDownloadFullIconPathHashCode(url);
        Bitmap b = VolleyLoader.getInstance().getCachedBitmap(key);
        // Tagged before any request so the listener can compare it; a later call on the same view
        // replaces the tag, and the older response is then ignored.
        imageView.setTag(R.id.store_volley_image_tag, url);

        // A recycled bitmap can't be drawn, so it counts as a cache miss.
        if (b != null && !b.isRecycled()) {
            imageView.setImageBitmap(b);
        } else {
            // Set again on a miss even when flag was false, so a loading view shows a placeholder
            // instead of an older image.
            if (resId == 0) {
                imageView.setImageResource(R.drawable.img_store_default_custom);
            } else {
                imageView.setImageResource(resId);
            }

            ImageListener listener = new ImageListener() {
                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    // Checks run in order: the bitmap is usable, the tag is present, the tag
                    // equals the request URL; a null tag skips the update.
                    if (!BitmapUtil.isRecycle(response.bitmap)
                            && imageView.getTag(R.id.store_volley_image_tag) != null
                            && imageView.getTag(R.id.store_volley_image_tag).equals(response.getRequestUrl())) {
                        Bitmap bm = response.getBitmap();
                        imageView.setImageBitmap(bm);
                        // isAttachedToWindow needs API 19; on older devices or a detached view the
                        // bitmap appears without the 500 ms fade from 0 to 1 alpha.
                        if (Build.VERSION.SDK_INT >= 19 && imageView.isAttachedToWindow()) {
                            AlphaAnimation anim = new AlphaAnimation(0, 1);
                            anim.setDuration(500);
                            imageView.startAnimation(anim);
                        }
                    }
                }

                // Errors are ignored, so the placeholder stays visible.
                @Override
                public void onErrorResponse(ErrorVolley error) {
                }
            };
            VolleyLoader.getInstance().get(url, key, listener);
        }
    }

    /**
     * Same flow for a view background, but the default drawable is always the placeholder and no
     * fade is run.
     */
    public static void loadBackgroundImage(final View view, String path) {
        view.setBackgroundResource(R.drawable.img_store_default_custom);

        String key = FileDownloadConfig.getDownloadFullIconPathHashCode(path);
        Bitmap b = VolleyLoader.getInstance().getCachedBitmap(key);
        view.setTag(R.id.store_volley_image_tag, path);

        if (b != null && !b.isRecycled()) {
            // Wrapping with app resources gives the drawable the screen density for scaling.
            view.setBackground(new BitmapDrawable(APP.getResources(), b));
        } else {
            view.setBackgroundResource(R.drawable.img_store_default_custom);
            ImageListener listener = new ImageListener() {
                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    // The same tag guard applies, so a response for a path the view no longer
                    // shows is dropped.
                    if (!BitmapUtil.isRecycle(response.bitmap)
                            && view.getTag(R.id.store_volley_image_tag) != null
                            && view.getTag(R.id.store_volley_image_tag).equals(response.getRequestUrl())) {
                        view.setBackground(new BitmapDrawable(APP.getResources(), response.getBitmap()));
                    }
                }

                @Override
                public void onErrorResponse(ErrorVolley error) {
                }
            };

            VolleyLoader.getInstance().get(path, key, listener);
        }
    }
}
