package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import util.StringUtil;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.fileDownload.UI.ActivityAllFontDialog;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.setting.ui.ActivitySettingDefault;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowReadTTS;
import com.torbedor.iReader.ui.window.WindowReadTTSTimeOut;
import com.torbedor.read.R;
import java.util.ArrayList;
import java.util.HashMap;

import book.BookSource;
import callback.ReadCallback;
import locale.LocaleUtil;
import menu.MenuManager;
import note.NoteKeyUtil;
import note.NoteSyncManager;
import app.reader.BookImagePopup;
import skin.SkinHelper;
import tts.TtsController;
import ttswindow.TimeOutListener;
import ttswindow.TtsListener;
import ttswindow.TtsListener.Engine;

@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase
        implements JNIEventCallback, JNITokenLoader, ReadCallback, JNIChapterGraphKeywordCallback {

    public int lastChapterIndex = -1;

    /**
     * 弹出设置页面
     */
    public void openSettings() {
        BEvent.firebaseEvent("book_read_click", "book_more_setting",
                String.valueOf(mBookSource.mBook.mBookID), mBookSource.mBook.mName);
        refreshView();
        // The settings page opens 300 ms after the relayout request. Its result returns with
        // request code 17.
        mHandler.postDelayed(() -> {
            Intent intent = new Intent(Activity_BookBrowser_TXT.this, ActivitySettingDefault.class);
            intent.putExtra("SetType", 1);
            startActivityForResult(intent, 17);
            Util.overridePendingTransition(Activity_BookBrowser_TXT.this, R.anim.push_left_in, R.anim.push_left_out);
        }, 300);
    }

    public int endChapter = -1;

    public MenuManager mMenuManager;
    public BroadcastReceiver mReceiver;
    public int mBookType;
    public BookImagePopup mAnnotationHandler;
    public float mScale;

    public BroadcastReceiver mReceiverFontChang;

    private void registerFontChangeReceiver() {
        mReceiverFontChang = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.torbedor.iReader.read.font_changed".equals(intent.getAction())) {
                    try {
                        restoreFontFamily(Activity_BookBrowser_TXT.this);
                        setNotifyRefresh(Activity_BookBrowser_TXT.this, true);
                        // The config is pushed to the core at once only while the font dialog is
                        // in front. Otherwise only the refresh flag is set.
                        if (APP.getCurrActivity() instanceof ActivityAllFontDialog) {
                            if (mCore != null) {
                                mCore.applyConfigChange();
                            }
                            if (mBookView != null) {
                                refreshView();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("com.torbedor.iReader.read.font_changed");
        // Registered with LocalBroadcastManager, so only in-process broadcasts arrive. It must be
        // unregistered through the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiverFontChang, intentFilter);
    }

    /**
     * 注册监听 时间改变
     */
    private void registerTimeReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Time ticks arrive once a minute and only to receivers registered in code.
                // Battery changes are sticky, so the current level is delivered as soon as this is
                // registered.
                if (Intent.ACTION_TIME_TICK.equals(action)) {
                    getCurrentTime(Activity_BookBrowser_TXT.this).setToNow();
                    // The core instance takes the value only when no book is open or the book is
                    // ready. Otherwise the static setter stores it for later.
                    if (mCore != null && (mBookSource == null || mBookSource.isReady())) {
                        // Formats as 24-hour hours and minutes, for example 09:05.
                        mCore.setInformationTimeParam(getCurrentTime(Activity_BookBrowser_TXT.this).format("%H:%M"));
                    } else {
                        core.setInformationTimeStatic(getCurrentTime(Activity_BookBrowser_TXT.this).format("%H:%M"));
                    }
                    if (mBookSource != null) {
                        BookItem item = mBookSource.getBookItem();
                        // Each tick adds 1 to the reading task for the open book. Without a book
                        // item nothing is counted.
                        if (item != null)
                            TaskMgr.getInstance().updateReadTask(item.mName, item.mFile, item.mBookID, 1);
                    }
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    if (mCore != null && (mBookSource == null || mBookSource.isReady())) {
                        // The float cast is required. Integer division would give 0 for every
                        // level below full. For example, 45 of 100 gives 0.45. A missing level
                        // counts as 0 and a missing scale as 100.
                        mCore.setInformationPowerParam((float) level / scale);
                    } else {
                        core.setInformationPowerStatic((float) level / scale);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered on this activity's context, so it has to be unregistered with the same
        // context.
        registerReceiver(mReceiver, filter);
    }


    public String mBookFullPath;
    public BookSource mBookSource;
    public Searcher mSearcher;
    public LayoutCore mCore;
    public BookView mBookView;
    public GalleryManager mGalleryManager;
    public ConfigChanger mConfigChanger;
    public String mLanguage;
    public BookHighLight pendingHighLight; // 当前的高励块
    public HighLighter mHighLighter;


    private void setupMenuListener(int id) {
        mMenuManager.setOnMenuClickListener(menuId -> {
            if (menuId == 3 || menuId == 12) {
                onMenuStateChanged();
            }
        });
    }

    private void applyReadConfig() {
        ConfigMgr config = ConfigMgr.getInstance();
        config.reload();
        Config_Read read = config.getReadConfig();
        RenderConfig renderCfg = read.buildRenderConfig();
        // The core's minimum move is one and a half system touch slops: a slop of 8 px gives 12.
        mCore.setTouchMinMoveDistance((int) (1.5 * ViewConfiguration.get(this).getScaledTouchSlop()));
        mCore.setConfigEffectMode(read.mBookEffectMode);
        mCore.setConfigEnableFlag(read.getEnableFlag());
        mCore.setConfigBg(renderCfg.getBgColor(), renderCfg.getBgImage(), renderCfg.getBgMode());
        mCore.setConfigFontColor(renderCfg.getFontColor());

        // The inner line space is half the line spacing: 0.6 gives 0.3.
        mCore.setConfigLineSpaceInnerPer(read.mRead_Style.mLineSpace * 0.5f);
        mCore.setConfigLineSpacePer(read.mRead_Style.mLineSpace);
        mCore.setConfigSectSpaceInnerPer(read.mRead_Style.mSectSpace);
        mCore.setConfigSectSpacePer(read.mRead_Style.mSectSpace);
        mCore.setConfigScrollMode(read.mAutoScrollMode);
        mCore.setConfigScrollSpeed(read.mAutoScrollSpeed);

        // Branch order matters. Russian books use the other font as the English font only when
        // mFontOtherType is 3. A Russian book that fails that test falls through to the default
        // fonts, not to the later branches.
        if (!TextUtils.isEmpty(mLanguage) && mLanguage.startsWith("ru")
                && read.mFontOtherType == 3
                && !TextUtils.isEmpty(read.mFontOtherFamily)) {
            mCore.setConfigFontFamily(read.mFontFamily);
            mCore.setConfigFontEnFamily(read.mFontOtherFamily);
        } else if (!TextUtils.isEmpty(mLanguage) && (mLanguage.startsWith("ko") || mLanguage.startsWith("th"))
                && !TextUtils.isEmpty(read.mFontOtherFamily)) {// 韩语或泰语书籍，主字体使用其他字体
            mCore.setConfigFontFamily(read.mFontOtherFamily);
            mCore.setConfigFontEnFamily(read.mFontEnFamily);

        } else if (!TextUtils.isEmpty(mLanguage) && mLanguage.startsWith("es")
                && !TextUtils.isEmpty(read.mFontOtherFamily)) {// 西班牙文书籍，主字体使用英文字体
            mCore.setConfigFontFamily(read.mFontEnFamily);
            mCore.setConfigFontEnFamily(read.mFontOtherFamily);

        } else {
            mCore.setConfigFontFamily(read.mFontFamily);
            mCore.setConfigFontEnFamily(read.mFontEnFamily);
        }
        mCore.setConfigDefFontSize(renderCfg.getDefFontSize());
        mCore.setConfigFontSize(renderCfg.getFontSize());
        mCore.setConfigInfobarH(renderCfg.getInfobarHeight());
        mCore.setConfigInfobarFontSize(renderCfg.getInfobarFontSize());
        mCore.setConfigActiveImageBorder(3f);
        mCore.setConfigMargin(renderCfg.getMarginLeft(),
                renderCfg.getMarginTop(), renderCfg.getMarginRight(), renderCfg.getMarginBottom());
        SkinHelper.applySkin(mCore, renderCfg, SkinHelper.getCurrentSkin());

        mCore.setConfigMiddleRidge(Util.dipToPixel(APP.getAppContext(), read.mMiddleRidgeWidth));
        mCore.setConfigLowMemory(DeviceInfor.isLowMemory(this));

        // This checks the app locale, not the book's mLanguage.
        if (LocaleUtil.getLanguage().startsWith("ko-kr")) {
            mCore.setConfigTextIndent(1f);
        }

        // The book's own layout direction wins once it is ready. The highlighter below always
        // follows the config value.
        if (mBookSource != null && mBookSource.isReady()) {
            mCore.setConfigIsVerticalLayout(mBookSource.isVerticalLayout());
        } else
            mCore.setConfigIsVerticalLayout(read.mIsVLayout);

        if (mHighLighter != null) {
            mHighLighter.setIsVertical(read.mIsVLayout);
            mHighLighter.setCurrentWidth(lastChapterIndex, endChapter);
        }

        applyThaiBookSetting(false);

        // A new ConfigChanger wrapping the current core is made on every call.
        mConfigChanger = new ConfigChanger(mCore);
    }


    public GestureDetector mGestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        // The detector is created before the null check, so mGestureDetector is set even when
        // there is no book view.
        mGestureDetector = new BookGestureDetector(new GestureHandler());
        if (mBookView == null)
            return;
        mBookView.setLongClickable(true);
        mBookView.setOnTouchListener((v, event) -> {
            if (mBehaviorTracker != null) {
                mBehaviorTracker.onTouchScreen();
            }
            int action2 = event.getAction();
            // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
            // finger.
            int action = action2 & MotionEvent.ACTION_MASK;
            int count = event.getPointerCount();
            if (count > 1) {
                if (mAnnotationHandler != null
                        && (mAnnotationHandler.isShowing() || mAnnotationHandler
                        .isZooming())) {
                    // Replays the saved two-finger press before the live event so the popup sees a
                    // complete sequence. The copy came from MotionEvent.obtain, so it is recycled
                    // and cleared to be used only once.
                    if (mDownEvent != null) {
                        mAnnotationHandler.onTouch(v, mDownEvent);
                        mDownEvent.recycle();
                        mDownEvent = null;
                    }
                    boolean ret = mAnnotationHandler.onTouch(v,
                            event);

                    if (action == MotionEvent.ACTION_CANCEL
                            || action == MotionEvent.ACTION_DOWN
                            || action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_POINTER_UP) {
                        mAnnotationHandler.setTouching(false);
                    }

                    return ret;
                }

                if (mGalleryManager != null
                        && mGalleryManager.getGestureDetector() != null) {
                    if (mLastMotionEvent != null) {
                        mGalleryManager.getGestureDetector()
                                .onTouchEvent(mLastMotionEvent);
                        mLastMotionEvent.recycle();
                        mLastMotionEvent = null;
                    }
                    return mGalleryManager.getGestureDetector().onTouchEvent(
                            event);
                }

                // A two-finger press the core accepts takes the gesture over. The single-finger
                // detector gets a CANCEL so it drops its pending gesture. Copies of the press are
                // kept so the annotation popup and gallery can replay it first if they claim later
                // moves.
                if (action == MotionEvent.ACTION_POINTER_DOWN
                        && count == 2) {
                    int x1 = (int) event.getX(0);
                    int y1 = (int) event.getY(0);
                    int x2 = (int) event.getX(1);
                    int y2 = (int) event.getY(1);
                    if (mCore.onTwoFingerPress(x1, y1, x2, y2)) {
                        if (action == MotionEvent.ACTION_POINTER_DOWN) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            mGestureDetector.onTouchEvent(event);
                        }

                        mDownEvent = MotionEvent.obtain(event);
                        mDownEvent.setAction(MotionEvent.ACTION_POINTER_DOWN);

                        mLastMotionEvent = MotionEvent.obtain(event);
                        mLastMotionEvent.setAction(MotionEvent.ACTION_POINTER_DOWN);
                        return true;
                    }
                }
            }
            if (count == 1) {
                // A single finger goes to the gallery when it lands on the gallery, or when the
                // gallery already owns the gesture (fullScreen) and this is not a new DOWN.
                if (mGalleryManager != null && ((event.getAction() != MotionEvent.ACTION_DOWN && fullScreen) || mGalleryManager.isTouchOnGallery(event))) {
                    // Replays the stored DOWN first so the gallery sees where the gesture began,
                    // then recycles the copy.
                    if (mUpEvent != null) {
                        mGalleryManager.onTouch(mUpEvent);

                        mUpEvent.recycle();
                        mUpEvent = null;
                    }

                    boolean ret = mGalleryManager.onTouch(event);
                    if (ret) {
                        // Ownership ends with UP, CANCEL or OUTSIDE. Any other event the gallery
                        // consumes keeps later moves routed to it.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            fullScreen = false;
                        } else {
                            fullScreen = true;
                        }
                        return ret;
                    }
                } else {
                    fullScreen = false;
                }
                // Keeps a copy of each DOWN the gallery did not take, so it can be replayed if the
                // gallery claims the gesture later.
                if (action == MotionEvent.ACTION_DOWN && count == 1) {
                    mUpEvent = MotionEvent.obtain(event);
                    mUpEvent.setAction(MotionEvent.ACTION_DOWN);
                }
            }

            // While the TTS panel is up, page gestures are not handled and the touch is reported
            // unconsumed.
            return isTtsPanelShowing() ? false :
                    mGestureDetector.onTouchEvent(event);
        });
    }

    public TtsController mBehaviorTracker;

    public MotionEvent mUpEvent = null;
    public MotionEvent mDownEvent = null;
    public MotionEvent mLastMotionEvent = null;
    public boolean fullScreen = false;

    private void showTtsWindow(final int showBuyBtn) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("set", String.valueOf(showBuyBtn));
        BEvent.event("bkmu1302", map);

        // Playback is paused while the settings window is open.
        if (mBehaviorTracker.isStatus(TTSStatus.Play)) {
            mBehaviorTracker.pause();
        }

        final Config_Read cfg = ConfigMgr.getInstance().getReadConfig();
        Engine engine;
        if (cfg.mTTSMode == 0) {
            engine = Engine.local;
        } else {
            engine = Engine.online;
        }
        final WindowReadTTS ttsWindow = new WindowReadTTS(getApplicationContext());
        ttsWindow.setListener(new TtsListener() {

            @Override
            public void onClose() {
                getTtsController(Activity_BookBrowser_TXT.this).exit(BID.ExitSource.menu, true);
                // Closing is posted to the main handler, so the window closes after this callback
                // returns.
                getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        ttsWindow.close();
                    }
                });
            }

            @Override
            public void onTimeoutChanged(int timeout) {
                // Force-restart is on only around restartTimer, so only this restart is forced.
                getTtsController(Activity_BookBrowser_TXT.this).setTimeout(timeout);
                getTtsController(Activity_BookBrowser_TXT.this).setForceRestart(true);
                getTtsController(Activity_BookBrowser_TXT.this).restartTimer();
                getTtsController(Activity_BookBrowser_TXT.this).setForceRestart(false);
                ttsWindow.setTTSTimeout(timeout);
            }


            @Override
            public void onSpeedChanged(int speed) {
                mConfigChanger.setTtsSpeed(speed);
                getTtsController(Activity_BookBrowser_TXT.this).setSpeed(speed);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("val", String.valueOf(speed));
                BEvent.event("bkmu13020102", map);
            }

            @Override
            public void onVoiceChanged(Engine engine, String id) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("val", id);
                if (engine == Engine.local) {
                    mConfigChanger.setTtsVoiceLocal(id);
                    BEvent.event("bkmu13020101", map);
                } else if (engine == Engine.online) {
                    mConfigChanger.setTtsVoiceOnline(id);
                    BEvent.event("bkmu13020201", map);
                }
                getTtsController(Activity_BookBrowser_TXT.this).setVoice(id);
            }

            @Override
            public boolean onEngineChanged(Engine engine, String voiceId) {
                // A net type of -1 means no connection. Returning false rejects the switch and
                // leaves mode and voice unchanged.
                if (engine == Engine.online && Device.getNetType() == -1)// 未联网切换到在线TTS
                {
                    APP.showToast(R.string.tts_tip_cannot_switch_online);
                    return false;
                }
                // Both the saved mode and the controller engine use the enum ordinal.
                // showTtsWindow reads mode 0 back as local, so this holds only while local stays
                // the first Engine constant.
                mConfigChanger.setTtsMode(engine.ordinal());
                getTtsController(Activity_BookBrowser_TXT.this).setEngine(engine.ordinal());
                getTtsController(Activity_BookBrowser_TXT.this).setVoice(voiceId);
                if (engine == Engine.local) {
                    mConfigChanger.setTtsVoiceLocal(voiceId);
                } else if (engine == Engine.online) {
                    mConfigChanger.setTtsVoiceOnline(voiceId);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                HashMap<String, String> mapSet = new HashMap<String, String>();
                map.put("set", String.valueOf(0));
                mapSet.put("tg", voiceId);
                BEvent.event(engine == Engine.local ? "bkmu130201" : "bkmu130202", map);
                BEvent.event(engine == Engine.local ? "bkmu13020101" : "bkmu13020201", mapSet);
                return true;
            }

            @Override
            public void onShowTimeout() {
                final WindowReadTTSTimeOut timeOutWindow = new WindowReadTTSTimeOut(Activity_BookBrowser_TXT.this);
                timeOutWindow.setCurrentTimeout(getTtsController(Activity_BookBrowser_TXT.this).getTimeout());
                timeOutWindow.setListener(new TimeOutListener() {
                    @Override
                    public void onTimeoutSelected(int minute) {
                        getTtsController(Activity_BookBrowser_TXT.this).setTimeout(minute);
                        getTtsController(Activity_BookBrowser_TXT.this).setForceRestart(true);
                        getTtsController(Activity_BookBrowser_TXT.this).restartTimer();
                        getTtsController(Activity_BookBrowser_TXT.this).setForceRestart(false);
                        ttsWindow.setTTSTimeout(minute);

                    }
                });
                getControlForLayout(Activity_BookBrowser_TXT.this).show(900000002, timeOutWindow);
            }
        });
        ttsWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int key) {
                // The timer restarts only when the window closing is this TTS window.
                if (ttsWindow.getId() == key) {
                    getTtsController(Activity_BookBrowser_TXT.this).restartTimer();
                }
            }

            @Override
            public void onOpened(int key) {
            }
        });

        ttsWindow.init(engine, cfg.mTTSVoiceL, cfg.mTTSVoiceO, cfg.mTTSSpeed, mBehaviorTracker.getTimeout(),
                mBehaviorTracker.getLocalVoiceNames(), mBehaviorTracker.getLocalVoiceIds(),
                mBehaviorTracker.getOnlineVoiceNames(), mBehaviorTracker.getOnlineVoiceIds());
        mControl.show(900000004, ttsWindow);
    }

    private void setupHighLighter() {
        mHighLighter = getHighLighter();
        Config_Read cfg = ConfigMgr.getInstance().getReadConfig();
        mHighLighter.setIsVertical(cfg.mIsVLayout);
        mCore.setCoreDrawCallback(mHighLighter);
        mHighLighter.setCore(mCore);
        if (mBookSource != null) {
            mHighLighter.setBookMarks(mBookSource.getBookMarks());
        }
        mHighLighter.setInsertAdListener(this);
    }

    private void updateFullscreenBackground() {
        // Compares endChapter to lastChapterIndex as a float ratio: 2160 over 1080 gives 2.0,
        // which reaches 1.89 and forces the background. With both still at -1 the ratio is 1.0.
        // With 0 / 0 it is NaN, so portrait keeps the background unforced.
        if (isScreenPortrait() && !(endChapter * 1.0f / lastChapterIndex >= 1.89f)) {
            mCore.setForceFullscreenBgContainLayout(false);
        } else {
            mCore.setForceFullscreenBgContainLayout(true);
        }
    }

    private void dispatchMenuAction(int menuId) {
        // Menus 3, 4 and 5 share action 1001, and 12 uses 1002. Other ids are ignored.
        switch (menuId) {
            case 3:
            case 4:
            case 5:
                handleMenuAction(menuId, 1001);
                break;
            case 12:
                handleMenuAction(menuId, 1002);
                break;
        }
    }

    /**
     * 没有弹窗显示时关闭 navigation
     */
    public void closeNavigationBarIfIdle() {
        // The navigation bar is closed only when none of the three windows is showing.
        if (!mControl.isShowing(900000001) && !mControl.isShowing(900000000) && !mControl.isShowing(800000000)) {
            SystemBarUtil.closeNavigationBar(this);
        }
    }


    /**
     * 取消当前高亮
     */

    public void clearPendingHighLight() {
        pendingHighLight = null;
        exitHighlightMode(true);
    }

    public void resetViewState() {
        closeBook2(true);
    }

    public int getBookId2() {
        // Returns 0 when no book item is loaded.
        if (mBookSource != null && mBookSource.getBookItem() != null) {
            return mBookSource.getBookItem().mBookID;
        }
        return 0;
    }

    public int getPageIndex() {
        return mBookType;
    }

    public boolean isCurrentPageBookMarked() {
        HighLighter hl = getHighLighter();
        return hl.currPageIsHasBookMark();
    }

    public TTSStatus getTtsStatus() {
        if (mBehaviorTracker != null) {
            return mBehaviorTracker.getStatus();
        }
        return TTSStatus.Uninit;
    }

    public void toggleHighLight() {
        if (pendingHighLight != null) {
            mBookSource.deleteHighLight(pendingHighLight);
            if (pendingHighLight != null) {
                // 同步笔记变更
                String bookKey = NoteKeyUtil.getBookKey(mBookSource.getBookItem());
                if (!StringUtil.isEmpty(bookKey)) {
                    String noteKey = NoteKeyUtil.getNoteKey(bookKey, pendingHighLight.positionS,
                            pendingHighLight.positionE);
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(noteKey);
                    NoteSyncManager.getInstance().submit(2, bookKey, list);
                }
                pendingHighLight = null;
            }
        } else {
            int color = SPHelper.getInstance().getInt("HighlightColor", -36352);
            long ret = mBookSource.addHighLight(null, color);
            // The feature task is counted whether or not the add succeeds.
            TaskMgr.getInstance().addFeatureTask(16);
            // A negative result means the note already exists.
            if (ret < 0) {
                APP.showToast(R.string.add_bookNote_isExist);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("color", String.valueOf(color));
                map.put("tg", "pan");
                BEvent.event("ps_color", map);
            }
        }
        // Both paths end by clearing the pending block and leaving highlight mode.
        clearPendingHighLight();
    }

    /**
     * 是否正在显示 阅读菜单
     */
    public boolean isBookMenuShowing() {
        return mControl != null && mControl.isShowing(800000000);
    }


    public void applyLayoutToBook() {
        if (mBookSource != null) {
            // The core is attached before relayout so the layout uses it.
            mBookSource.attachCore(mCore);
            mBookSource.relayout();
        }
    }

    /**
     * 请求 摆放视图
     */
    public void refreshView() {
        // mBookView must be non-null, since openSettings calls this without a check.
        mBookView.requestLayout();
    }


    public void loadCurrentChapter() {
        if (mCore != null) {
            // Only the chapter at the core's current index is reloaded.
            reloadFeeHtml(new int[]{mCore.getChapIndexCur()});
        }
    }
}
