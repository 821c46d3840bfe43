package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageInts;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.bookCityWindow.CommonWindow;
import com.torbedor.iReader.bookCityWindow.WindowWebView;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.ActivityReFee;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;
import java.util.HashMap;
import java.util.Map;

import app.download.BookDownloader;

import nd.BookSource;

import mb.MenuManager;

import data.DataHelper;

import qd.AuthCallback;

import app.popup.PopupHost;

import re.ReadCallback;

import app.readtime.ReadTimeTracker;

import ua.ChapterEventReporter;

import ud.TtsController;

import widget.LikeRequest;

import wa.BookSettings;

import app.reader.AudioPlayer;
import app.reader.BookImagePopup;
import app.reader.ReadMarkController;
import app.reader.VideoController;

import xd.BookEventListener;

import webwindow.UserPrefs;

@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback, JNIChapterGraphKeywordCallback
{
	public LayoutCore layoutCore;
	public BookSource bookController;

	public BookEventListener bookEventListener;

    public TtsController behaviorTracker;
    public ReadTimeTracker bookOpenListener;

	public Time currentTime = new Time();

	
	public boolean isOnlineBook;

	public int lastChapter;
	public int downloadingChapter;
	public boolean downloadPending;
	public MenuManager bookCacheHolder;

	public AuthCallback gestureState = new AuthCallback();
	public boolean fullScreen = false;
	
	public LayoutInflater layoutInflater;

	
	public BookView bookView;
	
	public int freeChapterCount;
	
	public PopupHost popupWindow;
	public ViewHighLight highLightView;
	public Rect visibleRect;
	
	public GalleryManager galleryManager;
	public AudioPlayer dialogHolder;
	public VideoController bookWindow;
	public WindowWebView webWindow;
	public CommonWindow commonWindow;
	public boolean menuShowing;
	
	public String currentPath;
	public View.OnKeyListener keyListener;
	public ReadMarkController bookmarkManager;	
	public BookImagePopup annotationKeyHandler;
	
	public boolean feeResumed = false;
	public boolean autoScrollEnabled = true;
	public Map<String, String> extraParams = new HashMap<String, String>();
	
	public HighLighter highLighter;
	public DataHelper dataHelper;
	public SystemBarTintManager systemBarTint;
	
	// handle callback messages forwarded from JNI layer
	@Override
	public void onHandleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 361:
				downloadChapter(msg.arg2, 1);
			break;

			case 362:
			{
				if (Device.getNetType() == -1)
				{
					APP.showToast(R.string.chapter_accept_fail);
					return;
				}
				int bookId = bookController.getBookItem().mBookID;
				int chapIndex = (Integer) msg.obj;
				PATH.getChap2Path(bookId, chapIndex);
				downloadingChapter = chapIndex;
				downloadChapter(chapIndex, 1);
			break;
			}

			case 405:
				hideProgressDialog();
				finish();
			break;

			case 406:
				hideProgressDialog();
				finish();
			break;

			case 2000:
				if (msg.obj == null)
					return;
				showSelectMenu((TwoPointF)msg.obj, false, false);
				break;

			case 2001:
				if (msg.arg1 == HighLighter.SelectMode.line.ordinal())
				{
					
					int mHighlightColor = SPHelper.getInstance().getInt("HighlightColor", -36352);
					bookController.addHighlight((String) null, mHighlightColor);
					BEvent.event("ps_highlight_line");
					TaskMgr.getInstance().addFeatureTask(16);
				}
				clearPendingHighLight();
			break;
			case 7008:
				if(highLightView != null)
					highLightView.invalidate();
			break;
			case 7007:
				if(highLightView != null)
				{
					if(msg.obj instanceof TwoPointF)
						highLightView.updateTouch((TwoPointF) msg.obj, msg.arg1);
				}
			break;
			case 8000:
				createHighLightView();
			break;
			case 8001:
				removeHighLightView();
			break;
			case 10101:
				openLinkUrl((String) msg.obj, false, true);
			break;
			case 10102:
				openLinkUrl((String) msg.obj, true, false);
			break;
				
			case 111:
				if (!isFinishing() && !isDestroyed() && bookController != null && layoutCore != null)
				{
					try
					{
						BookItem bookItem = bookController.getBookItem();
						String filePath = (String) msg.obj;
						
						int i = PATH.parseIndexFromName(filePath);
						if (i != layoutCore.getChapIndexCur())
						{
			                ChapterEventReporter.reportChapterDownloaded(bookItem.mBookID, i + 1);
						}
							
						filePath = PATH.getChap2Path(bookItem.mBookID, i);
						
						if (FILE.isExist(filePath))
						{
							ZLError e = new ZLError();
							layoutCore.appendChap(filePath, bookItem.mType, e);
							LOG.I("LOG", "append chap:" + filePath);
							
							if (i == downloadingChapter || i == layoutCore.getChapIndexCur())
							{
								downloadingChapter = -1;
								layoutCore.notifyDownLoadChapFinish(true);
								layoutCore.reloadChapterPatchItem(true);
								layoutCore.onRefreshPage(true);
								checkEbkDrmToken(true);
								bookOpenListener.onChapterChanged(i);
							}
							else
								hideProgressDialog();							
						}
						else
							hideProgressDialog();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						hideProgressDialog();
					}
				}
			break;
			case 112:
			{
				int index = PATH.parseIndexFromName((String) msg.obj);
				hideProgressDialog();
				if(index == downloadingChapter){
					APP.showToast(getResources().getString(R.string.chapter_accept_fail));
					downloadingChapter = -1;
				}
				else
					APP.sendEmptyMessage(118);
				if (layoutCore != null)
					layoutCore.notifyDownLoadChapFinish(false);
				if (bookController != null && bookController.bookItem != null)
					bookOpenListener.reportChapterExpose(bookController.bookItem, index, false);
			break;
			}
				
			case 122:
				if (!downloadPending)
				{
					APP.showToast(FILE.getNameNoPostfix((String) msg.obj) + getResources().getString(R.string.download_complete));
					LikeRequest.send("", FILE.getNameNoPostfix((String) msg.obj) + getResources().getString(R.string.download_complete));
				}
				downloadPending = false;
			break;
			case 119:
				hideProgressDialog();
				if (!downloadPending)
					APP.showToast(APP.getString(R.string.pack_accept_fail));
				break;
				
				case 113:
					onNavigated(true);
				hideProgressDialog();
			break;
			case 114:
				hideProgressDialog();
				APP.showToast(APP.getString(R.string.refresh_tip_error));
				break;
			case 141:
				loadCatalog();
				break;
			case 250:
				hideProgressDialog();
				APP.showToast(getResources().getString(R.string.chapter_accept_fail));
				downloadingChapter = -1;
				break;
			case 309:
				if (highLighter != null && bookController != null)
					highLighter.setBookMarks(bookController.getBookMarks());
				break;
			case 410:
				bookController.onBookUpdated();
				break;
			case 412:
			{
				if(isFinishing())
					return;
				removeCoverView();
				String tokenError = getString(R.string.tip_openbook_fail_drm_usr_invalid);
				if (msg.getData() != null)
					tokenError = msg.getData().getString("KEY_TOKEN_INVALID_MSG");
				APP.showToast(tokenError);
				resetViewState();
			break;
			}
			case 2006:
				if (layoutCore == null)
					return;
				layoutCore.clearHighlightItems();
				bookController.resetHighlights();
				if (mControl != null && layoutCore.isBookOpened())
					refreshPage(true);
				break;

				case 90001:
					openReadMenu();
					break;
				case 90002:
					closeReadMenu();
					break;
				case 90003:
					switchReadMode(false);
					break;
				case 90004:
					showCatalog();
					break;
				case 90005:
					switchReadMode(true);
					break;
				case 90006:
					showSetting();
					break;
				case 90007:
					showBrightness(false);
					break;
				case 90008:
					showBrightness(true);
					break;
				case 90009:
					loadChapter(msg.arg1, msg.arg2);
					break;
				case 90010:
					requestChapter(msg.arg1, msg.arg2);
					break;
				case 90012:
					recordReadEvent(msg.arg1);
					break;
				case 90013:
					recordReadEvent(msg.arg1);
					break;
				case 90014:
					showAutoScrollWindow();
					break;
				case 90016:
					setBookId(msg.arg1);
					break;
				case 90017:
					keepScreenOn();
					break;
				case 90018:
					stopAutoScroll();
					break;
				case 90019:
					adjustAutoScrollSpeed(-1);
					break;
				case 90020:
					adjustAutoScrollSpeed(1);
					break;
				case 90022:
					exitAutoScroll();
					break;
				case 90023:
					onHighLightClick(msg.arg1);
					break;
				case 90024:
					showHighLightMenu(msg.arg1, visibleRect);
					break;
				case 90025:
					showMessageStrs((JNIMessageStrs) msg.obj, visibleRect);
					break;
				case 90026:
					handleMessage((JNIMessageStrs) msg.obj);
					break;
				case 90028:
					showTipWindow((JNIMessageStrs) msg.obj, visibleRect);
					break;
				case 90029:
					showBookWindow((JNIMessageStrs) msg.obj, visibleRect);
					break;
				case 90030:
					showPinchImage((JNIMessageStrs) msg.obj, msg.arg1, visibleRect, false);
					break;
				case 90031:
					showPinchImage((JNIMessageStrs) msg.obj, msg.arg1, visibleRect, true);
					break;
				case 90032:
					showWordMenu((JNIMessageStrs) msg.obj, visibleRect);
					break;
				case 90034:
					notifyPageChange(msg.arg1);
					break;
				case 90035:
					notifyPageDivideEnd();
					break;
				case 90036:
				{
					Point pt = (JNIMessageInts) msg.obj;
					setHighLightRect(msg.arg1, msg.arg2, pt.x, pt.y);
					break;
				}
				case 90037:
					dismissPopups();
					updateMenuState(msg.arg1 == 1);
					break;
				case 90038:
					showScrollLongPressTip();
					break;
				case 90039:
					setReadProgress(msg.arg1);
					break;
				case 90042:
					behaviorTracker.exit(BID.ExitMode.back, true);
					break;
				case 90041:
					behaviorTracker.exit(BID.ExitMode.notRecord, false);
					break;
					
				case 90043:
					behaviorTracker.resume();
					break;
				case 90044:
					behaviorTracker.togglePlay();
					break;
				case 90045:
					behaviorTracker.setRecordEnabled(false);
					behaviorTracker.pause();
					behaviorTracker.setRecordEnabled(true);
					break;
				case 90046:
					behaviorTracker.reload();
					break;
				case 90047:
					behaviorTracker.start(true);
					break;
				case 90048:
					dispatchMessage((JNIMessageStrs) msg.obj, msg.arg1, msg.arg2);
					break;
				case 90049:
					if(bookCacheHolder != null && bookCacheHolder.isShowing())
						bookCacheHolder.dismiss();
					if (mControl.isShowing(900000004))
						mControl.dissmiss(900000004);
					else {
						behaviorTracker.setRecordEnabled(false);
						showTtsWindow(0);
						behaviorTracker.setRecordEnabled(true);
					}
					break;
				case 90050:
					requestChapterWithNet(msg.arg1, msg.arg2);
					break;
				case 90052:
				{
					GalleryManager temp4 = galleryManager;
					if(temp4 != null)
						temp4.showImage(visibleRect, 2, msg.arg2, msg.arg1, true);
					break;
				}
				case 90053:
				{
					GalleryManager temp5 = galleryManager;
					if(temp5 != null)
						temp5.showImage(visibleRect, 1, msg.arg2, msg.arg1, false);
					break;
				}
				case 90054:
				{
					GalleryManager temp6 = galleryManager;
					if(temp6 != null)
						temp6.showImage(visibleRect, 2, msg.arg2, msg.arg1, false);
					break;
				}
				case 90055:
					reportRecommendPlace((JNIMessageStrs) msg.obj, msg.arg1, msg.arg2);
					break;
				case 90056:
					requestDrmToken(msg.arg1);
					break;
				case 90057:
					downloadDrmTimeStamp();
					break;
				case 90058:
					downloadDrmBook(msg.arg1);
					break;
				case 90059:
					dismissPopups();
					if(bookmarkManager != null && !layoutCore.isHtmlFeePageCur() && !layoutCore.isTempChapterCur() && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3 && !layoutCore.mIsAutoScrolling)
					{
						GalleryManager temp7 =  galleryManager;
						if(temp7 != null && temp7.isShowing())
							galleryManager.hide();
						bookmarkManager.show(msg.arg1, msg.arg2);
					}
					break;
				case 90060:
					if(bookmarkManager != null && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3 && !layoutCore.mIsAutoScrolling)
						bookmarkManager.remove(msg.arg1);
					break;
				case 90062:
				{
					JNIMessageStrs tempStrs = (JNIMessageStrs) msg.obj;
					if (tempStrs != null)
						extraParams.put(tempStrs.str1, tempStrs.str2);
					break;
				}
				case 90070:
					exitAutoScroll();
					if(layoutCore.getChapIndexCur() != msg.arg1)
						layoutCore.onNextPage(0, 0);
					break;
				case 90069:
				{
					if (behaviorTracker != null)
					{
						behaviorTracker.exit(BID.ExitMode.notRecord, true);
						int chapIndexCur = layoutCore.getChapIndexCur();
						if(chapIndexCur != msg.arg1)
							layoutCore.onGotoChap(msg.arg1);
					}
					break;
				}
				case 300:
					layoutCore.onRefreshPage(false);
					break;
				case - 114:
					if (bookController != null && bookController.getBookItem() != null)
						bookController.getBookItem().mBookOverStatus = (Integer)msg.obj;
					if(layoutCore != null)
						layoutCore.setCatalogStatus(((Integer)msg.obj).intValue() == 1);
					break;
				case 2003:
					mControl.dissmiss(900000003);
				break;
				case 451:
				{
					this.mHandler.removeMessages(451);
					long restMindTime = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
					int restMindSign = restMindTime < 0L ? -1 : restMindTime == 0L ? 0 : 1;
					break;
				}
				case 600:
					UserPrefs.getInstance().setResultListener(this.dialogResultListener);
					if (!this.behaviorTracker.isRunning() && (this.isWindowShowing() || !this.bookView.isEnabled()))
					{
						BookSettings.getInstance().handlePendingFee();
					}
					else
					{
						if (this.behaviorTracker.isRunning())
						{
							this.behaviorTracker.setRecordEnabled(false);
							this.behaviorTracker.pause();
							this.behaviorTracker.setRecordEnabled(true);
						}

						if (this.layoutCore.mIsAutoScrolling)
						{
							this.exitAutoScroll();
						}

						Intent feeIntent = new Intent(this, ActivityFee.class);
						feeIntent.putExtra("isFromReadPage", true);
						this.startActivityForResult(feeIntent, 4096);
						this.bookView.setEnabled(false);
						Util.overridePendingTransition(this, R.anim.slide_in_bottom_500, 0);
					}

					APP.hideProgressDialog();
					break;

				case 627:
					if (!TextUtils.isEmpty(this.currentPath) && Device.getNetType() != -1)
					{
						if (!this.isWindowShowing() && this.bookView.isEnabled())
						{
							Intent reFeeIntent = new Intent(this, ActivityReFee.class);
							reFeeIntent.putExtra("isFromReadPage", true);
							reFeeIntent.putExtra("url", this.currentPath);
							this.startActivityForResult(reFeeIntent, 4097);
							this.bookView.setEnabled(false);
							Util.overridePendingTransition(this, R.anim.slide_in_bottom_500, 0);
						}
						else
						{
							BookSettings.getInstance().handlePendingFee();
						}

						APP.hideProgressDialog();

					}
					break;
				case 607:
					this.feeResumed = true;
					break;
			case -111:
				{
					int index = (Integer) msg.obj;
					if (bookEventListener != null)
					{
						bookEventListener.onChapterEvent(bookController.bookItem.mBookID, index);
					}
					break;
				}
			default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == event.KEYCODE_BACK && BookDownloader.getInstance().isDownloadAvailable())
			return true;
		GalleryManager temp = galleryManager;
		if(temp != null && temp.onKeyDown(keyCode, event))
			return true;
		if(annotationKeyHandler != null &&  annotationKeyHandler.onKeyDown(keyCode, event))
			return true;
		if(bookWindow != null && bookWindow.onKeyDown(keyCode, event))
			return true;
		AudioPlayer temp2 = dialogHolder;
		if(temp2 != null && temp2.isShowing() && dialogHolder.onKeyDown(keyCode, event))
			return true;
		if(webWindow != null && webWindow.canGoBack())
		{
			webWindow.goBack();
			return true;
		}
		if(commonWindow != null && commonWindow.isShown())
		{
			UserPrefs.getInstance().hideWindow(4, commonWindow);
			return true;
		}
		if(keyListener != null)
		{
			if(keyListener.onKey(null, keyCode, event))
				return true;
		}

		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					return true;
				}
				
			break;
				
			case KeyEvent.KEYCODE_SEARCH:
				if (!mControl.hasShowWindow())
					toggleScreenOrientation();
			break;
			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
