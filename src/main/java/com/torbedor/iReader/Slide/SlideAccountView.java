package com.torbedor.iReader.Slide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.ui.extension.view.CircleImageView;
import com.torbedor.read.R;

/**
 * The signed-in user's round avatar. {@link #invalidateHeadPic()} shows the account's current
 * picture (the default one while it loads, or without a picture).
 */
public class SlideAccountView extends CircleImageView {

    /** The picture address shown or being loaded. */
    public String avatarUrl;

    public SlideAccountView(Context context) {
        super(context);
    }

    public SlideAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the account's avatar again, after a sign-in, a switch of account or a new picture.
     */
    public void invalidateHeadPic() {
        final String url = Account.getInstance().getUserAvatar();
        avatarUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.drawable.comment_item_user_icon);
            return;
        }
        String key = FileDownloadConfig.getDownloadFullIconPathHashCode(url);
        android.graphics.Bitmap cached = VolleyLoader.getInstance().getCachedBitmap(key);
        if (cached != null && !cached.isRecycled()) {
            setImageBitmap(cached);
            return;
        }
        setImageResource(R.drawable.comment_item_user_icon);
        VolleyLoader.getInstance().get(url, key, new ImageListener() {
            @Override
            public void onResponse(ImageContainer container, boolean isImmediate) {
                if (container.getBitmap() != null && !container.getBitmap().isRecycled() && url.equals(avatarUrl)) {
                    setImageBitmap(container.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(ErrorVolley error) {
            }
        });
    }
}
