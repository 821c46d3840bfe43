package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import util.StringUtil;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.controler.MainView;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.MessageReqImage;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.Platform.Share.UIShareEdit;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.online.ui.ActivityDictOnline;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.HighLine.TaggingLayout;
import com.torbedor.iReader.read.HighLine.TaggingView;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowReadHighlight;
import com.torbedor.iReader.ui.window.WindowSite;
import com.torbedor.read.R;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import book.BookSource;
import book.Bookmark;
import net.jalvovia.AppHttpClient;
import order.ChapterOrderManager;
import org.json.JSONObject;

import app.reader.BookImagePopup;
import app.reader.ReadMarkController;
import app.readtime.ReadTimeTracker;
import tts.TtsController;
import callback.ReadCallback;
import download.ChapterDownloader;
import cloud.ShareManager;
import share.ShareTextBuilder;

@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback,
		JNIChapterGraphKeywordCallback {
	
	public class ExtraKeys {
		public static final String BEFORE_CLOSE = "before_close";
		public static final String DATA = "data";
		public static final String LOCATION = "location";
		public static final String CALLBACK = "callback";
	}
	


/**
	 * 长按弹出菜单
	 */
	private void showHighlightMenu(TwoPointF point, final boolean withPic, boolean isEditHighlight) {
		// For a new selection, dropping any stale highlight makes the later branches use the
		// stored colour, hide the rubber and read the text from layoutCore.
		if (!isEditHighlight) {
			currentHighLight = null;
		}
		int boxHeight = Util.dipToPixel(getApplicationContext(), 150);
		final int width = bookView.getMeasuredWidth();
		final int height = bookView.getMeasuredHeight();
		int readerviewEdgeSpace = Util.dipToPixel(getApplicationContext(), 10);
		int boxWidth = width - readerviewEdgeSpace * 2;
		int downMargin = Util.dipToPixel(getApplicationContext(), 5);
		float y = Util.dipToPixel(getApplicationContext(), 5);
		// Although named x, this is the selection's first-point y plus half the box height; for
		// example, a y of 400 px and a 300 px box gives 550.
		float x = (point.mPoint1.y + boxHeight / 2.0F);
		if (boxWidth > width) {
			boxWidth = width - readerviewEdgeSpace;
		}
		HashMap<String, String> tg = new HashMap<>();
		// This is "1" when an existing highlight is being edited and "0" for a new selection.
		tg.put("tg", isEditHighlight ? "1" : "0");
		BEvent.event("ps_menu", tg);
		final WindowReadHighlight readHighlight = new WindowReadHighlight(getApplicationContext(), point, (int) y,
				(int) x, boxWidth, boxHeight, 0,
				PluginFactory.createPlugin("plugin_dict").isInstall(0.0, false));
		boolean isShowDict = SPHelperTemp.getInstance().getBoolean("guideDict", false);//词典引导
		readHighlight.setDictGuide(isShowDict);
		// An existing highlight keeps its own colour and offers the rubber.
		if (currentHighLight != null) {
			readHighlight.setShowRubber(true);
			readHighlight.setPaintColor(currentHighLight.color);
		} else {
			readHighlight.setPaintColor(SPHelper.getInstance().getInt("HighlightColor", -36352));
		}
		if (withPic) {
			readHighlight.enableFocus();
		} else {
			readHighlight.disableFocus();
		}

		readHighlight.setListenerWindowStatus(new ListenerWindowStatus() {
			@Override
			public void onOpened(int id) {
			}

			@Override
			public void onClosed(int id) {
				// Close notifications for any other window id are ignored.
				if (id == readHighlight.getId()) {
					// Only a picture selection leaves picture state and highlight mode that must
					// be undone on close.
					if (withPic) {
						getHighLighter(Activity_BookBrowser_TXT.this).clearPicture();
						layoutCore.exitHighlight();
					}
				}
			}
		});

		readHighlight.setListener(new WindowReadHighlight.OnHighlightClickListener() {
			@Override
			public void onClick(int type) {
				// A null bookController returns before any code path reads mBookItem.
				if (bookController == null) {
					return;
				}
				BookItem bookItem = bookController.mBookItem;
				// Codes 0 and 5 toggle the highlight, codes 1 to 4 each apply a fixed colour, and
				// the rest copy, note, share, correct or look up the text.
				switch (type) {
					case 0:
						toggleHighLight();
						break;
					case 1:
						// This is the same value used as the default for the HighlightColor
						// preference.
						updateChapterPosition(Activity_BookBrowser_TXT.this, -36352);
						break;
					case 2:
						updateChapterPosition(Activity_BookBrowser_TXT.this, -11093194);
						break;
					case 3:
						updateChapterPosition(Activity_BookBrowser_TXT.this, -12408335);
						break;
					case 4:
						updateChapterPosition(Activity_BookBrowser_TXT.this, -6004769);
						break;
					case 7:
						BEvent.firebaseEvent("book_read_click", "longpressed_copy", bookItem.mBookID
								+ "", bookItem.mName);
						copyHighlight(Activity_BookBrowser_TXT.this);
						break;
					case 9:
						shareHighlight(Activity_BookBrowser_TXT.this);
						BEvent.firebaseEvent("book_read_click", "longpressed_share", bookItem.mBookID
								+ "", bookItem.mName);
						break;
					case 6:
						BEvent.firebaseEvent("book_read_click", "longpressed_note", bookItem.mBookID
								+ "", bookItem.mName);
						closeReadPanel(Activity_BookBrowser_TXT.this);
						break;
					case 10:
						BEvent.event("dict");
						// The pending selection is cleared before the dictionary opens.
						clearPendingHighLight();
						showDictionary(Activity_BookBrowser_TXT.this);
						break;
					case 5:
						BEvent.event("ps_delete");
						toggleHighLight();
						break;
					case 8:
						BEvent.event("ps_error_correct");
						showFindError(Activity_BookBrowser_TXT.this);
						BEvent.event("ps_delete");
						toggleHighLight();
						break;
					default:
						break;
				}
			}
		});

		// An existing highlight supplies its stored summary; otherwise the current selection text
		// is read from layoutCore.
		String key;
		if (currentHighLight != null) {
			key = currentHighLight.summary;
		} else {
			key = layoutCore.getHighlightContent(-1, 0);
		}
		final String finalbookWord = key;
		readHighlight.setDictListener(view -> {
			Intent i = new Intent(Activity_BookBrowser_TXT.this, ActivityDictOnline.class);
			// The tag must parse as an int or this throws; only tag 3 sets a url, and other tags
			// start the activity without one.
			switch (Integer.parseInt(view.getTag().toString())) {
				case 3: {
					i.putExtra("url", "http://www.google.com/search?&as_epq=" + finalbookWord);
					break;
				}
				default:
					break;
			}

			startActivity(i);

			if (bookController != null) {
				BookItem item = bookController.mBookItem;
				BEvent.firebaseEvent("book_read_click", "longpressed_google", item.mBookID + "",
						item.mName);
			}

			Util.overridePendingTransition(Activity_BookBrowser_TXT.this, R.anim.options_panel_enter, 0);
		});
		// The highlight window uses id 900000003, and the tagging window uses 900000002.
		mControl.show(900000003, readHighlight);
		readHighlight.setParams((int) y, (int) x, boxWidth, boxHeight, point, width, height, 0, downMargin,
				readerviewEdgeSpace);
	}
	
	/**
	 * This returns the X translation in portrait and the Y translation otherwise.
	 */
	private float getTranslation(View view,boolean isPortait){
		return isPortait?view.getTranslationX():view.getTranslationY();
	}

	private void showTaggingWindow(String str ,Rect rect,final View.OnClickListener onClickListener){
		
		
		final int mWidth = bookView.getMeasuredWidth();
		final int mHeight = bookView.getMeasuredHeight();
		
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_margin_15);
		int padding_v = getResources().getDimensionPixelSize(R.dimen.padding_margin_10);
		
		// The available width is the display width minus four paddings; a 1080 px display with 30
		// px padding leaves 960.
		int mAvaiableWidth = DeviceInfor.DisplayWidth(this)-(padding<<2);
		
		TaggingLayout mTaggingLayout = new TaggingLayout(this);
		final TaggingView mTaggingView = new TaggingView(this.getApplicationContext(), str, mAvaiableWidth);
		int mTaggingRealWidth = mTaggingView.mWidth+padding*2;
		int mTaggingRealHeight = mTaggingView.mHeight+padding_v*2+mTaggingLayout.getTriangleHeight();
		
		// This centres the window horizontally on the rect and places it 5 px above its top.
		int rxPoint = (int) (rect.left +(rect.right-rect.left)/2 - mTaggingRealWidth/2);
		int ryPoint = (int) (rect.top - mTaggingRealHeight - 5); 
		
		int triangleW = mTaggingLayout.getTriangleWidth();

		//x轴判定
		if(rxPoint<0){
			rxPoint = padding;
		} else if(rxPoint+mTaggingRealWidth>mWidth){
			rxPoint = mWidth - mTaggingRealWidth - padding;
		}
		
		//三角相对坐标
		int triangleMargin = (int) (rect.left+(rect.right-rect.left)/2 - (rxPoint+triangleW/2));
		
		// The arrow offset is measured from the window's left edge, so it still points at the rect
		// centre after clamping; with a centre at 200, rxPoint 30 and a 20 px triangle it is 200 -
		// 40 = 160.
		mTaggingLayout.setTriangle(triangleMargin,true);
		// A pivot of 1 anchors the window at its bottom, as when it sits above the rect; it
		// becomes 0 when it opens downward.
		float win_pivot_y = 1.0f;
		
		//y轴判定
		if (ryPoint < 0) {//y轴向上越界
			// When the window cannot fit above the rect, it opens on whichever side has more room
			// and its height is capped to that room.
			int maxUpHeight = (int) (rect.top - 5);
			ryPoint = (int) rect.bottom;
			int maxDownHeight = mHeight - ryPoint - 5;
			if (maxUpHeight < maxDownHeight) {//向下弹出
				mTaggingLayout.setTriangle(triangleMargin,false);
				win_pivot_y = 0.0f;
				mTaggingRealHeight = maxDownHeight<=mTaggingRealHeight?maxDownHeight:mTaggingRealHeight;
			} else {//向上弹出
				mTaggingRealHeight = maxUpHeight<=mTaggingRealHeight?maxUpHeight:mTaggingRealHeight;
				ryPoint = (int) (rect.top - mTaggingRealHeight);
			}
			
		}
		
		// The ScrollView keeps content reachable once the height is capped below the text's own
		// height.
		ScrollView sView = new ScrollView(this);
		sView.setLayoutParams(new WindowManager.LayoutParams(mAvaiableWidth, WindowManager.LayoutParams.WRAP_CONTENT));
		sView.addView(mTaggingView);
		sView.setVerticalScrollBarEnabled(false);
		mTaggingLayout.addView(sView);
		
		mTaggingLayout.setBackgroundColor(Color.TRANSPARENT);
		mTaggingLayout.setPadding(padding, padding_v, padding, padding_v);
		
		if(onClickListener!=null){
			mTaggingView.setOnClickListener(onClickListener);
		}
		
		WindowSite mSite = new WindowSite(getApplicationContext(),rxPoint,ryPoint,mTaggingRealWidth,mTaggingRealHeight);
		// This is the fraction of the window width where the rect centre falls; a centre at 200
		// with rxPoint 100 and width 400 gives 0.25.
		float site_pivot_x = 1.0f*(((int) (rect.left + (rect.right - rect.left) / 2 - rxPoint)))/mTaggingRealWidth;
		mSite.setWindowPivotY(win_pivot_y,site_pivot_x);
		mSite.setBodyView(mTaggingLayout);
		
		mControl.show(900000002,mSite);
	}

	public BookSource bookController;
	public ReadTimeTracker bookOpenListener;
	public TtsController behaviorTracker;
	public View.OnKeyListener keyListener;
	public int bookType;
	public ReadMarkController bookmarkManager;
	public BookHighLight currentHighLight;
	public BookImagePopup annotationKeyHandler;
	public BookView bookView;
	public int openSource;
	public boolean chapterRequestFlag;

	private void sendFindError(int type, String msg) {
		String sBookName = bookController.getBookItem().mName;
		String path = URL.APPEND_URL("https://feedback.example/zyhw/u/p/api.php?key=YOUR_KEY&Act=findError");

		StringBuffer buffer = new StringBuffer();

		buffer.append("time=" + System.currentTimeMillis());
		buffer.append("&user=" + Account.getInstance().getUserName());
		buffer.append("&book=" + sBookName);
		buffer.append("&bookid=" + bookController.getBookItem().mBookID);
		// The chapter is always sent as 0.
		buffer.append("&chap=0");
		buffer.append("&type=" + type);
		buffer.append("&message=" + msg);
		AppHttpClient httpClient = new AppHttpClient();
		//发送报错
		httpClient.setEventListener((event, evType, data) -> {
			switch (evType) {
				case 0:
					APP.showToast(R.string.feedback_false);
					break;
				case 5:
					// A reply counts as success when it contains "ok" in any case; event type 0 is
					// reported as failure.
					if (((String) data).toLowerCase().indexOf("ok") >= 0) {
						APP.showToast(R.string.feedback_ok);
					} else {
						APP.showToast(R.string.feedback_false);
					}
					break;
				default:
					break;
			}
		});
		// The pending selection is cleared right after posting, without waiting for the reply.
		try {
			httpClient.postBytes(path, buffer.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LOG.E("ireader2", "findErrHttpChannel getBytes error");
		}
		//取消选中
		clearPendingHighLight();
	}

	private void setDialogContentDescs(final UIShareEdit shareEdit) {
		// 标题
		View tv = shareEdit.getTitleBar().getTitleView();
		Util.setContentDesc(tv, "notes_title");

		// 左键
		View btn = shareEdit.getTitleBar().getLeftIconView();
		Util.setContentDesc(btn, "back_button");

		// The buttons are labelled only when at least two are present; child 0 is cancel and child
		// 1 is save.
		if (shareEdit.getGroupButtonUnSelected().getLayout().getChildCount() >= 2) {
			// 下面按钮
			View view = shareEdit.getGroupButtonUnSelected().getLayout().getChildAt(0);
			Util.setContentDesc(view, "cancel_button");

			view = shareEdit.getGroupButtonUnSelected().getLayout().getChildAt(1);
			Util.setContentDesc(view, "save_button");
		}
	}

	private void saveImage(String file, boolean toSDCard, boolean isSubmitImg) {
		// An empty path fails at once, before any stream is opened.
		if (StringUtil.isEmpty(file)) {
			APP.showToast(R.string.image_save_fail);
			return;
		}

		InputStream is = null;

		try {
			int index;
			String name;
			//判读 文件路径是否有“/”
			index = file.lastIndexOf("/");
			// For "a/b.jpg" the saved name is the book name followed by "b.jpg".
			if (index > 0) {
				name = bookController.getBookItem().mName + file.substring(index + 1);
			} else {
				name = bookController.getBookItem().mName + file;
			}

			String path, pathNoOut;
			pathNoOut = PATH.getImageSaveDir() + name;

			// EPUB images that are submitted for sharing are saved under the MD5 of the name with
			// a .jpg extension.
			if (name.indexOf(".epub") > 0 && isSubmitImg) {
				path = PATH.getImageSaveDir() + MD5.getMD5(name) + ".jpg";

			} else {
				path = pathNoOut;
			}

			is = layoutCore.createResStream(file);

			if (Util.saveImage(is, path, toSDCard)) {
				if (isSubmitImg) {
					// 分享入口
					String note = String.format(ShareUtil.getDefault(), PATH.getBookNameNoQuotation(bookController.getBookItem().mName));
					MessageReq req = new MessageReqImage(getString(R.string.share_title), note, note, ShareUtil.getPosReading(),
							ShareUtil.getTypeImage(), path);

					// ShareItem
					try {
						JSONObject data = new JSONObject();
						data.put("id", bookController.getBookItem().mBookID + "");
						req.add(data.toString());

						// BEvent
						JSONObject eventData = new JSONObject();
						eventData.put("pos", ShareUtil.getPosReading());
						BEvent.event("share", eventData.toString());
					} catch (Exception e) {
					}

					Share.getInstance().onShare(this, ShareEnum.NONE, req, new ShareStatus());
				} else {
					// 大图保存
					//BEvent
					BEvent.event("imageDwn");
					String msg = String.format(APP.getString(R.string.image_save_success), path);
					APP.showToast(msg);
				}
			} else {
				APP.showToast(R.string.image_save_fail);
			}
		} catch (Exception e) {
			e.printStackTrace();
			APP.showToast(R.string.image_save_fail);
		} finally {
			// This runs on every path, including when the stream was never opened and is still
			// null.
			Util.close(is);
		}
	}


	private void addChapterNote(Bookmark bm) {
		// Book types 3 and 4, and books with an empty share path, are skipped.
		if (bookController.getBookItem().mType == 3 || bookController.getBookItem().mType == 4) {
			return;
		}
		String bookPath = ShareTextBuilder.buildPath(bookController.getBookItem());
		if (StringUtil.isEmpty(bookPath)) {
			return;
		}
		String shareText = ShareTextBuilder.buildBookmarkText(bookPath, bm.position);
		ArrayList<String> list = new ArrayList<>();
		list.add(shareText);
		ShareManager.getInstance().share(1, bookPath, list);
	}

	public void requestChapter(int chapterIndex, int type, boolean requestFlag) {
		// The flag is stored before the null check, so it changes even when no request is made.
		chapterRequestFlag = requestFlag;
		BookSource source = bookController;
		if (source == null) {
			return;
		}
		// A type of zero or less means choose automatically: 3 for online books and 1 otherwise,
		// with openSource 10 forcing 3, and an mType 10 book opened from source 20 getting 2.
		if (type <= 0) {
			if (source.isOnlineBook()) {
				type = 3;
			} else {
				type = 1;
			}
			if (openSource == 10) {
				type = 3;
			} else if (bookController.getBookItem().mType == 10 && openSource == 20) {
				type = 2;
			}
		}
		// openSource 10 forces type 3 even when the caller passed an explicit type.
		if (openSource == 10) {
			type = 3;
		}
		int online = bookController.isOnlineBook() ? 1 : 0;
		String bookFile = bookController.getBookItem().mFile;
		// Type 1 sends no file path.
		String file = type == 1 ? null : bookFile;
		// The index is sent one higher, so chapter 0 goes out as "1".
		ChapterOrderManager.getInstance().openChapter(this, openSource, String.valueOf(bookController.getBookItem().mBookID),
				file, type, String.valueOf(chapterIndex + 1), online);
	}

	/**
	 * This returns false and refreshes nothing when there is no layout core.
	 */
	public boolean reloadFeeHtml(int[] chapters) {
		core readCore = layoutCore;
		if (readCore != null) {
			readCore.reloadFeeHtml(chapters);
			layoutCore.onRefreshPage(true);
			return true;
		}
		return false;
	}

	private void showFindErrorDialog() {
	}

	private boolean isReadViewReady() {
		return true;
	}

	private void refreshReadView() {
	}

	private void initMainView(MainView view) {
	}

	private void onBookItemLoaded(@NonNull BookItem item) {
	}

	private void updateBookItem(BookItem item, int index) {
	}

	private void initViews() {
	}

	private void setPageMode(int mode) {
	}


	/** 判断当前是按钮亮度*/
	public static class ButtonBrightnessHelper {
		public static Field buttonBrightnessField;

		/**
		 * A field that is found is cached for later calls; a failed lookup is not cached, so each
		 * call retries the reflection.
		 */
		public static boolean isButtonBrightnessSupported() {
			if (buttonBrightnessField != null) {
				return true;
			}
			try {
				Class<?> cls = Class.forName("android.view.WindowManager$LayoutParams");
				buttonBrightnessField = cls.getField("buttonBrightness");
				return true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * This does nothing unless isButtonBrightnessSupported has succeeded earlier.
		 */
		public static void setButtonBrightness(WindowManager.LayoutParams params, float value) {
			Field field = buttonBrightnessField;
			if (field == null) {
				return;
			}
			try {
				field.setFloat(params, value);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public class ChapterDownloadCallback implements APP.ProgressCallback {

		@Override
		public void onResult(Object data) {
			// The downloader is told even when layoutCore is gone; auto-scroll is stopped before
			// the core is told the chapter finished.
			ChapterDownloader.getInstance().onChapterDownloaded((String) data);
			LayoutCore layout = Activity_BookBrowser_TXT.this.layoutCore;
			if (layout != null) {
				layout.onStopAutoScroll();
				Activity_BookBrowser_TXT.this.layoutCore.notifyDownLoadChapFinish(false);
			}
		}
	}

	public class CloseBookCallback implements APP.ProgressCallback {

		@Override
		public void onResult(Object data) {
			// The exit mode is set before finish so that it is in place during shutdown.
			setExitMode(Activity_BookBrowser_TXT.this, 2);
			Activity_BookBrowser_TXT.this.finish();
		}
	}

	public class KeyEventListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// 有窗口显示时，音量键不处理，直接返回
			if (getWindowControl(Activity_BookBrowser_TXT.this).hasShowWindow() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))) {
				return false;
			}

			int type = bookOpenListener.mapKeyCode(event);
			int action = bookOpenListener.mapKeyAction(event);
			return layoutCore.onKey(type, action);
		}
	}

	public class GestureHandler extends GestureDetector.SimpleOnGestureListener { 
			
		@Override
		public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
			// Null events return false without the default handling; otherwise the core gets
			// int-truncated coordinates, and unconsumed gestures fall back to the default.
			if (downEvent != null && moveEvent != null){
				if (layoutCore.onScroll((int)downEvent.getX(), (int)downEvent.getY(), (int)moveEvent.getX(), (int)moveEvent.getY(), distanceX, distanceY)){
					return true;
				}
			} else {
				return false;
			}
			return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (e == null){
				return false;
			}
			if (layoutCore.onSingleTap((int)e.getX(), (int)e.getY())){
				return true;
			}
			return super.onSingleTapUp(e);
		}
		 
		@Override
		public void onLongPress(MotionEvent e) {
			if (e == null){
				return;
			}
			if (layoutCore.onLongPress((int)e.getX(), (int)e.getY())){
				return;
			}
			super.onLongPress(e);
		}
		
		@Override
		public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
			if (downEvent != null && moveEvent != null){
				if (layoutCore.onFliping((int)downEvent.getX(), (int)downEvent.getY(), (int)moveEvent.getX(), (int)moveEvent.getY(), velocityX, velocityY)){
					return true;
				}
			} else {
				return false;
			}
			return super.onFling(downEvent, moveEvent, velocityX, velocityY);
		}
		
		
	}

	public LayoutCore layoutCore;

	public MotionEvent downEvent = null;

	public MotionEvent lastMotionEvent = null;

	public MotionEvent upEvent = null;

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	@Override
	public boolean isCanInitStatusBar() {
		return false;
	}

	@Override
	public boolean isEnableGuesture() {
		return false;
	}

	/**
	 * This returns an empty array rather than null.
	 */
	@Override
	public byte[] loadToken(int pageIndex, int wordIndex) {
		return new byte[0];
	}

	@Override
	public JNIHtmlItem onLoadFeeHtml(int chapIndex) {
		return null;
	}

	@Override
	public void onPageRectChanged(RectF rect) {
	}

	@Override
	public JNIHtmlItem onLoadPagePatchHtml(int patchPageIndex, int chapIndex, boolean invalidate, boolean pos) {
		return null;
	}

	@Override
	public JNIHtmlItem onLoadPageAdHtml(int chapIndex, int count, RectF recf, RectF rectf1, int adLoadType, boolean pos) {
		return null;
	}


	@Override
	public String onLoadInformationIdeaCountEvent(int chapterIndex, float posX, int posY, float ideaH) {
		return "";
	}

	@Override
	public int getLayoutMode() {
		return 0;
	}

	@Override
	public List<String> loadChapterGraphKeyword(int chapterIndex) {
		return null;
	}
}
