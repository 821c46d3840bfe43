/*
 * Shows a book image in a full-screen popup over a parent view, with a show animation unless
 * skipAnim is set, then swaps in a second image once the view reports it is shown. show decodes
 * the image at resPath from the core resource stream, downsampled to fit bounds and cached under
 * the path plus the sample size, hands it to a PinchImageView and opens the popup. The view's show
 * callback runs loadThumb, and its dismiss callback frees the bitmaps and drops the view. Download
 * and share buttons post the resource path to the current app handler, and the host forwards
 * touches and keys through handleTouch and handleKey.
 */
package app.reader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import util.BitmapUtil;
import util.StringUtil;

import app.common.TextLayout;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.pop.BasePopupWindow;
import com.torbedor.iReader.ui.extension.view.PinchImageView;
import com.torbedor.read.R;

import java.io.IOException;
import java.io.InputStream;

import ui.PrefsStore;

public class BookImagePopup {

	public PopupWindow popupWindow = null;
	public PinchImageView imageView = null;
	public ViewGroup parent = null;
	/**
	 * Screen rectangle the image is fitted to: it drives the decode sample size, the initial scale
	 * and the animation start point.
	 */
	public Rect bounds = null;
	public Activity activity = null;
	public FrameLayout rootLayout = null;
	public PinchImageView.onImageViewStateChangeListener imageStateListener = null;
	public boolean skipAnimation = false;
	/**
	 * Set by handleTouch and cleared only through setTouching; isZooming reports it.
	 */
	public boolean touching = false;

	public Bitmap fullBitmap = null;
	public Bitmap frameBitmap = null;
	public ImageView downloadButton = null;
	public ImageView shareButton = null;
	public String resourcePath = null;
	public RelativeLayout shareLayout = null;
	/**
	 * Shared by both buttons, so a tap on either blocks the other for 250 ms.
	 */
	public long lastClickTime = 0;
	public Bitmap thumbBitmap = null;
	public String thumbPath = null;
	public boolean shareVisible = false;

	/**
	 * Maps state.end to a handler message: 1 posts 10102 and 2 posts 10101, each carrying
	 * resourcePath; other values and an empty path do nothing.
	 */
	public PrefsStore actionListener = new PrefsStore() {
		@Override
		public void onClick(View v, TextLayout state) {
			// 1: download, 2: share
			if (state.end == 1) {
				if (!StringUtil.isEmpty(resourcePath)) {
					if (APP.getCurrHandler() != null) {
						APP.getCurrHandler().removeMessages(10102);
						Message msg = APP.getCurrHandler().obtainMessage();
						msg.what = 10102;
						msg.obj = resourcePath;
						APP.getCurrHandler().sendMessage(msg);
					}
				}
			} else if (state.end == 2) {
				if (!StringUtil.isEmpty(resourcePath)) {
					if (APP.getCurrHandler() != null) {
						APP.getCurrHandler().removeMessages(10101);
						Message msg = APP.getCurrHandler().obtainMessage();
						msg.what = 10101;
						msg.obj = resourcePath;
						APP.getCurrHandler().sendMessage(msg);
					}
				}
			}
		}
	};

	public BookImagePopup(final Activity activity, ViewGroup parent, Rect bounds, PinchImageView.onImageViewStateChangeListener imageStateListener, boolean shareVisible) {
		this.activity = activity;
		this.parent = parent;
		this.bounds = bounds;
		this.imageStateListener = imageStateListener;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = (FrameLayout) inflater.inflate(R.layout.book_image_pop, null);
		imageView = (PinchImageView) rootLayout.findViewById(R.id.book_image);

		// The popup fills the whole window, so the image can be drawn anywhere within it.
		popupWindow = new BasePopupWindow(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		shareLayout = (RelativeLayout) rootLayout.findViewById(R.id.llShare);
		downloadButton = (ImageView) rootLayout.findViewById(R.id.download);
		shareButton = (ImageView) rootLayout.findViewById(R.id.share);

		this.shareVisible = shareVisible;
		if (shareVisible) {
			downloadButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
		} else {
			downloadButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}
		// The share row starts hidden whatever shareVisible is; only the view's onShareShow
		// callback reveals it.
		shareLayout.setVisibility(View.INVISIBLE);
		this.shareVisible = shareVisible;

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps closer than 250 ms to the last accepted tap are dropped; removing pending
				// 10102 messages first leaves at most one queued per tap burst.
				long now = System.currentTimeMillis();
				if ((now - lastClickTime) > 250) {
					lastClickTime = System.currentTimeMillis();
					if (!StringUtil.isEmpty(resourcePath)) {
						if (APP.getCurrHandler() != null) {
							APP.getCurrHandler().removeMessages(10102);
							Message msg = APP.getCurrHandler().obtainMessage();
							msg.what = 10102;
							msg.obj = resourcePath;
							APP.getCurrHandler().sendMessage(msg);
						}
					}
				}
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				if ((now - lastClickTime) > 250) {
					lastClickTime = System.currentTimeMillis();
					if (!StringUtil.isEmpty(resourcePath)) {
						if (APP.getCurrHandler() != null) {
							APP.getCurrHandler().removeMessages(10101);
							Message msg = APP.getCurrHandler().obtainMessage();
							msg.what = 10101;
							msg.obj = resourcePath;
							APP.getCurrHandler().sendMessage(msg);
						}
					}
				}
			}
		});
	}

	public boolean isSkipAnimation() {
		return skipAnimation;
	}

	public boolean isImageShown() {
		if (imageView != null && imageView.isShown()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns without showing anything when resPath is empty, the stream cannot be opened, the
	 * header gives no size, or no bitmap results.
	 */
	public void show(final core resCore, String resPath, String thumbPath, boolean skipAnim, boolean isNeedShareAndDownloadButton) {
		if (TextUtils.isEmpty(resPath))
			return;

		imageView.setIsFirstFix(true);
		this.resourcePath = resPath;
		this.thumbPath = thumbPath;
		this.skipAnimation = skipAnim;

		InputStream input = null;
		try {
			input = resCore.createResStream(resPath);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions, so the sample size is known before any pixels are
		// decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, options);
		if (options.outWidth < 1 || options.outHeight < 1) {
			FILE.close(input);
			return;
		}
		options.inSampleSize = calculateSampleSize(options, bounds.width(), bounds.height());
		LOG.I("dalongTest", "options.inSampleSize:" + options.inSampleSize);
		options.inJustDecodeBounds = false;
		try {
			// The bounds pass consumed the stream, so it is rewound before the full decode.
			if (input != null) {
				input.reset();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Key is the path plus the sample size, e.g. "img.png_4", so one image decoded at
		// different sizes gets separate cache entries.
		String path = buildCacheKey(resPath, options.inSampleSize);
		fullBitmap = VolleyLoader.getInstance().get(path, 0, 0);
		// On a cache miss or an invalid cached bitmap, the image is decoded from the rewound
		// stream.
		if (BitmapUtil.isInvalid(fullBitmap)) {
			fullBitmap = BitmapUtil.decodeStream(input, options);
		}
		FILE.close(input);
		VolleyLoader.getInstance().addCache(path, fullBitmap);
		if (fullBitmap == null)
			return;

		frameBitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.image_frame_bg);

		imageView.setImageViewRect(bounds);
		imageView.setImageViewBgNinePath(frameBitmap);
		imageView.setStartingPosition(bounds.centerX(), bounds.centerY());
		imageView.setisNeedAnimationOnShow(!skipAnim);
		// Fits the bitmap to the bounds width: bounds 500 px wide and a bitmap 1000 px wide give
		// an initial scale of 0.5.
		float scale = (float) bounds.width() / fullBitmap.getWidth();
		imageView.setInitalScale(scale);
		imageView.setImageBitmap(fullBitmap);
		imageView.setonImageViewStateChangeListener(new PinchImageView.onImageViewStateChangeListener() {
			@Override
			public void onImageViewShow() {
				// The second image is read only after the first is on screen, so the popup opens
				// with the smaller decode.
				loadThumb(resCore, BookImagePopup.this.thumbPath);
			}

			@Override
			public void onImageViewDismiss() {
				if (imageStateListener != null)
					imageStateListener.onImageViewDismiss();
				releaseBitmaps();
				// With the view gone, isImageShown returns false, so hide and handleKey stop
				// acting on it.
				imageView = null;
				skipAnimation = false;
			}

			@Override
			public void onShareShow() {
				// The share row only appears after the view asks for it, not when the popup opens.
				shareLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onShareHide() {
				shareLayout.setVisibility(View.INVISIBLE);
			}
		});
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
	}

	public void hide() {
		if (imageView != null && imageView.isShown()) {
			imageView.dismiss();
		}
	}

	/**
	 * Acts only while the popup is showing: it closes the popup, then recycles the full, frame and
	 * second bitmaps and clears their fields.
	 */
	private void releaseBitmaps() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();

			if (fullBitmap != null && !fullBitmap.isRecycled()) {
				fullBitmap.recycle();
				fullBitmap = null;
			}
			if (frameBitmap != null && !frameBitmap.isRecycled()) {
				frameBitmap.recycle();
				frameBitmap = null;
			}
			if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
				thumbBitmap.recycle();
				thumbBitmap = null;
			}
			System.gc();
		}
	}

	public void setSkipAnimation(boolean skipAnimation) {
		this.skipAnimation = skipAnimation;
	}

	/** True while a touch sequence goes to the image (a pinch in progress). */
	public boolean isZooming() {
		return touching;
	}

	public void setTouching(boolean touching) {
		this.touching = touching;
	}

	/**
	 * Forwards the event straight to the image view and marks a touch in progress.
	 */
	public boolean handleTouch(View v, MotionEvent event) {
		touching = true;
		return imageView.onTouchEvent(event);
	}

	/**
	 * While the image is shown, volume and search keys are swallowed, and back or menu closes the
	 * image; every other case returns false, leaving the key to the caller.
	 */
	public boolean handleKey(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_SEARCH:
			if (isImageShown())
				return true;
			break;

		case KeyEvent.KEYCODE_BACK:
			if (isImageShown()) {
				hide();
				return true;
			}
			break;

		case KeyEvent.KEYCODE_MENU:
			if (isImageShown()) {
				hide();
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Returns 1 when either limit is zero or the image already fits both. Otherwise it starts from
	 * the rounded ratio of the shorter side and raises it until the decoded area fits the
	 * requested area. Example: image 2000x1000 into 500x400 starts at round(1000/400)=3;
	 * 2,000,000/9 is 222,222, still above 200,000, so it becomes 4, and 2,000,000/16 is 125,000,
	 * which fits.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
		int hMax = height;
		int wMax = width;
		int h = options.outHeight;
		int w = options.outWidth;
		int inSampleSize = 1;
		if (hMax == 0 || wMax == 0 || !(h > hMax || w > wMax))
			return inSampleSize;

		if (w > h) {
			inSampleSize = Math.round((float) h / hMax);
		} else {
			inSampleSize = Math.round((float) w / wMax);
		}
		final float area = w * h;
		final float requestedArea = wMax * hMax;
		while (area / (inSampleSize * inSampleSize) > requestedArea) {
			inSampleSize++;
		}
		return inSampleSize;
	}

	private String buildCacheKey(String resourcePath, int sampleSize) {
		// An empty path yields an empty key.
		if (!TextUtils.isEmpty(resourcePath))
			return resourcePath + "_" + sampleSize;
		else {
			return "";
		}
	}

	/**
	 * Tells the view the next bitmap is not the first fit, then decodes the image at thumbPath at
	 * the largest size that succeeds, capped by a screen-sized sample limit. Returns early if the
	 * stream cannot be opened or its header gives no size.
	 */
	private void loadThumb(final core resCore, final String thumbPath) {
		imageView.setIsFirstFix(false);
		InputStream is = null;
		try {
			is = resCore.createResStream(thumbPath);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);

		if (options.outWidth < 1 || options.outHeight < 1) {
			FILE.close(is);
			return;
		}
		DisplayMetrics dm = APP.getAppContext().getResources().getDisplayMetrics();
		// Upper limit for the retry loop, computed against the screen size: a 4000x3000 image on a
		// 1080x1920 screen gives 3.
		int maxSampleSize = calculateSampleSize(options, dm.widthPixels, dm.heightPixels);

		// Decoding starts at full resolution; smaller samples are only tried if it fails.
		options.inSampleSize = 1;
		LOG.I("dalongTest", "-----:" + options.inSampleSize);
		options.inJustDecodeBounds = false;
		String cacheKey = buildCacheKey(thumbPath, options.inSampleSize);

		thumbBitmap = VolleyLoader.getInstance().get(cacheKey, 0, 0);
		int curSampleSize = 1;
		// retry decoding with growing sample sizes until a usable bitmap is obtained
		while (BitmapUtil.isInvalid(thumbBitmap) && curSampleSize <= maxSampleSize) {
			options.inSampleSize = curSampleSize++;
			try {
				is.reset();
				thumbBitmap = BitmapFactory.decodeStream(is, null, options);
			} catch (Exception e) {
			} catch (java.lang.OutOfMemoryError e) {
			}
		}

		FILE.close(is);

		// Only a usable bitmap is cached.
		if (!BitmapUtil.isInvalid(thumbBitmap)) {
			VolleyLoader.getInstance().addCache(cacheKey, thumbBitmap);
		}

		// When every attempt failed, the view keeps the first bitmap.
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			imageView.setImageBitmap(thumbBitmap);
		}
	}

}
