/*
 * RecyclerView ViewHolder that caches child view lookups by id and offers chainable setters. It
 * also loads images asynchronously and ignores a response whose url is no longer the latest one
 * requested for that view.
 */
package com.torbedor.iReader.nativeBookStore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;

public class BaseRVHolder extends RecyclerView.ViewHolder {

    public Context context;

    /**
     * Filled lazily by findView; the initial capacity is 6.
     */
    public SparseArray<View> views;

    /**
     * Last url requested per view id, which lets loadImage drop stale responses.
     */
    private final SparseArray<String> imageUrls = new SparseArray<>();

    public BaseRVHolder(Context context, View view){
        super(view);
        this.context = context;
        views = new SparseArray<>(6);
    }

    public static BaseRVHolder create(Context context, View view) {
        BaseRVHolder holder = new BaseRVHolder(context, view);
        return holder;
    }

    public static BaseRVHolder createWithParams(Context context, View view, RecyclerView.LayoutParams layoutParams) {
        if(view != null){
            view.setLayoutParams(layoutParams);
        }
        BaseRVHolder holder = new BaseRVHolder(context, view);
        return holder;
    }


    /**
     * Does nothing when the id is not found, and returns this for chaining.
     */
    public BaseRVHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * The first lookup searches itemView and caches the result; a miss caches null, so it is
     * searched again on the next call. The cast is unchecked, so a wrong target type fails where
     * the caller uses the result.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * No null check here: the id must exist and be an ImageView.
     */
    public BaseRVHolder setImageResource2(int viewId, int imageResId) {
        ImageView view = (ImageView) findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseRVHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public SparseArray<View> getViews(){
        return views;
    }

    /**
     * The url is recorded before the request, so a later call for the same view replaces it.
     * Example: bind url A, rebind url B; when A's response arrives the map holds B, so it is
     * skipped.
     */
    public BaseRVHolder loadImage(int viewId, String url) {
        imageUrls.put(viewId, url);
        VolleyLoader.getInstance().get(url, null, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // Resolved when the response arrives; skipped if the holder has since been
                // bound to a different url for this view.
                if (!TextUtils.equals(url, imageUrls.get(viewId))) {
                    return;
                }
                ImageView imageView = (ImageView) findView(viewId);
                // A null or recycled bitmap leaves the view's current image in place.
                if (response.getBitmap() != null && !response.getBitmap().isRecycled()) {
                    imageView.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(ErrorVolley error) {

            }
        });

        return this;
    }

}
