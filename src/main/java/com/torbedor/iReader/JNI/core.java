/*
 * Wraps a native reading engine from the UiControl library behind one Java object. The constructor
 * gets an engine handle from Init and keeps it in mPtr. Most public instance methods pass that
 * handle plus their own arguments to a private native overload of the same or a similar name, and
 * hand back the result unchanged. Static natives carry no handle and work on paths, strings or
 * engine-wide settings. createMainView registers a view with the engine, and close notifies and
 * drops that view and then releases the handle. Most wrappers first call coreAssertMainThread, and
 * a subset are synchronized on the instance, so they serialize with each other but not with the
 * unsynchronized ones.
 */
package com.torbedor.iReader.JNI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Looper;
import android.util.Log;

import com.torbedor.iReader.JNI.controler.MainView;
import com.torbedor.iReader.JNI.engine.JNIComicsFrameInfo;
import com.torbedor.iReader.JNI.engine.JNIGalleryImageInfo;
import com.torbedor.iReader.JNI.engine.JNIPositionContent;
import com.torbedor.iReader.JNI.engine.JNISnapshootCallback;
import com.torbedor.iReader.JNI.engine.JNITwsContent;
import com.torbedor.iReader.JNI.engine.RenderLayoutParam;
import com.torbedor.iReader.JNI.engine.ResDownloader;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.highlight.ICoreDrawCallback;
import com.torbedor.iReader.JNI.highlight.MarkResult;
import com.torbedor.iReader.JNI.parser.BookInfo;
import com.torbedor.iReader.JNI.tuya.JNISnapshootPosMergeCallback;
import com.torbedor.iReader.JNI.tuya.JNITuyaDataLoader;
import com.torbedor.iReader.JNI.tuya.JNITuyaPainter;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback;
import com.torbedor.iReader.JNI.ui.JNICatalogProgress;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchLoadCallback;
import com.torbedor.iReader.JNI.ui.JNIChapterTWSDataCallback;
import com.torbedor.iReader.JNI.ui.JNIEnum;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.JNI.ui.JNISearchCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Holds one engine handle per instance, and the fields below are all the Java-side state; the
 * engine keeps the rest. mPtr is assigned only in the constructor and in close, so after close
 * this object holds no engine and never gets a new one.
 */
public class core {

	/**
	 * Set by createMainView and cleared by close. While it is non-null and mPtr is non-zero,
	 * coreAssertMainThread returns early because isDebugAble is false. setTouchMinMoveDistance
	 * also forwards to this view when it is present.
	 */
	public MainView mMainView = null;
	/**
	 * Cache for getBookInfo. It is filled by the first call that gets a non-null result from the
	 * engine and then returned as is. Neither close nor another openBook on this instance resets
	 * it.
	 */
	public BookInfo mBookInfo;
	public RenderLayoutParam renderLayoutParam;
	public boolean memuShow = true;
	/**
	 * Native engine handle from Init, passed as the first argument to each instance native that
	 * takes one. close sets it back to 0, and nothing in this class assigns it again afterwards.
	 */
	public long mPtr;

	public static final int CATALOG_INDEX_COVER = -1;
	public static final int CATALOG_INDEX_COPYRIGHT = -1;
	public static final int CHAPTER_INDEX_DETAIL_PAGE = 100000;

	public static final int AREA_TYPE_TWO_LR = 0;
	public static final int AREA_TYPE_TWO_TB = 1;
	public static final int AREA_TYPE_FOUR = 2;
	public static final int AREA_TYPE_NINE = 3;
	public static final int AREA_TYPE_TWELVE = 4;
	public static final int AREA_TYPE_SIXTEEN = 5;

	public static final int MODE_CONVERT_NONE = 0;
	public static final int MODE_CONVERT_JIAN2FAN = 1;
	public static final int MODE_CONVERT_FAN2JIAN = 2;

	/**
	 * core constructor
	 */
	public core() {
		// Runs before Init, while mMainView is still null and mPtr still 0, so the check cannot
		// take its early return. Constructing a core off the main thread therefore throws before
		// any engine exists.
		coreAssertMainThread();
		mPtr = Init();
	}

	/**
	 * 检查是否在主线程调用：调试模式、未创建 MainView 或引擎未初始化时，非主线程调用将抛出异常
	 */
	public void coreAssertMainThread() {
		// The early return needs all three conditions: isDebugAble() false, a MainView present and
		// a live handle. Before createMainView and after close, every asserting wrapper enforces
		// the main thread. In between, with isDebugAble returning false here, none of them does.
		if (!isDebugAble() && mMainView != null && mPtr != 0) {
			return;
		}
		// Looper.myLooper() returns null on a thread that has no looper. Null also differs from
		// the main looper, so such a thread throws too.
		Looper looper = Looper.myLooper();
		if (looper != Looper.getMainLooper()) {
			throw (new IllegalArgumentException("You must call this method on the main thread"));
		}
	}

	static {
		// Runs once when the class is first initialized, and every native method below resolves
		// against this library. If the library is missing, System.loadLibrary throws
		// UnsatisfiedLinkError and class initialization fails.
		System.loadLibrary("UiControl");
	}

	/**
	 * The edition switches are static and carry no handle, so they act on the engine as a whole
	 * rather than on one instance. Only the DeJian one has an instance wrapper, enableDeJian,
	 * which adds the thread assertion.
	 */
	public static native void enablePublishEdition();

	public static native void enableEinkEdition();

	public static native void enableKeWaiShuEdition();

	public static native void enableHaiWaiEdition();

	public static native void enableDeJianEdition();

	public void enableDeJian() {
		coreAssertMainThread();
		enableDeJianEdition();
	}

	/**
	 * Looks up a configurer class by its fixed name and calls its public no-argument configEdition
	 * with a null receiver, so that method has to be static. If the class is absent, the
	 * ClassNotFoundException is swallowed and no edition is configured. Any other failure, such as
	 * a missing method or an exception thrown inside it, is printed and ignored.
	 */
	public static void initEdition() {
		try {
			final Class<?> clazz = Class.forName("com.torbedor.iReader.JNI.reflect.CoreConfiger");
			final Method method = clazz.getMethod("configEdition");
			method.invoke(null);
		} catch (final ClassNotFoundException e) {

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/** 编译简繁转换表，并输出错误信息 */
	public static void compileJianFanTable() {
		// A null result logs nothing. Otherwise each element is logged at info level under the tag
		// JFError, in array order, so three errors give three log lines.
		String[] errors = nativeCompileJianFanTable();
		if (errors != null) {
			for (int i = 0; i < errors.length; i++) {
				Log.i("JFError", errors[i]);
			}
		}
	}

	public static native String[] nativeCompileJianFanTable();

	/**
	 * 引擎初始化
	 * 
	 * @return 引擎ID
	 */
	private native long Init();

	public static native long getTimeStamp();

	/**
	 * 打开书籍
	 */
	private native int openBook(long mCore, String path, String code);

	/**
	 * Synchronized on this instance but not thread-asserted. The user string goes through as the
	 * native third argument, and the int status comes back unchanged.
	 */
	public synchronized int openBook(String filePath, String user) {
		return openBook(mPtr, filePath, user);
	}

	/**
	 * 关闭书籍并释放引擎
	 */
	private native void close(long mCore);

	/**
	 * Synchronized, so it cannot interleave with the other synchronized wrappers on the same
	 * instance, such as openBook or onSurfaceDrawFrame. The engine is released whether or not a
	 * MainView was created, and a second call is a no-op.
	 */
	public synchronized void close() {
		coreAssertMainThread();

		// The view is notified and dropped before the engine is released, so MainView.onClose runs
		// while mPtr still holds the live handle.
		if (null != mMainView) {
			mMainView.onClose();
			mMainView = null;
		}
		if (mPtr != 0) {
			close(mPtr);
			// Zeroing the handle means later wrapper calls pass 0. With mMainView already null, it
			// also makes coreAssertMainThread a strict check again.
			mPtr = 0;
		}
	}

	/**
	 * This instance native takes no handle argument, unlike the other instance natives in this
	 * class.
	 */
	public native boolean hasChap(int chapIndex);

	/**
	 * Static synchronized natives lock the core class object rather than an instance. This
	 * overload, appendChapFile and appendEpubFile therefore serialize with each other but not with
	 * the instance-synchronized wrappers.
	 */
	public synchronized native static boolean hasChap(String path, int chapIndex);

	public synchronized native static boolean appendChapFile(String path, String
			fileName, int bookid, ZLError err);

	private native long createMainView(long mCore, MainView view);

	/**
	 * 创建mainview
	 * 
	 * @param context
	 */
	public MainView createMainView(Context context) {
		coreAssertMainThread();
		mMainView = new MainView(context);
		// The long returned by the native registration is discarded, and only the Java reference
		// is kept.
		createMainView(mPtr, mMainView);
		mMainView.setMainView(this);
		return mMainView;
	}

	private native InputStream createResStream(long mCore, String path);

	/** 打开资源流 */
	public InputStream createResStream(String path) throws IOException {
		// A null stream from the engine becomes an IOException whose message names the path, so
		// this method never returns null.
		coreAssertMainThread();
		InputStream stream = createResStream(mPtr, path);
		if (stream == null) {
			throw new IOException("open res file:" + path);
		}
		return stream;
	}

	/** 底层绘制 回调 */
	private native void setCoreDrawCallback(long mCore, ICoreDrawCallback cb);

	/**
	 * Like the other callback setters, this passes the object straight to the engine. No field in
	 * this class keeps a reference to it.
	 */
	public void setCoreDrawCallback(ICoreDrawCallback cb) {
		coreAssertMainThread();
		this.setCoreDrawCallback(mPtr, cb);
	}

	/**
	 * 渲染 最新 本地 配置
	 */
	private native void applyConfigChange(long mCore);

	/**
	 * Unlike most setConfig wrappers, this one is synchronized, so it cannot run at the same time
	 * as other synchronized wrappers such as onSurfaceDrawFrame or onSurfaceChange on this
	 * instance.
	 */
	public synchronized void applyConfigChange() {
		coreAssertMainThread();
		this.applyConfigChange(mPtr);
	}

	private native void applyInformationChange(long mCore);

	private native void drawPageToCanvas(long mCore, Bitmap dst);

	/** Draws the page on screen into dst, a bitmap of the page view's size. */
	public synchronized void drawPageToCanvas(Bitmap dst) {
		// No thread assertion is made here; only the instance lock guards the call. dst goes to
		// the engine without any size check on the Java side.
		drawPageToCanvas(mPtr, dst);
	}

	// 信息栏
	/**
	 * 设置 信息栏 电量 状态
	 */
	private native void setInformationPower(long mCore, float power);

	/**
	 * The static variants set the information-bar values without a handle. The Param wrappers
	 * below go through this instance's handle and assert the thread first.
	 */
	public static native void setInformationPowerStatic(float power);

	public synchronized void setInformationPowerParam(float power) {
		coreAssertMainThread();
		setInformationPower(mPtr, power);
	}

	/** 设置 信息栏 想法区域 */
	private native void setInformationIdeaRect(long mCore, RectF rect);

	public synchronized void setInformationIdeaRectParam(RectF rect) {
		coreAssertMainThread();
		setInformationIdeaRect(mPtr, rect);
	}

	/**
	 * 设置 信息栏 时钟 状态
	 */
	private native void setInformationTime(long mCore, String time);

	public native static void setInformationTimeStatic(String time);

	public synchronized void setInformationTimeParam(String hour) {
		coreAssertMainThread();
		setInformationTime(mPtr, hour);
	}

	/**
	 * The byte count travels separately from the array, and Java does not check dataLen against
	 * scanData.length.
	 */
	public native static void setScanData(byte[] scanData, int dataLen);

	public native static String[] getScanPath(String str);

	public native static boolean isScanBook(int fileUrlIndex);

	public native static int getSerialEpubPubResVersion(String path);

	public static native void setSerialEpubDataPath(String path);
	public static native void setSerialEpubTokenPath(String path);
	public static native void setThaiLineBreakResPath(String path);
	public static native void setDictPath(String path);

	private native int convertEBK3ChapIndexToSerialEpub(long mCore, int chapIndex);

	public int convertEBK3ChapIndexToSerialEpub(int chapIndex) {
		coreAssertMainThread();
		return convertEBK3ChapIndexToSerialEpub(mPtr, chapIndex);
	}

	private native String convertEBK3PosToSerialEpub(long mCore, String pos);

	public String convertEBK3PosToSerialEpub(String pos) {
		coreAssertMainThread();
		return convertEBK3PosToSerialEpub(mPtr, pos);
	}

	public static native int setMemTime(String memTime);

	public static native int setPhoneCurtTime(long nTime);

	private native void setIsMainTextUseSystemFont(long mCore, boolean isMainTextUseSystemFont);

	public void setIsMainTextUseSystemFont(boolean isMainTextUseSystemFont) {
		coreAssertMainThread();
		setIsMainTextUseSystemFont(mPtr, isMainTextUseSystemFont);
	}

	/**
	 * 设置 资源 基础目录
	 */
	private native void setResBasePath(long mCore, String path);

	public void setResBasePath(String path) {
		coreAssertMainThread();
		this.setResBasePath(mPtr, path);
	}

	/** 设置 字体 */
	private native void setConfigFontFamily(long mCore, String family);

	public void setConfigFontFamily(String family) {
		coreAssertMainThread();
		this.setConfigFontFamily(mPtr, family);
	}

	/** 设置 西文字体 */
	public void setConfigFontEnFamily(String family) {
		coreAssertMainThread();
		this.setConfigFontFamilyWestern(mPtr, family);
	}

	private native void setConfigFontFamilyWestern(long mCore, String family);

	/** 设置 字体颜色 */
	private native void setConfigFontColor(long mCore, int color);

	public void setConfigFontColor(int color) {
		coreAssertMainThread();
		this.setConfigFontColor(mPtr, color);
	}

	/** 设置 背景 */
	private native void setConfigBg(long mCore, int bgColor, String bgFile, boolean tile);

	/**
	 * Background colour, optional file path and tile flag reach the engine in one synchronized
	 * call, so they cannot interleave with a frame being drawn through onSurfaceDrawFrame.
	 */
	public synchronized void setConfigBg(int color, String path, boolean tile) {
		coreAssertMainThread();
		this.setConfigBg(mPtr, color, path, tile);
	}

	/** 设置 字号 */
	private native void setConfigFontSize(long mCore, float size);

	public void setConfigFontSize(float size) {
		coreAssertMainThread();
		this.setConfigFontSize(mPtr, size);
	}

	/** 默认字号 */
	private native void setConfigDefFontSize(long mCore, float size);

	public void setConfigDefFontSize(float size) {
		coreAssertMainThread();
		this.setConfigDefFontSize(mPtr, size);
	}

	/** 设置 段间距 */
	private native void setConfigSectSpacePer(long mCore, float per);

	public void setConfigSectSpacePer(float per) {
		coreAssertMainThread();
		this.setConfigSectSpacePer(mPtr, per);
	}

	/** 设置 行间距 */
	private native void setConfigLineSpacePer(long mCore, float per);

	public void setConfigLineSpacePer(float per) {
		coreAssertMainThread();
		this.setConfigLineSpacePer(mPtr, per);
	}

	/** 设置 行内部 行间距 */
	private native void setConfigLineSpaceInnerPer(long mCore, float per);

	public void setConfigLineSpaceInnerPer(float per) {
		coreAssertMainThread();
		this.setConfigLineSpaceInnerPer(mPtr, per);
	}

	/** 设置 段内部 段间距 */
	private native void setConfigSectSpaceInnerPer(long mCore, float per);

	public void setConfigSectSpaceInnerPer(float per) {
		coreAssertMainThread();
		this.setConfigSectSpaceInnerPer(mPtr, per);
	}

	/** 设置 中间隔 */
	private native void setConfigMiddleRidge(long mCore, float ridge);

	public void setConfigMiddleRidge(float ridge) {
		coreAssertMainThread();
		this.setConfigMiddleRidge(mPtr, ridge);
	}

	/** 设置 首行 缩进 */
	private native void setConfigTextIndent(long mCore, float number);

	public void setConfigTextIndent(float number) {
		coreAssertMainThread();
		this.setConfigTextIndent(mPtr, number);
	}

	/** 设置 页 边框 */
	private native void setConfigMargin(long mCore, int variable, int top, int right, int bottom);

	/**
	 * Parameters follow the order used by setConfigPadding. The first slot, which padding calls
	 * left, is named variable here.
	 */
	public void setConfigMargin(int variable, int top, int right, int bottom) {
		coreAssertMainThread();
		this.setConfigMargin(mPtr, variable, top, right, bottom);
	}

	/** 设置 内边距 */
	private native void setConfigPadding(long mCore, int left, int top, int right, int bottom);

	public void setConfigPadding(int left, int top, int right, int bottom) {
		coreAssertMainThread();
		this.setConfigPadding(mPtr, left, top, right, bottom);
	}

	/** 设置 信息栏 高度 */
	private native void setConfigInfobarH(long mCore, int screenH, int twoPageW);

	public void setConfigInfobarH(int screenH, int twoPageW) {
		coreAssertMainThread();
		this.setConfigInfobarH(mPtr, screenH, twoPageW);
	}

	/**
	 * The single-argument form sends twoPageW as both the screen height and the two-page width.
	 * For example, setConfigInfobarH(1200) sends (1200, 1200).
	 */
	public void setConfigInfobarH(int twoPageW) {
		coreAssertMainThread();
		this.setConfigInfobarH(mPtr, twoPageW, twoPageW);
	}

	/** 设置 信息栏 字体大小 */
	private native void setConfigInfobarFontSize(long mCore, float n);

	public void setConfigInfobarFontSize(float n) {
		coreAssertMainThread();
		this.setConfigInfobarFontSize(mPtr, n);
	}

	private native void setEventCallback(long mCore, JNIEventCallback cb);

	public void setEventCallback(JNIEventCallback cb) {
		coreAssertMainThread();
		this.setEventCallback(mPtr, cb);
	}

	/** 设置 竖排 */
	private native void setConfigVerticalLayoutMode(long mCore, boolean flag);

	/**
	 * Synchronized, like setConfigBg, while the neighbouring layout setters are not. The public
	 * name differs from the native setConfigVerticalLayoutMode it calls.
	 */
	public synchronized void setConfigIsVerticalLayout(boolean flag) {
		coreAssertMainThread();
		setConfigVerticalLayoutMode(mPtr, flag);
	}

	/** 设置 语言模式 */
	private native void setConfigLanguageMode(long mCore, int mode);

	public void setConfigLanguage(int mode) {
		coreAssertMainThread();
		setConfigLanguageMode(mPtr, mode);
	}

	private native int getLanguageMode(long mCore);

	public int getLanguageMode() {
		coreAssertMainThread();
		return getLanguageMode(mPtr);
	}

	private native void setEnableSerialFullProgress(long mCore, boolean enable);

	public void setEnableSerialFullProgress(boolean enable) {
		coreAssertMainThread();
		setEnableSerialFullProgress(mPtr, enable);
	}

	private native void setEnableBgDivide(long mCore, boolean enable);

	public void setEnableBgDivide(boolean enable) {
		coreAssertMainThread();
		setEnableBgDivide(mPtr, enable);
	}

	private native void setEnableLanguageDetect(long mCore, boolean enable);

	public void setEnableLanguageDetect(boolean enable) {
		coreAssertMainThread();
		setEnableLanguageDetect(mPtr, enable);
	}

	/** 设置 低内存 */
	private native void setConfigLowMemory(long mCore, boolean flag);

	public void setConfigLowMemory(boolean flag) {
		coreAssertMainThread();
		this.setConfigLowMemory(mPtr, flag);
	}

	/**
	 * 设置 效果模式
	 */
	private native void setConfigEffectMode(long mCore, int mode);

	public void setConfigEffectMode(int mode) {
		coreAssertMainThread();
		this.setConfigEffectMode(mPtr, mode);
	}

	/** 设置 当前图像边框宽度 */
	private native void setConfigActiveImageBorder(long mCore, float n);

	public void setConfigActiveImageBorder(float n) {
		coreAssertMainThread();
		this.setConfigActiveImageBorder(mPtr, n);
	}

	private native void setConfigEnableFlag(long mCore, int enableFlag);

	public static native String getFirstLetter(byte[] str, int len);

	public static native String getFileMD5(String filePath);

	public static native BookInfo getFileBookInfo(String fileName);

	public void setConfigEnableFlag(int enableFlag) {
		coreAssertMainThread();
		this.setConfigEnableFlag(mPtr, enableFlag);
	}

	/** 设置 是否启用按键触摸事件 */
	private native void setConfigEnableKeyTouchEvent(long mCore, boolean flag);

	public void setConfigEnableKeyTouchEvent(boolean flag) {
		coreAssertMainThread();
		setConfigEnableKeyTouchEvent(mPtr, flag);
	}

	/** 设置 搜索 摘要 长度 **/
	private native void setSearchSummaryMaxLen(long mCore, int len);

	public void setSearchSummaryMaxLen(int len) {
		coreAssertMainThread();
		setSearchSummaryMaxLen(mPtr, len);
	}

	/**
	 * 设置 水平对齐方式
	 */
	private native void setLayoutHAlign(long mCore, int h);

	/**
	 * Only the ordinal crosses to the engine, so declaration order is the encoding: LEFT is 0,
	 * RIGHT 1, CENTER 2, JUSTIFY 3 and NO 4. Reordering or inserting constants changes the value
	 * the engine receives.
	 */
	public enum LAYOUT_H_ALIGN_ENUM {
		LAYOUT_H_ALIGN_LEFT, LAYOUT_H_ALIGN_RIGHT, LAYOUT_H_ALIGN_CENTER, LAYOUT_H_ALIGN_JUSTIFY, LAYOUT_H_ALIGN_NO
	}

	public void setLayoutHAlign(LAYOUT_H_ALIGN_ENUM h) {
		// No thread assertion is made here. A null h throws NullPointerException at ordinal()
		// before the native call.
		setLayoutHAlign(mPtr, h.ordinal());
	}

	public void setConfigScrollMode(int scrollMode) {
		coreAssertMainThread();
		this.setConfigScrollMode(mPtr, scrollMode);
	}

	private native void setConfigScrollMode(long mCore, int scrollMode);

	public void setConfigScrollSpeed(int scrollSpeed) {
		coreAssertMainThread();
		this.setConfigScrollSpeed(mPtr, scrollSpeed);
	}

	private native void setConfigScrollSpeed(long mCore, int scrollSpeed);

	/**
	 * reloadTurnEffect is synchronized but reloadScrollEffect below is not, so only the first
	 * serializes with drawing and surface calls.
	 */
	public synchronized void reloadTurnEffect() {
		coreAssertMainThread();
		this.reloadTurnEffect(mPtr);
	}

	private native void reloadTurnEffect(long mCore);

	public void reloadScrollEffect() {
		coreAssertMainThread();
		this.reloadScrollEffect(mPtr);
	}

	private native void reloadScrollEffect(long mCore);

	public void reloadPage() {
		coreAssertMainThread();
		// The boolean from the native reload is dropped, so a caller of reloadPage cannot tell
		// from its result whether the reload happened.
		this.reloadPage(mPtr);
	}

	private native boolean reloadPage(long mCore);

	/** 漫画 */
	public JNIGalleryImageInfo getCurGalleryInfo(int pageIndex) {
		coreAssertMainThread();
		// The info object starts with only the page index and is filled by the engine. A false
		// native result turns into null, so callers test for null rather than for an empty object.
		final JNIGalleryImageInfo info = new JNIGalleryImageInfo(pageIndex);
		return getGalleryInfo(mPtr, info) ? info : null;
	}

	private native boolean getGalleryInfo(long mCore, JNIGalleryImageInfo info);

	private native boolean getComicsFramesInfo(long mCore, int pageIndex, JNIComicsFrameInfo info);

	/** 漫画 分格信息 */
	public JNIComicsFrameInfo getComicsFramesInfo(int pageIndex) {
		coreAssertMainThread();
		// Same fill-or-null pattern as getCurGalleryInfo, except that the page index goes as a
		// separate argument and the info object starts empty.
		final JNIComicsFrameInfo info = new JNIComicsFrameInfo();
		return getComicsFramesInfo(mPtr, pageIndex, info) ? info : null;
	}

	private native boolean onNextComicPage(long mCore);

	public boolean onNextComicsPage() {
		coreAssertMainThread();
		return this.onNextComicPage(mPtr);
	}

	private native boolean onPrevComicPage(long mCore);

	public boolean onPrevComicsPage() {
		coreAssertMainThread();
		return this.onPrevComicPage(mPtr);
	}

	public synchronized JNITwsContent[] getTWSContent(String position, int chapIdx, int chaperCnt) {
		coreAssertMainThread();

		// Synchronized, so fetching this content cannot overlap synchronized navigation such as
		// onGotoPosition or onNextChap on the same instance. chapIdx and chaperCnt pass through
		// without any range check.
		return this.getTWSContent(mPtr, position, chapIdx, chaperCnt);
	}

	private native JNITwsContent[] getTWSContent(long mCore, String position, int chapIdx, int chaperCnt);

	/**
	 * 设置 是否显示书籍菜单
	 */
	private native void setShowBookViewMenu(long mCore, boolean flag);

	public void setShowBookViewMenu(boolean flag) {
		coreAssertMainThread();
		this.setShowBookViewMenu(mPtr, flag);
	}

	/**
	 * 标记所有图像需要重绘
	 */
	private native boolean dirtyAllImages(long mCore);

	public void dirtyAllImages() {
		coreAssertMainThread();
		// The native boolean result is dropped; callers only request the redraw marking.
		this.dirtyAllImages(mPtr);
	}

	/** 获得当前书籍信息 */
	private native BookInfo getBookInfo(long mCore);

	public BookInfo getBookInfo() {
		// No thread assertion is made here. A null result leaves the cache empty, so the next call
		// asks the engine again. Once a value is cached, every later call returns that same object
		// without a native call.
		if (mBookInfo == null) {
			mBookInfo = getBookInfo(mPtr);
		}
		return mBookInfo;
	}

	/** 获得当前章名 */
	private native String getChapterNameCur(long mCore);

	public String getChapterNameCur() {
		coreAssertMainThread();

		return getChapterNameCur(mPtr);
	}

	private native String getChapterNameByPageIndex(long mCore, int pageIndex);

	public String getChapterNameByPageIndex(int pageIndex) {
		coreAssertMainThread();
		return getChapterNameByPageIndex(mPtr, pageIndex);
	}

	private native String getChapterNameByPercent(long mCore, float percent);

	public String getChapterNameByPercent(float percent) {
		coreAssertMainThread();
		return getChapterNameByPercent(mPtr, percent);
	}

	private native boolean isContainFeeHtmlCur(long mCore);

	public boolean isContainFeeHtmlCur() {
		coreAssertMainThread();
		return isContainFeeHtmlCur(mPtr);
	}

	private native boolean isHtmlFeePageCur(long mCore);

	public synchronized boolean isHtmlFeePageCur() {
		coreAssertMainThread();
		return isHtmlFeePageCur(mPtr);
	}

	/** 获得当前页码 */
	private native int getPageIndexCur(long mCore);

	public int getPageIndexCur() {
		coreAssertMainThread();
		return getPageIndexCur(mPtr);
	}

	/** 判定 当前页是否为章节末页 */
	private native boolean isChapTailPageCur(long mCore);

	public synchronized boolean isChapTailPageCur() {
		coreAssertMainThread();

		return isChapTailPageCur(mPtr);
	}

	/** 获得当前章index */
	private native int getChapIndexCur(long mCore);

	public int getChapIndexCur() {
		coreAssertMainThread();

		return getChapIndexCur(mPtr);
	}

	/** 获得当前章页码 */
	private native int getChapSubPageIndexCur(long mCore);

	public int getChapSubPageIndexCur() {
		coreAssertMainThread();

		return getChapSubPageIndexCur(mPtr);
	}

	private native void notifyDownloadChapFinish(long mCore, boolean ok);

	/**
	 * 下载章节后，通知下载结果
	 * 
	 * @param isOk
	 *            是否下载完成
	 */
	public synchronized void notifyDownLoadChapFinish(boolean isOk) {
		coreAssertMainThread();

		this.notifyDownloadChapFinish(mPtr, isOk);
	}

	/**
	 * 章节列表下载完成
	 */
	public synchronized void notifyDownLoadChaplistFinish() {
	}

	/**
	 * 上一章
	 */
	private native void onPreChap(long mCore);

	public synchronized void onPrevChap() {
		coreAssertMainThread();

		this.onPreChap(mPtr);
	}

	/** 下一章 */
	private native void onNextChap(long mCore);

	public synchronized void onNextChap() {
		coreAssertMainThread();

		this.onNextChap(mPtr);
	}

	/**
	 * 指定章节
	 * 
	 * @param chapIdx
	 */
	private native boolean onGotoChap(long mCore, int chapIdx);

	public synchronized boolean onGotoChap(int chapIdx) {
		coreAssertMainThread();

		// The chapter and page jump wrappers are synchronized and return the engine's boolean
		// unchanged. No index or range check happens on the Java side.
		return this.onGotoChap(mPtr, chapIdx);
	}

	/** 按章页码 跳转 章 */
	private native boolean onGotoPage(long mCore, int chapPageIdx);

	public synchronized boolean onGotoPage(int chapPageIdx) {
		coreAssertMainThread();

		return onGotoPage(mPtr, chapPageIdx);
	}

	private native boolean onGotoPercent(long mCore, float percent);

	/** 按百分比 跳转 */
	public synchronized boolean onGotoPercent(float percent) {
		coreAssertMainThread();

		// Any float is forwarded; 1.5 or -0.2 reaches the engine as given, and the engine's
		// boolean decides whether the jump took place.
		return this.onGotoPercent(mPtr, percent);
	}

	private native boolean onGotoPosition(long mCore, String position);

	/** 按位置 跳转 */
	public synchronized boolean onGotoPosition(String position) {
		coreAssertMainThread();

		return this.onGotoPosition(mPtr, position);
	}

	private native boolean openPosition(long mCore, String position, boolean flag);

	public synchronized boolean openPosition(String position, boolean flag) {
		coreAssertMainThread();

		return this.openPosition(mPtr, position, flag);
	}

	/**
	 * Java主动调用该方法进行绘制处理
	 */
	private native void onSurfaceDrawFrame(long mCore);

	public synchronized void onSurfaceDrawFrame() {
		coreAssertMainThread();

		// Synchronized with the other surface callbacks, so a frame is never drawn while
		// onSurfaceCreate, onSurfaceChange or onSurfaceDestry holds the same instance lock.
		this.onSurfaceDrawFrame(mPtr);
	}

	/** surface创建时调用此方法 */
	private native void onSurfaceCreate(long mCore);

	public synchronized void onSurfaceCreate() {
		coreAssertMainThread();

		this.onSurfaceCreate(mPtr);
	}

	private native void onSurfaceChange(long mCore, int vW, int vH);

	public synchronized void onSurfaceChange(int vW, int vH) {

		coreAssertMainThread();

		// Sizes of zero or below are rejected before the engine sees them. A 1080 by 0 surface
		// throws IllegalArgumentException with the message ending "width:1080, height:0".
		if (vW <= 0 || vH <= 0) {
			throw (new IllegalArgumentException(String.format("onSurfaceChange width height must > 0, width:%d, height:%d", vW,
					vH)));
		}

		this.onSurfaceChange(mPtr, vW, vH);
	}

	/**
	 * surface销毁时调用此方法
	 */
	private native void onSurfaceDestry(long mCore);

	public synchronized void onSurfaceDestry() {
		coreAssertMainThread();

		this.onSurfaceDestry(mPtr);
	}

	/** 翻页 */
	private native boolean onFliping(long mCore, int startX, int startY, int endX, int endY, float velocityX,
									 float velocityY);

	public boolean onFliping(int startX, int startY, int endX, int endY, float velocityX, float velocityY) {
		coreAssertMainThread();

		// Unlike onScroll and onSingleTap, this gesture wrapper is not synchronized. Once
		// createMainView has relaxed the thread check, it can interleave with synchronized
		// wrappers called from another thread.
		return this.onFliping(mPtr, startX, startY, endX, endY, velocityX, velocityY);
	}

	/** 滚动 */
	private native boolean onScroll(long mCore, int startX, int startY, int endX, int endY, float distanceX,
									float distanceY);

	public synchronized boolean onScroll(int startX, int startY, int endX, int endY, float distanceX, float distanceY) {
		coreAssertMainThread();

		return this.onScroll(mPtr, startX, startY, endX, endY, distanceX, distanceY);
	}

	private native boolean onSingleTap(long mCore, int x, int y);

	public synchronized boolean onSingleTap(int x, int y) {
		coreAssertMainThread();

		return this.onSingleTap(mPtr, x, y);
	}

	private native boolean onLongPress(long mCore, int x, int y);

	public boolean onLongPress(int x, int y) {
		coreAssertMainThread();

		// Not synchronized, like onTwoFingerPress and the two touch-event wrappers below, so these
		// forward straight to the engine without taking the instance lock.
		return this.onLongPress(mPtr, x, y);
	}

	private native boolean onTwoFingerPress(long mCore, int x1, int y1, int x2, int y2);

	public boolean onTwoFingerPress(int x1, int y1, int x2, int y2) {
		coreAssertMainThread();

		return this.onTwoFingerPress(mPtr, x1, y1, x2, y2);
	}

	private native boolean onTouchEventBeforeGST(long mCore, int action, int x, int y, int pointerCount, int pointerId);

	public boolean onTouchEventBeforeGST(int action, int x, int y, int pointerCount, int pointerId) {
		coreAssertMainThread();

		return this.onTouchEventBeforeGST(mPtr, action, x, y, pointerCount, pointerId);
	}

	private native boolean onTouchEventAfterGST(long mCore, int action, int x, int y, int pointerCount, int pointerId);

	public boolean onTouchEventAfterGST(int action, int x, int y, int pointerCount, int pointerId) {
		coreAssertMainThread();

		return this.onTouchEventAfterGST(mPtr, action, x, y, pointerCount, pointerId);
	}

	/** 前进一页 */
	private native void onNextPage(long mCore, int motionDirection, int motionDist);

	public synchronized void onNextPage(int motionDirection, int motionDist) {
		coreAssertMainThread();

		// Direction and distance are forwarded as given. The public name onPrevPage below maps to
		// the native onPrePage.
		this.onNextPage(mPtr, motionDirection, motionDist);
	}

	/** 后退一页 */
	private native void onPrePage(long mCore, int motionDirection, int motionDist);

	public synchronized void onPrevPage(int motionDirection, int motionDist) {
		coreAssertMainThread();

		this.onPrePage(mPtr, motionDirection, motionDist);
	}

	/** 开始添加目录 */
	private native void addCatalogStart(long mCore, int catalogCnt, int innerType);

	public void addCatalogStart(int catalogCnt, int innerType) {
		coreAssertMainThread();
		// Catalog building is spread over start, item, over, clear and updated calls. The Java
		// side keeps no catalog state of its own, so any order between them is enforced, if at
		// all, by the engine.
		this.addCatalogStart(mPtr, catalogCnt, innerType);
	}

	/** 添加目录 */
	private native void addCatalogItem(long mCore, String name, int chapterIdx, int catalogLv, int subPageIdx,
									   boolean isLoaded);

	public void addCatalogItem(String name, int chapterIdx, int catalogLv, int subPageIdx, boolean isLoaded) {
		coreAssertMainThread();
		this.addCatalogItem(mPtr, name, chapterIdx, catalogLv, subPageIdx, isLoaded);
	}

	/** 添加目录完毕 */
	private native void addCatalogOver(long mCore);

	public void addCatalogOver() {
		coreAssertMainThread();

		this.addCatalogOver(mPtr);
	}

	/** 清空目录列表 */
	private native void clearCatalogList(long mCore);

	public void clearCatalogList() {
		coreAssertMainThread();

		this.clearCatalogList(mPtr);
	}

	public void setCatalogUpdated() {
		coreAssertMainThread();

		this.setCatalogUpdated(mPtr);
	}

	private native void setCatalogUpdated(long mCore);

	private native void addCatalogData(long mCore, int catalogCnt, int innerType, String[] catalogName,
									   int[] catalogLv, int[] subPageIdx);

	public void addCatalogData(int catalogCnt, int innerType, String[] catalogName, int[] catalogLv, int[] subPageIdx) {
		coreAssertMainThread();

		// Bulk form: catalogCnt travels with three parallel arrays. Java checks neither that their
		// lengths agree with catalogCnt nor with each other.
		this.addCatalogData(mPtr, catalogCnt, innerType, catalogName, catalogLv, subPageIdx);
	}

	public void setCatalogStatus(boolean status) {
		coreAssertMainThread();
		setCatalogStatus(mPtr, status);
	}

	private native void setCatalogStatus(long mCore, boolean status);

	public Object getCatalogItemByPageIndex(int chapPageIndex) {
		coreAssertMainThread();
		// Returns whatever object the engine builds, typed only as Object, so callers must cast
		// it. The same holds for the position and current-item lookups below.
		return this.getCatalogItemByPageIndex(mPtr, chapPageIndex);
	}

	public Object getCatalogItemByPositon(int lv) {
		coreAssertMainThread();
		return this.getCatalogItemByPosition(mPtr, lv);
	}

	public Object getCatalogItemCur() {
		coreAssertMainThread();
		return this.getCatalogItemCur(mPtr);
	}

	private native Object getCatalogItemByPageIndex(long mCore, int chapPageIndex);

	private native Object getCatalogItemByPosition(long mCore, int lv);

	private native Object getCatalogItemCur(long mCore);

	private native boolean hasCatalogChapter(long mCore, int chapIndex);

	public boolean hasCatalogChapter(int chapIndex) {
		coreAssertMainThread();
		return this.hasCatalogChapter(mPtr, chapIndex);
	}

	private native int getPositionCatalogIndex(long mCore, String position);

	public int getPositionCatalogIndex(String position) {
		coreAssertMainThread();
		return this.getPositionCatalogIndex(mPtr, position);
	}

	/*** 获得 指定章节对应的目录 Index */
	private native int getCatalogIndexByChapterIndexThreadSafety(long mCore, int chapIndex);

	public int getCatalogIndexByChapterIndexThreadSafety(int chapIndex) {
		coreAssertMainThread();
		// Despite the ThreadSafety suffix, these wrappers still pass through coreAssertMainThread,
		// so the same thread rule applies as for the other asserting wrappers.
		return this.getCatalogIndexByChapterIndexThreadSafety(mPtr, chapIndex);
	}

	/*** 获得 指定章节对应的目录个数 */
	private native int getChapterCountByChapterIndexThreadSafety(long mCore, int chapIndex);

	public int getChapterCountByChapterIndexThreadSafety(int chapIndex) {
		coreAssertMainThread();
		return this.getChapterCountByChapterIndexThreadSafety(mPtr, chapIndex);
	}

	/*** 获得 指定目录对应的子章节个数 */
	private native int getChapterCountByCatalogIndexThreadSafety(long mCore, int chapIndex);

	public int getChapterCountByCatalogIndexThreadSafety(int chapIndex) {
		coreAssertMainThread();
		return this.getChapterCountByCatalogIndexThreadSafety(mPtr, chapIndex);
	}

	/*** 获得 指定章节的子章节序号 */
	private native int getChapterSubIndexByChapterIndexThreadSafety(long mCore, int chapIndex);

	public int getChapterSubIndexByChapterIndexThreadSafety(int chapIndex) {
		coreAssertMainThread();
		return this.getChapterSubIndexByChapterIndexThreadSafety(mPtr, chapIndex);
	}

	/** 获取 目录文件 大小 */
	private native int getCatalogFileSize(long mCore, int CatalogIndex);

	public int getCatalogFileSize(int CatalogIndex) {
		coreAssertMainThread();
		// The index is forwarded unchecked, and the returned int is the engine's value as is.
		return getCatalogFileSize(mPtr, CatalogIndex);

	}

	private native int getChapterSubIndexThreadSafety(long mCore, int catalogIndex, int childIndex);

	public int getChapterSubIndexThreadSafety(int catalogIndex, int childIndex) {
		coreAssertMainThread();
		return this.getChapterSubIndexThreadSafety(mPtr, catalogIndex, childIndex);
	}

	private native boolean isCatalogTailByChapterIndexThreadSafety(long mCore, int chapIndex);

	public boolean isCatalogTailByChapterIndexThreadSafety(int chapIndex) {
		coreAssertMainThread();
		return this.isCatalogTailByChapterIndexThreadSafety(mPtr, chapIndex);
	}

	private native boolean isCatalogFirstByChapterIndexThreadSafety(long mCore, int chapIndex);

	public boolean isCatalogFirstByChapterIndexThreadSafety(int chapIndex) {
		coreAssertMainThread();
		return this.isCatalogFirstByChapterIndexThreadSafety(mPtr, chapIndex);
	}

	private native boolean isCatalogTailThreadSafety(long mCore, int catalogIndex, int childIndex);

	public boolean isCatalogTailThreadSafety(int catalogIndex, int childIndex) {
		coreAssertMainThread();
		return this.isCatalogTailThreadSafety(mPtr, catalogIndex, childIndex);
	}

	private native boolean isCatalogFirstThreadSafety(long mCore, int catalogIndex, int childIndex);

	public boolean isCatalogFirstThreadSafety(int catalogIndex, int childIndex) {
		coreAssertMainThread();
		return this.isCatalogFirstThreadSafety(mPtr, catalogIndex, childIndex);
	}

	/** 是否有上一页 */
	private native boolean hasPrevPage(long mCore);

	public boolean hasPrevPage() {
		coreAssertMainThread();
		return hasPrevPage(mPtr);
	}

	/** 是否有下一页 */
	private native boolean hasNextPage(long mCore);

	public boolean hasNextPage() {
		coreAssertMainThread();
		return hasNextPage(mPtr);
	}

	/** 本章是否有上一页 */
	private native boolean hasPrevPageThisChap(long mCore);

	public boolean hasPrevPageThisChap() {
		coreAssertMainThread();
		return hasPrevPageThisChap(mPtr);
	}

	/** 本章是否有下一页 */
	private native boolean hasNextPageThisChap(long mCore);

	public boolean hasNextPageThisChap() {
		coreAssertMainThread();
		return hasNextPageThisChap(mPtr);
	}

	private native boolean hasPrevChap(long mCore);

	/** 是否有上一章 */
	public boolean hasPrevChap() {
		coreAssertMainThread();
		return hasPrevChap(mPtr);
	}

	private native boolean hasNextChap(long mCore);

	/** 是否有下一章 */
	public boolean hasNextChap() {
		coreAssertMainThread();
		return hasNextChap(mPtr);
	}

	// 广告项

	public JNIAdItem[] getCurtPageAdList() {
		coreAssertMainThread();
		// Passes 0 as the absolute page index. isPatchPageCur uses the same 0 for its current-page
		// query, and other indices go through getPageAdList.
		return this.getPageAdList(mPtr, 0);
	}

	public JNIAdItem[] getPageAdList(int pageAbsIndex) {
		coreAssertMainThread();
		return this.getPageAdList(mPtr, pageAbsIndex);
	}

	private native JNIAdItem[] getPageAdList(long mCore, int pageAbsIndex);

	public void setAdItemCallback(JNIAdItemCallback callback) {
		coreAssertMainThread();
		this.setAdItemCallback(mPtr, callback);
	}

	private native void setAdItemCallback(long mCore, JNIAdItemCallback callback);

	private native int getLashAdTypeCur(long mCore);

	public synchronized int getLashAdTypeCur() {
		coreAssertMainThread();
		return this.getLashAdTypeCur(mPtr);
	}

	public static native String convertAdItemToHtml(JNIAdItem item, boolean flag);

	/** 将广告项转换为章节补丁项 */
	public static JNIChapterPatchItem convertAdItemToChapterPatchItem(JNIAdItem item) {
		// Renders the ad with flag false, then wraps the HTML in a patch item keyed by
		// String.valueOf(item.adId), so an adId of 42 gives the key "42". The second field is
		// empty, and the HTML is stored as bytes in the platform default charset. A null HTML
		// string would throw NullPointerException at getBytes.
		String html = convertAdItemToHtml(item, false);
		JNIChapterPatchItem patchItem = new JNIChapterPatchItem(String.valueOf(item.adId), "", html.getBytes());
		// Only forbidSelfPage is copied from the ad; every other patch item field comes from the
		// constructor call above.
		patchItem.forbidSelfPage = item.adForbidSelfPage;
		return patchItem;
	}

	public boolean isDebugAble() {
		// Returns false in this class. Its result is the only input to coreAssertMainThread
		// besides mMainView and mPtr.
		return false;
	}

	/** 是否双页 */
	private native boolean isTwoPage(long mCore);

	public boolean isTwoPage() {
		// No thread assertion is made here. The same holds for isMissingChap, getCatalogCount,
		// getChapterCatalogIndex and isBookOpened, so these never trip the main-thread check, even
		// before createMainView.
		return this.isTwoPage(mPtr);
	}

	public boolean isSupportAdAreaMove() {
		return true;
	}

	/** 是否分页完成 */
	private native boolean getDividePageFinished(long mCore);

	public boolean isDividePageFinished() {
		coreAssertMainThread();
		return this.getDividePageFinished(mPtr);
	}

	/** 是否缺失章节 */
	private native boolean isMissingChap(long mCore, int chapIndex);

	public boolean isMissingChap(int chapIndex) {
		return this.isMissingChap(mPtr, chapIndex);
	}

	// ////////////////////////////////////////////////////////
	// 笔记 Highlight
	private native void exitHighlight(long mCore);

	public void exitHighlight() {
		coreAssertMainThread();
		exitHighlight(mPtr);

	}

	/**
	 * 进入搜索高亮
	 */
	private native void enterSearchHighlight(long mCore, String keyword);

	public void enterSearchHighlight(String key) {
		coreAssertMainThread();
		enterSearchHighlight(mPtr, key);
	}

	private native void exitSearchHighlight(long mCore);

	public void exitSearchHighlight() {
		coreAssertMainThread();
		exitSearchHighlight(mPtr);
	}

	private native void exitSearch(long mCore);

	public void exitSearch() {
		coreAssertMainThread();
		exitSearch(mPtr);
	}

	private native void addSnapshootRequest(long mCore, long threadID, String pos);

	public void addSnapshootRequest(long threadID, String pos) {
		// The snapshot and Tuya wrappers from here through setTuyaStroke skip coreAssertMainThread
		// and are not synchronized. The Java side puts no thread rule on them.
		addSnapshootRequest(mPtr, threadID, pos);
	}

	private native void addSnapshootRequestWithPageIndex(long mCore, long threadID, int pageIndex);

	public void addSnapshootRequestWithPageIndex(long threadID, int pageIndex) {
		addSnapshootRequestWithPageIndex(mPtr, threadID, pageIndex);
	}

	private native void addSnapshootRequestWithPercent(long mCore, long threadID, float percent);

	public void addSnapshootRequestWithPercent(long threadID, float percent) {
		addSnapshootRequestWithPercent(mPtr, threadID, percent);
	}

	private native void clearSnapshootRequest(long mCore);

	public void clearSnapshootRequest() {
		clearSnapshootRequest(mPtr);
	}

	private native void setSnapshootCallback(long mCore, JNISnapshootCallback callback);

	public void setSnapshootCallback(JNISnapshootCallback callback) {
		setSnapshootCallback(mPtr, callback);
	}

	private native void requestMergeSnapshootPosition(long mCore, JNISnapshootPosMergeCallback callback);

	public void requestMergeSnapshootPosition(JNISnapshootPosMergeCallback callback) {
		requestMergeSnapshootPosition(mPtr, callback);
	}

	private native void cancelMergeSnapshootPosition(long mCore);

	public void cancelMergeSnapshootPosition() {
		cancelMergeSnapshootPosition(mPtr);
	}

	// ===========================================Tuya==========================================================
	private native void addSnapshootTuyaRequest(long mCore, long id, String pos, String matchPos);

	public void addSnapshootTuyaRequest(long id, String pos, String matchPos) {
		addSnapshootTuyaRequest(mPtr, id, pos, matchPos);
	}

	private native void deleteTuya(long mCore, String p);

	public void deleteTuya(String p) {
		deleteTuya(mPtr, p);
	}

	private native boolean unregisterAllTuyaItem(long mCore);

	public void unregisterAllTuyaItem() {
		// The native boolean is dropped, so callers of unregisterAllTuyaItem get no success
		// signal.
		unregisterAllTuyaItem(mPtr);
	}

	public boolean addTuyaPoint(int xArry, int yArry, int size, float p, boolean canUp) {
		// Forwards one point per call with its size, float value and canUp flag, and returns the
		// engine's boolean unchanged.
		return addTuyaPoint(mPtr, xArry, yArry, size, p, canUp);
	}

	private native boolean addTuyaPoint(long mCore, int xArry, int yArry, int size, float p, boolean canUp);

	public boolean eraseTuyaPoint(Path path) {
		// The erase region is the filled path intersected with its bounds converted to int. Right
		// and bottom are rounded up: bounds 10.7..20.9 give a clip of 10..21, so the whole path
		// is covered. An empty path yields an empty region.
		Region region = new Region();
		RectF rectf = new RectF();
		path.computeBounds(rectf, true);
		// The (int) cast truncates toward zero. A left of 10.7 becomes 10, but a left of -3.5
		// becomes -3.
		Region clip = new Region((int) rectf.left, (int) rectf.top, (int) Math.ceil(rectf.right),
				(int) Math.ceil(rectf.bottom));
		region.setPath(path, clip);
		return eraseTuyaPoint(mPtr, region);
	}

	private native boolean eraseTuyaPoint(long mCore, Region r);

	public void saveTuyaNote() {
		saveTuyaNote(mPtr);
	}

	private native void saveTuyaNote(long mCore);

	private native boolean registerTuyaItem(long mCore, String id, String pos, String matchPos);

	/**
	 * 注册一项涂鸦项目
	 */
	public void registerTuyaItem(String id, String p, String info) {
		// The third argument, named info here, arrives as the native matchPos. The native boolean
		// is dropped.
		registerTuyaItem(mPtr, id, p, info);
	}

	private native void redrawTuya(long mCore);

	public void redrawTuya() {
		redrawTuya(mPtr);
	}

	private native void setTuyaDataLoader(long mCore, JNITuyaDataLoader loader);

	public void setTuyaDataLoader(JNITuyaDataLoader loader) {
		setTuyaDataLoader(mPtr, loader);
	}

	private native void setTuyaPainter(long mCore, JNITuyaPainter painter);

	public void setTuyaPainter(JNITuyaPainter painter) {
		setTuyaPainter(mPtr, painter);
	}

	private native void setTuyaEditPainter(long mCore, JNITuyaPainter painter);

	public void setTuyaEditPainter(JNITuyaPainter painter) {
		setTuyaEditPainter(mPtr, painter);
	}

	private native boolean setTuyaStroke(long mCore, int color, int angle, int alpha);

	/**
	 * 设置涂鸦笔画
	 * 
	 * @param color
	 *            笔画颜色
	 * @param alpha
	 *            笔画alpha
	 */
	public void setTuyaStroke(int color, int width, int alpha) {
		setTuyaStroke(mPtr, color, width, alpha);
	}

	private native void setThaiBook(long mCore);

	public void setThaiBook() {
		coreAssertMainThread();
		// Unlike the Tuya wrappers just above it, this one asserts the main thread again.
		setThaiBook(mPtr);
	}

	///////////////////////////////////////////////////////////////////

	public String extractHtmlContentAbove(JNIHtmlItem htmlItem, float topY) {
		coreAssertMainThread();
		return extractHtmlContentAbove(mPtr, htmlItem, topY);
	}

	private native String extractHtmlContentAbove(long mCore, JNIHtmlItem htmlItem, float topY);

	/** 重新加载收费页 */
	private native boolean reloadFeeHtml(long mCore, int[] types);

	public boolean reloadFeeHtml(int[] types) {
		coreAssertMainThread();
		// The types array is handed over as is. An empty array is forwarded unchanged, and its
		// meaning is left to the engine.
		return this.reloadFeeHtml(mPtr, types);
	}

	/**
	 * 重新加载章节补丁项
	 */
	private native void reloadChapterPatchItem(long mCore, boolean clearOld);

	public void reloadChapterPatchItem(boolean clearOld) {
		coreAssertMainThread();
		// clearOld is passed through, and whether old items are dropped before reloading is
		// decided by the engine.
		this.reloadChapterPatchItem(mPtr, clearOld);
	}

	private native void setChapterPatchLoadCallback(long mCore, JNIChapterPatchLoadCallback callback);

	public void setChapterPatchLoadCallback(JNIChapterPatchLoadCallback callback) {
		coreAssertMainThread();
		this.setChapterPatchLoadCallback(mPtr, callback);
	}

	private native void insertCover(long mCore, int index, String coverPath);

	public void insertCover(int index, String coverPath) {
		coreAssertMainThread();
		this.insertCover(mPtr, index, coverPath);
	}

	public void insertEpubDownload(String downloadTitle, String downloadUrl) {
		coreAssertMainThread();
		this.insertEpubDownloadTip(mPtr, downloadTitle, downloadUrl);
	}

	private native void insertEpubDownloadTip(long mCore, String downloadTitle, String downloadUrl);

	private native void insertReadLastPage(long mCore, int index, String nextTitle, String nextUrl);

	public void insertReadLastPage(int index, String nextTitle, String nextUrl) {
		coreAssertMainThread();
		this.insertReadLastPage(mPtr, index, nextTitle, nextUrl);
	}

	private native void insertTxtSummary(long mCore, String content);

	public void insertTxtSummary(String summary) {
		coreAssertMainThread();
		this.insertTxtSummary(mPtr, summary);
	}

	/** 删除当前补丁页 */
	private native void removeCurtPatchPage(long mCore);

	public void removeCurtPatchPage() {
		coreAssertMainThread();
		this.removeCurtPatchPage(mPtr);
	}

	/** 是否补丁页 */
	private native boolean isPatchPage(long mCore, int pageAbsIndex);

	public boolean isPatchPage(int pageAbsIndex) {
		coreAssertMainThread();
		return this.isPatchPage(mPtr, pageAbsIndex);
	}

	/** 在当前页插入广告项 */
	private native boolean insertAdItemInCurtPage(long mCore, JNIAdItem[] item);

	public boolean insertAdItemInCurtPage(JNIAdItem[] item) {
		coreAssertMainThread();
		// The array is forwarded whole. Java neither filters null entries nor rejects an empty
		// array.
		return this.insertAdItemInCurtPage(mPtr, item);
	}

	public boolean isPatchPageCur() {
		coreAssertMainThread();
		// Same native as isPatchPage, with 0 as the index, matching the current-page convention of
		// getCurtPageAdList.
		return this.isPatchPage(mPtr, 0);
	}

	private native boolean removePatchPage(long mCore, int pageAbsIndex);

	public boolean removePatchPage(int pageAbsIndex) {
		coreAssertMainThread();
		return this.removePatchPage(mPtr, pageAbsIndex);
	}

	private native boolean isContainChapterPatchCur(long mCore);

	public synchronized boolean isContainChapterPatchCur() {
		coreAssertMainThread();
		return this.isContainChapterPatchCur(mPtr);
	}

	private native boolean isOnlyContainChapterPatchCur(long mCore);

	public synchronized boolean isOnlyContainChapterPatchCur() {
		coreAssertMainThread();
		return this.isOnlyContainChapterPatchCur(mPtr);
	}

	private native void removeDetailPage(long mCore);

	public void removeDetailPage() {
		coreAssertMainThread();
		this.removeDetailPage(mPtr);
	}

	public void setEnablePreload(boolean enable) {
		coreAssertMainThread();
		this.setEnablePreload(mPtr, enable);
	}

	private native void setEnablePreload(long mCore, boolean enable);

	public boolean isCurtPageSupportWriteIdea() {
		coreAssertMainThread();
		// True only when the page's minimum chapter index is not -1 and the engine reports
		// information on the page. The && short-circuits, so a -1 index skips the second native
		// call entirely.
		return this.getPageMinChapterIndex() != -1 && this.isCurtPageHasInfomation();
	}

	private native boolean isCurtPageHasInfomation(long mCore);

	public boolean isCurtPageHasInfomation() {
		coreAssertMainThread();
		return this.isCurtPageHasInfomation(mPtr);
	}

	private native void createHighlight(long mCore, long threadID, int type, int color, int[] src1, MarkResult result);

	public void createHighlight(long threadID, int type, int color, int[] src1, MarkResult result) {
		coreAssertMainThread();
		// src1 and result are handed to the engine together with the id, type and colour. Nothing
		// on the Java side checks the array or the result object first.
		this.createHighlight(mPtr, threadID, type, color, src1, result);
	}

	private native void editHighlightItem(long mCore, long threadID, int type, int color);

	public void editHighlightItem(long threadID, int type, int color) {
		coreAssertMainThread();
		this.editHighlightItem(mPtr, threadID, type, color);
	}

	/**
	 * 是否正在拖动翻页
	 */
	private native boolean isDraggingPage(long mCore);

	public boolean isDraggingPage() {
		coreAssertMainThread();
		return this.isDraggingPage(mPtr);
	}

	/**
	 * 获取选中区域
	 */
	private native void getSelectRectF(long mCore, RectF rect);

	public RectF getSelectRectF() {
		coreAssertMainThread();
		// A fresh RectF starts as all zeros from its constructor, is passed to the engine to fill,
		// and is returned in every case, never null. A rectangle the engine leaves untouched
		// therefore comes back as 0,0,0,0.
		RectF rect = new RectF();
		getSelectRectF(mPtr, rect);
		return rect;
	}

	/**
	 * 取得 TTS 朗读内容
	 */
	private native JNIPositionContent[] getTTSContent(long mCore, String posNeedSet, int unit_index, int units);

	public JNIPositionContent[] getTTSContent(String posNeedSet, int unit_index, int units) {
		coreAssertMainThread();
		// Unsynchronized, while the mark, clear, start and stop TTS wrappers below are
		// synchronized on the instance.
		return this.getTTSContent(mPtr, posNeedSet, unit_index, units);
	}

	/** 发送高亮 Mark */
	private native void addTTSMark(long mCore, String posStart, String posEnd, boolean scrollNext);

	public synchronized void addTTSMark(String posStart, String posEnd, boolean scrollNext) {
		coreAssertMainThread();
		// Synchronized, so placing a TTS mark cannot run at the same time as drawing, surface
		// changes or page navigation on this instance.
		this.addTTSMark(mPtr, posStart, posEnd, scrollNext);
	}

	private native void clrTTSMark(long mCore);

	public synchronized void clrTTSMark() {
		coreAssertMainThread();
		this.clrTTSMark(mPtr);
	}

	private native void stopTTS(long mCore);

	public synchronized void stopTTS() {
		coreAssertMainThread();
		this.stopTTS(mPtr);
	}

	private native void startTTS(long mCore);

	public synchronized void startTTS() {
		coreAssertMainThread();
		this.startTTS(mPtr);
	}

	private native void setConfigTTSHighlightShown(long mCore, boolean shown);

	/** 是否点亮光带 */
	public synchronized void setConfigTTSHighlightShown(boolean shown) {
		coreAssertMainThread();
		this.setConfigTTSHighlightShown(mPtr, shown);
	}

	private native void setEnableAdMode(long mCore, boolean enable);

	/**
	 * 启动广告模式
	 * 
	 * @param enable
	 */
	public void setEnableAdMode(boolean enable) {
		coreAssertMainThread();
		this.setEnableAdMode(mPtr, enable);
	}

	private native void setEnablePageTurnScrollAction(long mCore, boolean enable);

	/** 翻页触发滚屏动作 */
	public void setEnablePageTurnScrollAction(boolean enable) {
		coreAssertMainThread();
		this.setEnablePageTurnScrollAction(mPtr, enable);
	}

	public synchronized void onRefreshPage(boolean isInit) {
		coreAssertMainThread();
		// Synchronized, like onRefreshInfobar below. isInit is forwarded unchanged.
		this.onRefreshPage(mPtr, isInit);
	}

	private native void onRefreshPage(long mCore, boolean isInit);

	private native void onRefreshInfobar(long mCore);

	public synchronized void onRefreshInfobar() {
		coreAssertMainThread();
		this.onRefreshInfobar(mPtr);
	}

	public native static String createPosition(int chapIndex, int offset, boolean isInfobarCorret);

	public static native int comparePosition(String pos1, String pos2);

	private native void onStopAutoScroll(long mCore);

	public void onStopAutoScroll() {
		coreAssertMainThread();
		this.onStopAutoScroll(mPtr);
	}

	private native void onSuspendAutoScroll(long mCore);

	public void onSuspendAutoScroll() {
		coreAssertMainThread();
		this.onSuspendAutoScroll(mPtr);
	}

	private native void onTryStartAutoScroll(long mCore);

	public void onTryStartAutoScroll() {
		coreAssertMainThread();
		this.onTryStartAutoScroll(mPtr);
	}

	private native void onResumeAutoScroll(long mCore);

	public void onResumeAutoScroll() {
		coreAssertMainThread();
		this.onResumeAutoScroll(mPtr);
	}

	private native void cancelOpen(long mCore);

	public void cancelOpen() {
		coreAssertMainThread();
		cancelOpen(mPtr);
	}

	public static native boolean extractCover(String path, String temp);

	private native String getPageContent(long mCore);

	private native String getPositionContent(long mCore);

	public String getPageContent() {
		coreAssertMainThread();
		return getPageContent(mPtr);
	}

	public String getPositionContent() {
		coreAssertMainThread();
		return getPositionContent(mPtr);
	}

	public native static boolean isStringParticiple(long mCore, String source_sentence);

	public boolean isStringParticiple(String sentence) {
		coreAssertMainThread();
		// 只取前 20 个字符判断
		String source = sentence.length() > 20 ? sentence.substring(0, 20) : sentence;
		// String.length counts UTF-16 code units. A 35-unit sentence reaches the engine as its
		// first 20 units, one of 20 or fewer passes unchanged, and a null sentence throws
		// NullPointerException before the native call.
		return isStringParticiple(mPtr, source);
	}

	public static native boolean checkEbk3ChapCRC(String path);

	private native void addHighlightItem(long mCore, long threadID, int type, String startPos, String endPos);

	/**
	 * 添加一项高亮项目
	 * 
	 * @param threadID
	 * @param startPos
	 * @param endPos
	 */
	public void addHighlightItem(long threadID, int type, String startPos, String endPos) {
		coreAssertMainThread();
		// The id, type and both positions are forwarded as given. Java does not check that
		// startPos precedes endPos.
		addHighlightItem(mPtr, threadID, type, startPos, endPos);
	}

	private native void setGalleryIndex(long mCore, int index, int count);

	/** 设置 画廊 序号 */
	public void setGalleryIndex(int index, int count) {
		coreAssertMainThread();
		this.setGalleryIndex(mPtr, index, count);
	}

	public static native boolean loadJianFanTableFromFile();

	public static native void setJianFanDir(String path);

	private native String getGraphKeywordContent(long mCore, long threadID);

	/**
	 * 获取 GraphKeyword 内容
	 * 
	 * @param threadID
	 *            项ID
	 * @return 内容
	 */
	public String getGraphKeywordContent(long threadID) {
		coreAssertMainThread();
		return getGraphKeywordContent(mPtr, threadID);
	}

	private native void clearHighlightItems(long mCore);

	/**
	 * 清除所有高亮项目
	 */
	public void clearHighlightItems() {
		coreAssertMainThread();
		clearHighlightItems(mPtr);
	}

	private native void unregisterAllHighlightItem(long mCore);

	/**
	 * 注销所有高亮项目
	 */
	public void unregisterAllHighlightItem() {
		coreAssertMainThread();
		unregisterAllHighlightItem(mPtr);
	}

	private native void registerHighlightItem(long mCore, long threadID, int type, String startPos, String endPos);

	/**
	 * 注册一项高亮项目
	 * 
	 * @param threadID
	 * @param startPos
	 * @param endPos
	 */
	public void registerHighlightItem(long threadID, int type, String startPos, String endPos) {
		coreAssertMainThread();
		// Same arguments as addHighlightItem, but it goes to the native registration call instead.
		registerHighlightItem(mPtr, threadID, type, startPos, endPos);
	}

	private native void setOpenGraphKeywordMode(long mCore, boolean open);

	/** 开启GraphKeyword模式 */
	public void setOpenGraphKeywordMode(boolean openGraphKeywordMode) {
		coreAssertMainThread();
		setOpenGraphKeywordMode(mPtr, openGraphKeywordMode);
	}

	private native void setChapterGraphKeywordCallback(long mCore, JNIChapterGraphKeywordCallback callback);

	/** 设置 GraphKeyword 回调 */
	public void setChapterGraphKeywordCallback(JNIChapterGraphKeywordCallback callback) {
		coreAssertMainThread();
		this.setChapterGraphKeywordCallback(mPtr, callback);
	}

	private native void refreshGraphKeywordHighLight(long mCore);

	/** 刷新 GraphKeyword 高亮 */
	public void refreshGraphKeywordHighLight() {
		coreAssertMainThread();
		this.refreshGraphKeywordHighLight(mPtr);
	}

	private native void setChapterTWSDataCallback(long mCore, JNIChapterTWSDataCallback callback);

	public void setChapterTWSDataCallback(JNIChapterTWSDataCallback callback) {
		coreAssertMainThread();
		this.setChapterTWSDataCallback(mPtr, callback);
	}

	private native void setNetMaxChapterIndex(long mCore, int netMaxChapterIndex);

	public void setNetMaxChapterIndex(int netMaxChapterIndex) {
		coreAssertMainThread();
		this.setNetMaxChapterIndex(mPtr, netMaxChapterIndex);
	}

	private native boolean appendEpub(long mCore, String publishPath);

	public boolean appendEpub(String publishPath) {
		coreAssertMainThread();
		// Only this instance's handle and the path are passed. The static appendEpubFile below
		// works by path and book key instead, under the class lock.
		return this.appendEpub(mPtr, publishPath);
	}

	public synchronized static native boolean appendEpubFile(String publishPath, String bookUniqueKey);

	private native boolean appendChap(long mCore, String srcChap, ZLError err);

	public boolean appendChap(String srcChap, ZLError err) {
		coreAssertMainThread();
		// err is passed to the native call along with the source, and the boolean result is
		// returned unchanged.
		return this.appendChap(mPtr, srcChap, err);
	}

	private native boolean isInSearchHighlight(long mCore);

	public boolean isInSearchHighlight() {
		coreAssertMainThread();
		return this.isInSearchHighlight(mPtr);
	}

	private native int getCatalogCount(long mCore);

	/**
	 * 获取目录Item数量
	 */
	public int getCatalogCount() {
		return getCatalogCount(mPtr);
	}

	private native int getBookPageCount(long mCore);

	/**
	 * 获取当前书总页数
	 */
	public int getBookPageCount() {
		coreAssertMainThread();
		return getBookPageCount(mPtr);
	}

	/**
	 * 获取位置的章节序号
	 */
	public static native int getPositionChapIndex(String pos);

	public static native int getPositionChapIndexContainNegative(String pos);

	private native int getHighlightParagraphSrcOff(long mCore);

	public int getHighlightParagraphSrcOff() {
		coreAssertMainThread();
		return getHighlightParagraphSrcOff(mPtr);
	}

	private native int getHighlightParagraphChapterIndex(long mCore);

	public int getHighlightParagraphChapterIndex() {
		coreAssertMainThread();
		return getHighlightParagraphChapterIndex(mPtr);
	}

	private native int getHighlightParagraphID(long mCore);

	public int getHighlightParagraphID() {
		coreAssertMainThread();
		return getHighlightParagraphID(mPtr);
	}

	private native boolean highlightParagraph(long mCore, int paragraphId);

	public boolean highlightParagraph(int paragraphId) {
		coreAssertMainThread();
		return highlightParagraph(mPtr, paragraphId);
	}

	private native boolean highlightSelectParagraph(long mCore, int paragraphId);

	public boolean highlightSelectParagraph(int paragraphId) {
		coreAssertMainThread();
		return highlightSelectParagraph(mPtr, paragraphId);
	}

	private native boolean highlightSelectBetween(long mCore, String startPos, String endPos);

	public boolean highlightSelectBetween(String startPos, String endPos) {
		coreAssertMainThread();
		return highlightSelectBetween(mPtr, startPos, endPos);
	}

	private native boolean highlightSect(long mCore, float x, float y);

	public boolean highlightSect(float x, float y) {
		coreAssertMainThread();
		return highlightSect(mPtr, x, y);
	}

	private native float getHighlightStartPercentInChapter(long mCore);

	public float getHighlightStartPercentInChapter() {
		coreAssertMainThread();
		return getHighlightStartPercentInChapter(mPtr);
	}

	private native float getHighlightEndPercentInChapter(long mCore);

	public float getHighlightEndPercentInChapter() {
		coreAssertMainThread();
		return getHighlightEndPercentInChapter(mPtr);
	}
	
    private native String getHighlightPosition(long mCore, boolean isStart);

    public String getHighlightPosition(boolean isStart) {
        coreAssertMainThread();
        return getHighlightPosition(mPtr, isStart);
    }

	private native boolean isPositionInCurPage(long mCore,String position);

	public boolean isPositionInCurPage(String position) {
		coreAssertMainThread();
		return isPositionInCurPage(mPtr, position);
	}

	private native boolean isTempChapterCur(long mCore);

	public boolean isTempChapterCur() {
		coreAssertMainThread();
		return isTempChapterCur(mPtr);
	}

	private native boolean isTempChapterPosition(long mCore, String position);

	public boolean isTempChapterPosition(String position) {
		coreAssertMainThread();
		return isTempChapterPosition(mPtr, position);
	}

	private native void searchText(long mCore, String word, String endPosition, int maxSearchLen);

	/**
	 * 全书搜索
	 * 
	 * @param word
	 *            搜索词
	 * @param fromPosition
	 *            起始位置
	 * @param maxSearchLen
	 *            最大搜索长度
	 */
	public void searchText(String word, String fromPosition, int maxSearchLen) {
		coreAssertMainThread();
		// The maximum search length is forwarded without any bound check.
		this.searchText(mPtr, word, fromPosition, maxSearchLen);
	}

	private native void setSearchCallback(long mCore, JNISearchCallback callback);

	public void setSearchCallback(JNISearchCallback callback) {
		coreAssertMainThread();
		this.setSearchCallback(mPtr, callback);
	}

	private native void insertRecomend(long mCore, String recommendHtmlContent, int index, int progressPercent);

	public synchronized void insertRecomend(String recommendHtmlContent, int index, int progressPercent) {
		coreAssertMainThread();
		// Synchronized, like insertTempChapter and removeTempChapter below, so these
		// page-inserting calls serialize with drawing and navigation on the instance.
		this.insertRecomend(mPtr, recommendHtmlContent, index, progressPercent);
	}

	private native void insertTempChapter(long mCore, String chapterContent, int index, int chapIndex);

	public synchronized void insertTempChapter(String chapterContent, int srcBookIndex, int index) {
		coreAssertMainThread();
		this.insertTempChapter(mPtr, chapterContent, srcBookIndex, index);

	}

	private native void removeTempChapter(long mCore, int chapterIndex);

	public synchronized void removeTempChapter(int chapterIndex) {
		coreAssertMainThread();
		this.removeTempChapter(mPtr, chapterIndex);
	}

	private native boolean insertDetailPage(long mCore, int chapterIndex, JNIAdItem item);

	public boolean insertDetailPage(int percent, JNIAdItem content) {
		coreAssertMainThread();
		return this.insertDetailPage(mPtr, percent, content);
	}

	private native void setResDownloader(long mCore, ResDownloader resDownloader);

	public void setResDownloader(ResDownloader resDownloader) {
		coreAssertMainThread();
		this.setResDownloader(mPtr, resDownloader);
	}

	private native boolean onHighlightPrevPage(long mCare);

	public boolean onHighlightPrevPage() {
		coreAssertMainThread();
		return this.onHighlightPrevPage(mPtr);
	}

	private native boolean onHighlightNextPage(long mCare);

	public boolean onHighlightNextPage() {
		coreAssertMainThread();
		return this.onHighlightNextPage(mPtr);
	}

	private native boolean highlightTo(long mCare, float motionY, float motionX, boolean needRefresh);

	public boolean highlightTo(float motionY, float motionX, boolean needRefresh) {
		coreAssertMainThread();
		// Note the argument order: motionY comes before motionX, both here and in the native
		// declaration.
		return this.highlightTo(mPtr, motionY, motionX, needRefresh);
	}

	private native void notifyResDownloadOver(long mCare, int restype);

	public void notifyResDownloadOver(int type) {
		coreAssertMainThread();
		this.notifyResDownloadOver(mPtr, type);
	}

	private native boolean highlightRect(long mCare, float top, float left, float right, float bottom, boolean isInline);

	public boolean highlightRect(float top, float left, float right, float bottom, boolean isInline) {
		coreAssertMainThread();
		return this.highlightRect(mPtr, top, left, right, bottom, isInline);

	}

	private native boolean highlightPoint(long mCare, float x, float y);

	public boolean highlightPoint(float x, float y) {
		coreAssertMainThread();
		return this.highlightPoint(mPtr, x, y);
	}

	private native boolean onDoubleTap(long mCare, int x, int y);

	public boolean onDoubleTap(int x, int y) {
		coreAssertMainThread();
		return this.onDoubleTap(mPtr, x, y);
	}

	private native boolean onKey(long mCare, int keyCode, int KeyAction, int arg);

	public boolean onKey(int keyCode, int keyAction , int arg) {
		coreAssertMainThread();
		// The three-argument form forwards keyCode, keyAction and arg unchanged.
		return this.onKey(mPtr, keyCode, keyAction, arg );
	}

	public boolean onKey(int keyCode, int keyAction) {
		coreAssertMainThread();
		// The two-argument form sends 0 as arg.
		return this.onKey(mPtr, keyCode, keyAction, 0);
	}

	private native int getBookSize(long mCare);

	public int getBookSize() {
		coreAssertMainThread();
		return this.getBookSize(mPtr);
	}

	private native void getLastError(long mCare, ZLError error);

	public ZLError getLastError() {
		coreAssertMainThread();
		// A new ZLError is created on each call and filled by the native method. Each caller gets
		// its own object, and an earlier result is never overwritten.
		ZLError error = new ZLError();
		this.getLastError(mPtr, error);
		return error;
	}

	private native void getOpenError(long mCare, ZLError error);
	public ZLError getOpenError() {
		coreAssertMainThread();
		// Same fresh-object pattern as getLastError, but filled from the native open-error query.
		ZLError error = new ZLError();
		this.getOpenError(mPtr, error);
		return error;
	}

	private native int getChapterWordCount(long mCare, int chapterIndex);

	public int getChapterWordCount(int chapterIndex) {
		coreAssertMainThread();
		return this.getChapterWordCount(mPtr, chapterIndex);
	}

	private native String getChapterNameByPosition(long mCore, String pos);

	public String getChapterNameByPosition(String pos) {
		coreAssertMainThread();
		return this.getChapterNameByPosition(mPtr, pos);
	}

	private native String getHighlightContent(long mCore, long threadID, int type);

	public String getHighlightContent(int threadID, int type) {
		coreAssertMainThread();
		// threadID is an int in this wrapper and widens to the native long parameter.
		return this.getHighlightContent(mPtr, threadID, type);
	}

	private native String getHighlightContentByPos(long mCore, String startPos, String endPos);

	public String getHighlightContentByPos(String startPos, String endPos) {
		coreAssertMainThread();
		return this.getHighlightContentByPos(mPtr, startPos, endPos);
	}

	private native void deleteHighlightItem(long mCore, long threadID, int type);

	/**
	 * 删除一项高亮项目
	 * 
	 * @param threadID
	 */
	public void deleteHighlightItem(long threadID, int type) {
		coreAssertMainThread();
		deleteHighlightItem(mPtr, threadID, type);
	}

	private native String getPageMaxPosition(long mCore);

	public String getPageMaxPosition() {
		coreAssertMainThread();
		return getPageMaxPosition(mPtr);
	}

	private native String getPageMinPosition(long mCore);

	public String getPageMinPosition() {
		coreAssertMainThread();
		return getPageMinPosition(mPtr);
	}

	private native int getPageMinChapterIndex(long mCore);

	public int getPageMinChapterIndex() {
		coreAssertMainThread();
		return getPageMinChapterIndex(mPtr);
	}
	
	private native int getPageMaxChapterIndex(long mCore);

	public int getPageMaxChapterIndex() {
		coreAssertMainThread();
		return getPageMaxChapterIndex(mPtr);
	}

	private native float getPageMinPercentInChapter(long mCore);

	public float getPageMinPercentInChapter() {
		coreAssertMainThread();
		return getPageMinPercentInChapter(mPtr);
	}

	private native float getPageMaxPercentInChapter(long mCore);

	public float getPageMaxPercentInChapter() {
		coreAssertMainThread();
		return getPageMaxPercentInChapter(mPtr);
	}

	private native float getPageStartPercentInBook(long mCore);

	public float getPageStartPercentInBook() {
		coreAssertMainThread();
		return getPageStartPercentInBook(mPtr);
	}

	private native float getPageEndPercentInBook(long mCore);

	public float getPageEndPercentInBook() {
		coreAssertMainThread();
		return getPageEndPercentInBook(mPtr);
	}

	private native float getPageStartPercentInChapter(long mCore);

	private native float getPageEndPercentInChapter(long mCore);

	private native JNICatalogProgress getPageStartCatalogProgress(long mCore);

	public JNICatalogProgress getPageStartCatalogProgress() {
		coreAssertMainThread();
		return getPageStartCatalogProgress(mPtr);
	}

	private native JNICatalogProgress getPageEndCatalogProgress(long mCore);

	public JNICatalogProgress getPageEndCatalogProgress() {
		coreAssertMainThread();
		return getPageEndCatalogProgress(mPtr);
	}

	public static native RectF[] getPageStartEndLineRect(long mCore);

	public RectF[] getPageStartEndLineRect() {
		coreAssertMainThread();
		return getPageStartEndLineRect(mPtr);
	}

	private native int getPageTailCharIndexInPosition(long mCore, String startPos, String endPos);

	public int getPageTailCharIndexInPosition(String startPos, String endPos) {
		coreAssertMainThread();
		return getPageTailCharIndexInPosition(mPtr, startPos, endPos);
	}

	private native float getPositionPercent(long mCore);

	public float getPositionPercent() {
		coreAssertMainThread();
		return getPositionPercent(mPtr);
	}
	
	private native String getPosition(long mCore, boolean isNeedOffset);

	public String getPosition() {
		coreAssertMainThread();
		// getPosition sends isNeedOffset false, and getRealPosition below sends true. The two
		// differ only in that flag.
		return this.getPosition(mPtr, false);
	}
	
	public String getRealPosition() {
		coreAssertMainThread();
		return this.getPosition(mPtr, true);
	}

	private native int getReadStatus(long mCore);

	/** 阅读状态 */
	public JNIEnum.ReadStatus getReadStatus() {
		coreAssertMainThread();
		// Maps the native int: 1 is HandScroll, 2 is AutoScroll and 3 is Select. 0, negatives and
		// any other value fall through to Read, so an unknown code shows up as Read.
		switch (getReadStatus(mPtr)) {
			case 1:
				return JNIEnum.ReadStatus.HandScroll;
			case 2:
				return JNIEnum.ReadStatus.AutoScroll;
			case 3:
				return JNIEnum.ReadStatus.Select;
			default:
				return JNIEnum.ReadStatus.Read;
		}
	}

	public static String getPinYinStr(String str) {
		try {
			// Encodes str as GBK and passes the bytes with their length to getFirstLetter. Any
			// Throwable, including UnsupportedEncodingException or a NullPointerException for a
			// null str, is printed and turned into an empty string. A null from getFirstLetter is
			// returned as null.
			final byte[] temp = str.getBytes("GBK");
			return getFirstLetter(temp, temp.length);
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	private native void getHighlightRectF(long mCore, long threadID, int type, RectF rectF);

	public RectF getHighlightRectF(long threadID, int type) {
		coreAssertMainThread();
		// Same zero-initialized fill pattern as getSelectRectF. The returned RectF is never null.
		RectF rectF = new RectF();
		getHighlightRectF(mPtr, threadID, type, rectF);
		return rectF;
	}

	private native boolean isHighlightOverlap(long mCore, int type);

	/**
	 * 检查是否有重叠的高亮
	 * 
	 * @param type
	 *            高亮类型
	 * @return 是否有重叠
	 */
	public boolean isHighlightOverlap(int type) {
		coreAssertMainThread();
		return isHighlightOverlap(mPtr, type);
	}

	private native long[] findHighlightInCurtPage(long mCore, int type);

	/**
	 * 查找当前页的所有高亮
	 * 
	 * @param type
	 *            高亮类型
	 * @return 所有同类型高亮项目的ID
	 */
	public long[] findHighlightInCurtPage(int type) {
		coreAssertMainThread();
		// The id array comes straight from the engine, and Java neither copies nor sorts it.
		return findHighlightInCurtPage(mPtr, type);
	}
	
	private native long[] deleteHighlightOverlap(long mCore, int type);

	/**
	 * 删除重叠的高亮
	 * 
	 * @param type
	 *            高亮类型
	 * @return 所有要删除的高亮项目的ID
	 */
	public long[] deleteHighlightOverlap(int type) {
		coreAssertMainThread();
		return deleteHighlightOverlap(mPtr, type);
	}

	private native int getChapterCatalogIndex(long mCore, int chapterIndex);

	public int getChapterCatalogIndex(int chapterIndex) {
		// No thread assertion is made here, unlike the neighbouring chapter lookups.
		return getChapterCatalogIndex(mPtr, chapterIndex);
	}

	private native Bitmap getBgBitmap(long mCore);

	public Bitmap getBgBitmap() {
		coreAssertMainThread();
		return getBgBitmap(mPtr);
	}

	private native Bitmap getFontBitmap(long mCore);

	public Bitmap getFontBitmap() {
		coreAssertMainThread();
		return getFontBitmap(mPtr);
	}
	
	private native void setUseNewHighLighterStyle(long mCore, boolean use);

	public void setUseNewHighLighterStyle(boolean use) {
		coreAssertMainThread();
		this.setUseNewHighLighterStyle(mPtr, use);
	}
	
	private native void setHighlighterTurnPageTime(long mCore, int time);

	public void setHighlighterTurnPageTime(int turndelay) {
		coreAssertMainThread();
		this.setHighlighterTurnPageTime(mPtr, turndelay);
	}

	private native void setHighlighterTurnPageCountLimit(long mCore, int limit);

	public void setHighlighterTurnPageCountLimit(int limit) {
		// No thread assertion is made here, while the turn-page time setter just above asserts.
		this.setHighlighterTurnPageCountLimit(mPtr, limit);
	}
	
	private native void setPageTurnAnimationTime(long mCore, int time);

	public void setPageTurnAnimationTime(int time) {
		coreAssertMainThread();
		this.setPageTurnAnimationTime(mPtr, time);
	}
	
	private native void setForceFullscreenBgContainLayout(long mCore, boolean flag);

	public void setForceFullscreenBgContainLayout(boolean flag) {
		coreAssertMainThread();
		this.setForceFullscreenBgContainLayout(mPtr, flag);
	}
	
	private native String readStringFromTxt(long mCore, int start, int max, boolean isUTF16);

	public String readStringFromTxt(int start, int max, boolean isUTF16) {
		coreAssertMainThread();
		// start, max and the UTF-16 flag are forwarded unchanged, with no range check on the Java
		// side.
		return this.readStringFromTxt(mPtr, start, max, isUTF16);
	}
	
	private native boolean getBookOpened(long mCore);

	public boolean isBookOpened() {
		// No thread assertion is made here, so the open state can be read from any thread. After
		// close, the call passes 0 as the handle.
		return getBookOpened(mPtr);
	}

	private native String getTwsParaPosition(long mCore, long index, long offsetBegin, long offsetEnd);

	public synchronized String getTwsParaPosition(long index, long offsetBegin, long offsetEnd) {
		coreAssertMainThread();
		// Synchronized, and the three longs pass straight through to the native call.
		return this.getTwsParaPosition(mPtr, index, offsetBegin, offsetEnd);
	}
	
	public native static String escHtmlText(String content);
	
	public native static String convertStrFanJian(String content, int mode);

	private native long getTokenExpireTime(long mCore, int tokenType);

	public long getTokenExpireTime(int tokenType) {
		coreAssertMainThread();
		return this.getTokenExpireTime(mPtr, tokenType);
	}

	private native void setTokenLoader(long mCore, JNITokenLoader loader);

	public void setTokenLoader(JNITokenLoader loader) {
		coreAssertMainThread();
		this.setTokenLoader(mPtr, loader);
	}

	private native String[] getUnSupportFonts(long mCore);

	public String[] getUnSupportFonts() {
		coreAssertMainThread();
		return this.getUnSupportFonts(mPtr);
	}

	public static native int guessTxtFileEncoding(String path, int len);

	private native void setActionTrigger(long mCore, int action, float left, float top, float right, float bottom);

	private native void setActionVisibility(long mCore, int action, boolean visible);

	public void setActionVisibility(int action, boolean visible) {
		coreAssertMainThread();
		this.setActionVisibility(mPtr, action, visible);
	}

	private native void setGestureArea(long mCore, int areaType, int[] areas, int[] actions, int[] extras);

	public void setGestureArea(int areaType, int[] areas, int[] actions, int[] extras) {
		coreAssertMainThread();
		// The area type travels with three parallel arrays, and Java does not compare their
		// lengths.
		this.setGestureArea(mPtr, areaType, areas, actions, extras);
	}

	public static native void setMinMoveDistance(int distance);

	public void setTouchMinMoveDistance(int distance) {
		coreAssertMainThread();
		// Sets the distance in two places: first the engine-wide value through the static native,
		// then the current MainView if there is one.
		setMinMoveDistance(distance);
		// Reading mMainView into a local once keeps the null check and the call on the same
		// reference.
		MainView view = mMainView;
		if (view != null) {
			view.setMinMoveDistance(distance);
		}
	}

}
