package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ZYContextMenu;
import com.torbedor.iReader.ui.extension.view.listener.Listener_CompoundChange;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadCustom;
import com.torbedor.iReader.ui.window.WindowReadSettingView;
import com.torbedor.read.R;
import com.torbedor.read.kt.statistic.model.EnterReadPage;
import java.util.HashMap;

import nd.BookSource;

import skin.SkinItem;

import app.reader.AudioPlayer;
import app.reader.VideoController;

import xd.ChapterMenu;

import ud.TtsController;
import app.track.EventTracker;
import app.track.AppTrack;
import app.readtime.ReadTimeTracker;
import app.ui.dialog.GroupButtonDialog;
import plugin.PdfPluginHelper;
import ye.StyleSelectListener;
import ze.FontSizeListener;
import re.ReadCallback;
import xe.CenterImageSpan;

@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback,
        JNIChapterGraphKeywordCallback {
    public TtsController behaviorTracker;
    public BookView bookView;
    public VideoController bookWindow;
    public AudioPlayer dialogHolder;
    public ChapterMenu bookEventListener;
    public BookSource bookController;
    public boolean fromWeb;
    public boolean feeResumed;
    public boolean gestureEnabled;
    public int lastChapter;
    public int downloadingChapter;
    public boolean downloadPending;
    public boolean feeTplShown;
    public Rect visibleRect;
    public BookHighLight currentHighLight;
    public long highLightId;
    public int fontSizeIndex;
    public WindowReadSettingView readSettingView;
    public boolean isExperienceOpen;
    public int pendingPageIndex;
    public String bookPath;
    public String bookFilePath;
    public ReadTimeTracker bookOpenListener;
    public LayoutCore layoutCore;
    public boolean needRefresh;
    public ConfigChanger configChanger;
    public int drmRetryCount;
    public HighLighter highLighter;
    public long lastActionTime;
    public Searcher searcher;
    public EnterReadPage enterReadPage;
    /**
     * -1 until a chapter has been recorded.
     */
    public int lastChapterIndex = -1;
    public int endChapter = -1;
    public Time currentTime = new Time();
    public boolean isBookOpened = false;

    /**
     * Clears the slide text by showing an empty string. It is posted with a delay from the
     * custom-colour window.
     */
    public Runnable clearSearchTask = new Runnable() {
        @Override
        public void run() {
            Activity_BookBrowser_TXT.showCurrentText(Activity_BookBrowser_TXT.this, "");
        }
    };

    /**
     * The panel is never shown unless the style, theme and layout lists are all non-empty.
     */
    private void showReadSettingView() {
        if (ConfigMgr.getInstance().getStyleList().size() == 0)
            return;
        if (ConfigMgr.getInstance().getThemeList().size() == 0
                || ConfigMgr.getInstance().getLayoutList().size() == 0)
            return;

        // 0 means the book has no translation, 1 a translation that is hidden, and 2 a translation
        // that is shown. This picks the typesetting panel variant together with the language mode.
        final int showType;
        if (bookController.hasTranslation()) {
            showType = bookController.isTranslationShown() ? 2 : 1;
        } else {
            showType = 0;
        }
        // The panel and all its listeners are built once and reused on later calls. The current
        // theme, layout, style, font size and brightness are pushed into it only here, at
        // creation.
        if (readSettingView == null) {
            readSettingView = new WindowReadSettingView(
                    Activity_BookBrowser_TXT.this,
                    bookController);
            readSettingView.setCurrentConfig(
                    ConfigMgr.getInstance().getReadConfig().mUseTheme,
                    ConfigMgr.getInstance().getReadConfig().mUseLayout,
                    ConfigMgr.getInstance().getReadConfig().mUseStyle);
            readSettingView.setConfigLists(
                    ConfigMgr.getInstance().getThemeList(),
                    ConfigMgr.getInstance().getLayoutList(),
                    ConfigMgr.getInstance().getStyleList());
            readSettingView.setListenerWindowStatus(new ListenerWindowStatus() {
                @Override
                public void onClosed(int windowID) {
                    // a close caused by opening another window skips the tip once
                    if (!getReadSettingView(Activity_BookBrowser_TXT.this).closeActionEnabled) {
                        getReadSettingView(Activity_BookBrowser_TXT.this).closeActionEnabled = true;
                        return;
                    }
                    SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                    // The flag is cleared before the dialog is built, so the tip appears at most
                    // once across all sessions, even if showing it fails.
                    if (SPHelper.getInstance().getBoolean("is_first_bright_tip", true)) {
                        SPHelper.getInstance().setBoolean("is_first_bright_tip", false);
                        final GroupButtonDialog dialog = new GroupButtonDialog(Activity_BookBrowser_TXT.this);
                        View centerView = LayoutInflater.from(APP.getAppContext()).inflate(R.layout.alert_bright_tip, null);
                        dialog.setTitle(R.string.bright_tip_title);
                        String textPre = APP.getString(R.string.bright_tip_pre);
                        String textNext = APP.getString(R.string.bright_tip_next);
                        SpannableString str = new SpannableString(textPre + "[image]" + textNext);
                        Drawable d = Activity_BookBrowser_TXT.this.getResources().getDrawable(R.drawable.menu_light_icon1);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        CenterImageSpan span = new CenterImageSpan(d);
                        // The placeholder "[image]" is exactly 7 characters, so this span covers
                        // it and nothing else, and the icon is drawn in its place. If textPre is
                        // 10 characters long, the span runs from 10 to 17. Changing the
                        // placeholder text means changing this 7 as well.
                        str.setSpan(span, textPre.length(), textPre.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tip_bright_tip_text = (TextView) centerView.findViewById(R.id.bright_tip_text);
                        tip_bright_tip_text.setText(str);
                        dialog.replaceCenterViewChildren(centerView);
                        // Outside touches are ignored, so only the single OK button closes the
                        // tip.
                        dialog.setCanceledOnTouchOutside(false);
                        int mSelectionColor = APP.getResources().getColor(R.color.color_font_default_title_dialog);
                        int mPressedColor = APP.getResources().getColor(R.color.color_font_default_hint_dialog);
                        int mNormalColor = APP.getResources().getColor(R.color.color_font_default_hint_dialog);
                        dialog.setupGroupButtonsFromResource(
                                R.array.ok,
                                new Boolean[]{Boolean.valueOf(true)},
                                mSelectionColor,
                                mPressedColor,
                                mNormalColor);
                        dialog.setCompoundChangeListener(new Listener_CompoundChange() {
                            @Override
                            public void onCompoundChangeListener(View v, CharSequence message, int which, Object obj) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }

                @Override
                public void onOpened(int windowID) {

                }
            });
            WindowReadSettingView.TypesettingPanel typesetting = readSettingView.getTypesettingPanel(layoutCore.getLanguageMode(), showType);
            WindowReadSettingView.ThemePanel themePanel = readSettingView.getThemePanel();
            WindowReadSettingView.MorePanel morePanel = readSettingView.getMorePanel();
            typesetting.setFontSize(configChanger.getRenderConfig().getFontSize(), new FontSizeListener() {
                @Override
                public void onSizeChanged(int size) {
                    Activity_BookBrowser_TXT.this.configChanger.sizeTo(size);
                    BEvent.event("bkmu0501", size);
                }

                @Override
                public void onMoreFonts() {
                    // The setting panel is closed first so the font list does not open on top of
                    // it.
                    Activity_BookBrowser_TXT.getControlOnMoreFonts(Activity_BookBrowser_TXT.this).dissmiss(900000001);
                    // The 300 ms delay lets the setting panel finish closing before the font list
                    // opens.
                    Activity_BookBrowser_TXT.this.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BEvent.event("more_fonts", 2);
                            PdfPluginHelper.showMoreFonts(Activity_BookBrowser_TXT.this, null, 18);
                        }
                    }, 300L);
                }

                @Override
                public void onCustomStyle() {
                    // The panel is closed by its own id before the customize flow starts.
                    Activity_BookBrowser_TXT.getControlOnCustomize(Activity_BookBrowser_TXT.this)
                            .dissmiss(Activity_BookBrowser_TXT.getReadSettingView(Activity_BookBrowser_TXT.this).getId());
                    Activity_BookBrowser_TXT.this.onCustomizeClicked();
                }

                @Override
                public void onFontChanged(String font) {
                    Activity_BookBrowser_TXT.this.configChanger.fontTo(font, 0);
                    BEvent.event("bkmu0502", font);
                }

                @Override
                public boolean onTraditionalChanged(boolean enabled) {
                    BookSource source = Activity_BookBrowser_TXT.this.bookController;
                    // Books that cannot be converted get a toast and a false result, and the
                    // config is not touched. A null bookController is not stopped by this check.
                    if (source != null && !source.canConvertChinese()) {
                        APP.showToast(R.string.book_forbiden_fjc);
                        return false;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("bid", String.valueOf(Activity_BookBrowser_TXT.this.bookController.getBookItem().mBookID));
                    // tg is inverted: it is 1 when traditional is being switched off.
                    map.put("tg", String.valueOf(!enabled ? 1 : 0));
                    BEvent.event("bkmu060302", map);
                    Activity_BookBrowser_TXT.this.configChanger.traditionalTo(enabled);
                    BookSource current = Activity_BookBrowser_TXT.this.bookController;
                    if (current != null && current.getBookItem() != null
                            && Activity_BookBrowser_TXT.this.bookController.getBookItem().mBookID > 0) {
                        BEvent.gaEvent("Activity_BookBrowser_TXT", "change_trad",
                                enabled ? "change_trad_on" : "change_trad_off", null);
                    }
                    if (Activity_BookBrowser_TXT.getRefreshTarget(Activity_BookBrowser_TXT.this) != null) {
                        Activity_BookBrowser_TXT.getRefreshTarget(Activity_BookBrowser_TXT.this).refresh();
                    }
                    return true;
                }

                @Override
                public void onFontSetting() {
                    // Clearing closeActionEnabled before the dismiss makes onClosed skip the
                    // brightness tip for this one close. onClosed then sets the flag back to true
                    // itself.
                    Activity_BookBrowser_TXT.getReadSettingView(Activity_BookBrowser_TXT.this).closeActionEnabled = false;
                    Activity_BookBrowser_TXT.getControlOnFontSetting(Activity_BookBrowser_TXT.this).dissmiss(900000001);
                    MessageQueue queue;
                    // On API 23 and up the main looper's queue is fetched directly. Below that,
                    // myQueue returns the calling thread's queue, which is the main queue only
                    // when this runs on the UI thread.
                    if (Build.VERSION.SDK_INT >= 23) {
                        queue = Looper.getMainLooper().getQueue();
                    } else {
                        Looper.getMainLooper();
                        queue = Looper.myQueue();
                    }
                    // The idle handler returns false, so it runs once and is then removed. The
                    // font setting opens only after the queued dismiss work has been processed, on
                    // whatever activity is current at that moment.
                    queue.addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            PdfPluginHelper.showFontSetting(APP.getCurrActivity(), null, 18);
                            return false;
                        }
                    });
                }

                @Override
                public boolean onVerticalChanged(boolean vertical) {
                    BookSource source = Activity_BookBrowser_TXT.this.bookController;
                    // Vertical layout is only allowed for layout type 0, and not while the current
                    // page is an HTML fee page.
                    if (source != null && source.getLayoutType() != 0) {
                        APP.showToast(R.string.book_forbiden_layout_type_change);
                        return false;
                    }
                    if (Activity_BookBrowser_TXT.this.layoutCore.isHtmlFeePageCur()) {
                        APP.showToast(R.string.fee_page_vertical);
                        return false;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("tg", String.valueOf(!vertical ? 1 : 0));
                    BEvent.event("verTyp", map);
                    Activity_BookBrowser_TXT.this.configChanger.verticalTo(vertical);
                    if (Activity_BookBrowser_TXT.getReadView(Activity_BookBrowser_TXT.this) != null) {
                        Activity_BookBrowser_TXT.getReadView(Activity_BookBrowser_TXT.this)
                                .setIsVertical(ConfigMgr.getInstance().getReadConfig().mIsVLayout);
                    }
                    // Effect mode 3 is scrolling, which matches the read mode handling below. It
                    // needs the turn effect reloaded and the page redrawn after an orientation
                    // change.
                    if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
                        Activity_BookBrowser_TXT.this.layoutCore.setConfigEffectMode(ConfigMgr.getInstance().getReadConfig().mBookEffectMode);
                        Activity_BookBrowser_TXT.this.layoutCore.reloadTurnEffect();
                        Activity_BookBrowser_TXT.this.layoutCore.onRefreshPage(true);
                    }
                    if (Activity_BookBrowser_TXT.getRefreshTarget(Activity_BookBrowser_TXT.this) != null) {
                        Activity_BookBrowser_TXT.getRefreshTarget(Activity_BookBrowser_TXT.this).refresh();
                    }
                    return true;
                }
            });
            themePanel.setSelectedTheme(ConfigMgr.getInstance().getReadConfig().mUseTheme);
            // Config keeps brightness as a fraction, while the slider works in whole percent from
            // 10 to 100. The cast truncates, so 0.455 shows as 45.
            themePanel.initBrightness(100, 10, (int) (ConfigMgr.getInstance().getReadConfig().mBrightness * 100.0F), 1,
                    ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
            themePanel.setListenerBright(new ListenerBright() {
                public boolean hasChanged = false;

                @Override
                public void onChangeBright(float value) {
                    // hasChanged belongs to this listener instance, so first_get_bright is written
                    // only on the first slider move after the panel is built.
                    if (!this.hasChanged) {
                        this.hasChanged = true;
                        SPHelper.getInstance().setBoolean("first_get_bright", false);
                    }
                    // Any manual move converts the percent back to a fraction, for example 45
                    // becomes 0.45. It also turns auto brightness off and unchecks the auto box to
                    // match.
                    Activity_BookBrowser_TXT.this.configChanger.brightnessTo(value / 100.0F);
                    Activity_BookBrowser_TXT.this.configChanger.enableAutoBrightness(false);
                    themePanel.autoChecked = false;
                    BEvent.event("bkmu0702", String.valueOf(value));
                    themePanel.setAutoBrightness(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                    Activity_BookBrowser_TXT.onBrightnessChanged(Activity_BookBrowser_TXT.this);
                }

                @Override
                public void onSwitchNight(boolean night) {
                    Activity_BookBrowser_TXT txt = Activity_BookBrowser_TXT.this;
                    txt.configChanger.enableNightMode(night, txt.bookController.needsNightRefresh());
                    BEvent.event("bkmu0701", night ? 1 : 0);
                }

                @Override
                public void onSwitchSys(boolean auto) {
                    Activity_BookBrowser_TXT.this.configChanger.enableAutoBrightness(auto);
                    // The branch follows the stored config after the change rather than the auto
                    // argument.
                    if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                        Activity_BookBrowser_TXT.startAutoBrightness(Activity_BookBrowser_TXT.this);
                        BEvent.event("bkmu0703", 1);
                    } else {
                        Activity_BookBrowser_TXT.stopAutoBrightness(Activity_BookBrowser_TXT.this);
                        BEvent.event("bkmu0703", 0);
                    }
                }
            });
            StyleSelectListener styleListener = new StyleSelectListener() {
                @Override
                public void onStyleSelected(SkinItem item, int type) {
                    // type 1 is a background, type 2 a layout
                    if (type != 1) {
                        if (type == 2) {
                            if (Activity_BookBrowser_TXT.this.bookController.getBookItem().mBookID > 0) {
                                BEvent.gaEvent("Activity_BookBrowser_TXT", "change_row", item.mTitle, null);
                            }
                            Activity_BookBrowser_TXT.this.configChanger.layoutTo(item.key);
                            SkinItem fontItem = typesetting.getLayoutFont(item.key);
                            Activity_BookBrowser_TXT txt = Activity_BookBrowser_TXT.this;
                            // Switching layout also switches to that layout's own font. The page
                            // is then refreshed once for both changes.
                            txt.configChanger.fontTo(fontItem.mKey, 0, Activity_BookBrowser_TXT.fontChangeOption(txt));
                            Activity_BookBrowser_TXT.this.layoutCore.onRefreshPage(true);
                            BEvent.event("bkmu0604", item.key);
                            // On the layout side, theme_user opens the fee dialog. On the
                            // background side the same key opens the custom theme window.
                            if (item.key.equalsIgnoreCase("theme_user")) {
                                Activity_BookBrowser_TXT.showFeeDialog(Activity_BookBrowser_TXT.this, item);
                            }
                        }
                    } else {
                        Activity_BookBrowser_TXT.this.configChanger.themeTo(item.key);
                        if (Activity_BookBrowser_TXT.this.bookController.getBookItem().mBookID > 0) {
                            BEvent.gaEvent("Activity_BookBrowser_TXT", "change_bg", item.key, null);
                        }
                        // Backgrounds whose key starts with theme_bg_yejian switch night mode on.
                        // Any other background is recorded as the read style and turns night mode
                        // off.
                        if (item.key.startsWith("theme_bg_yejian")) {
                            ConfigMgr.getInstance().getReadConfig().changeReadNight(item.key);
                            ConfigMgr.getInstance().getGeneralConfig().changeNight(true);
                        } else {
                            // This reads mUseTheme after themeTo has run.
                            ConfigMgr.getInstance().getGeneralConfig()
                                    .changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
                            ConfigMgr.getInstance().getGeneralConfig().changeNight(false);
                        }
                        BEvent.event("bkmu0601", item.key);
                        if (item.key.equalsIgnoreCase("theme_user")) {
                            Activity_BookBrowser_TXT.showCustomTheme(Activity_BookBrowser_TXT.this);
                        }
                    }
                }
            };
            // Both panels share one listener. The type argument tells background picks from layout
            // picks, and any other type is ignored.
            typesetting.setStyleSelectListener(styleListener);
            themePanel.setStyleSelectListener(styleListener);
            morePanel.setOnSettingClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.window_read_setting_auto_screen_check) {
                        Activity_BookBrowser_TXT.showAutoScreenOptions(Activity_BookBrowser_TXT.this);
                        Activity_BookBrowser_TXT.getControlOnAutoScreen(Activity_BookBrowser_TXT.this).dissmiss(900000001);
                    } else if (view.getId() == R.id.window_read_setting_read_mode) {
                        ZYContextMenu menu = new ZYContextMenu(Activity_BookBrowser_TXT.this);
                        menu.setTitle(R.string.setting_title_effect);
                        if (menu.getBottomLayout() != null) {
                            Util.setContentDesc(menu.getBottomLayout().findViewById(R.id.dialog_bottom_right),
                                    "cancel_button");
                        }
                        Util.setContentDesc(menu.getListView(), "paging_effect_items");
                        Util.setContentDesc(menu.getTitleView(), "paging_effect");
                        BookSource source = Activity_BookBrowser_TXT.this.bookController;
                        menu.build(IMenu.initAliquotPageTurnEffect(source != null && source.supportsScrollEffect()), 19, itemView -> {
                            menu.dismiss();
                            Aliquot tag = (Aliquot) itemView.getTag();
                            BEvent.event("mu050804", tag.mAliquotValue);
                            Activity_BookBrowser_TXT.this.configChanger.effectModeTo(tag.mAliquotValue);
                            // Aliquot value 3 selects scroll reading, and every other value
                            // selects paged reading. The effect is then pushed to layoutCore and
                            // reloaded before the menu and effect mode are synced.
                            if (tag.mAliquotValue == 3) {
                                Activity_BookBrowser_TXT.this.configChanger.readModeTo(Config_Read.ReadMode.Scroll);
                            } else {
                                Activity_BookBrowser_TXT.this.configChanger.readModeTo(Config_Read.ReadMode.Read);
                            }
                            Activity_BookBrowser_TXT.this.layoutCore.setConfigEffectMode(tag.mAliquotValue);
                            Activity_BookBrowser_TXT.this.layoutCore.reloadTurnEffect();
                            Activity_BookBrowser_TXT.refreshEffectMenu(Activity_BookBrowser_TXT.this);
                            Activity_BookBrowser_TXT.syncEffectMode(Activity_BookBrowser_TXT.this);
                            // Analytics uses the aliquot id here, not the value. Only ids 3 to 6
                            // are reported, and any other id sends nothing.
                            int mAliquotId = tag.mAliquotId;
                            if (mAliquotId == 3) {
                                BEvent.gaEvent("ActivitySettingDefault", "button_press", "read_flip_no", null);
                            } else if (mAliquotId == 5) {
                                BEvent.gaEvent("ActivitySettingDefault", "button_press", "read_flip_fg", null);
                            } else if (mAliquotId == 4) {
                                BEvent.gaEvent("ActivitySettingDefault", "button_press", "read_flip_fz", null);
                            } else if (mAliquotId == 6) {
                                BEvent.gaEvent("ActivitySettingDefault", "button_press", "read_flip_hd", null);
                            }
                        });
                    }
                }
            });
            morePanel.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_BookBrowser_TXT.getControlOnSettingClose(Activity_BookBrowser_TXT.this).dissmiss(900000001);
                }
            });
        }
        // Unlike the config values, the immersive flag is recomputed every time the panel is
        // shown.
        readSettingView.isImmersive = shouldShowImmersive();

        // 900000001 is the id of the setting panel. The dismiss calls that use this id close this
        // panel before other UI opens.
        mControl.show(900000001, readSettingView);
    }

    /**
     * Every static accessor of this kind returns the same mControl.
     */
    public static WindowControl windowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static WindowControl getWindowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    private void showReadCustom() {
        WindowReadCustom readCustom = new WindowReadCustom(getApplicationContext());
        readCustom.isImmersive = shouldShowImmersive();
        // The custom-colour window is shown under its own id, 900000002, separate from the setting
        // panel.
        mControl.show(900000002, readCustom);
        // Each slide cancels the pending clear and posts it again. The text is cleared only once
        // 200 ms have passed with no further slide.
        readCustom.setListenerSlideText(v -> {
            mHandler.removeCallbacks(clearSearchTask);
            mHandler.postDelayed(clearSearchTask, 200L);
        });
        // Type 0 sets the text colour and type 1 the background colour. Other types change nothing
        // and skip the style refresh.
        readCustom.setListener_ColorCustom((type, color) -> {
            switch (type) {
                case 0:
                    configChanger.textColorTo(color);
                    refreshCustomStyle();
                    break;
                case 1:
                    configChanger.bgColorTo(color);
                    refreshCustomStyle();
                    break;
            }
        });
    }

    public static WindowControl accessWindowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static TtsController getBehaviorTracker(Activity_BookBrowser_TXT txt) {
        return txt.behaviorTracker;
    }

    /**
     * The field is nulled even when nothing was playing, so a later call does nothing.
     */
    private void releaseDialogHolder() {
        if (dialogHolder != null) {
            dialogHolder.stop();
        }
        dialogHolder = null;
    }

    public static WindowControl windowControlOf(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static WindowControl controlOf(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    /**
     * Video is stopped only if it is currently shown. The reference is dropped either way.
     */
    private void releaseBookWindow() {
        if (bookWindow != null && bookWindow.isVideoShown()) {
            bookWindow.stopVideo();
        }
        bookWindow = null;
    }

    public static WindowControl obtainWindowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static ChapterMenu getBookEventListener(Activity_BookBrowser_TXT txt) {
        return txt.bookEventListener;
    }

    private void showLastPageTip() {
        APP.showToast(R.string.tip_already_last_page);
    }

    public static WindowControl fetchWindowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static WindowControl currentWindowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    /**
     * Nothing is reported until a book item exists. The EnterReadPage object is created once and
     * reused on later reports.
     */
    private void reportEnterReadPage() {
        if (this.bookController == null || this.bookController.mBookItem == null) {
            return;
        }
        if (this.enterReadPage == null && this.bookController != null && this.bookController.mBookItem != null) {
            this.enterReadPage = new EnterReadPage("" + this.bookController.mBookItem.mBookID, this.bookController.mBookItem.mName, AppTrack.INSTANCE.getRootTypeById("" + this.bookController.mBookItem.mBookID), FILE.getExt(this.bookController.mBookItem.mFile));
        }
        // Position fields are filled only for an opened book. Otherwise the event is sent with
        // whatever values it already holds.
        if (this.layoutCore != null && this.layoutCore.isBookOpened()) {
            // The first-page flag is set to 是 when there is no previous page, and to 否 otherwise.
            if (!this.layoutCore.hasPrevPage()) {
                this.enterReadPage.set_first("是");
            } else {
                this.enterReadPage.set_first("否");
            }
            this.enterReadPage.setChapter(this.layoutCore.getChapterNameCur());
            this.enterReadPage.setCid("" + getCurrentChapterNumber());
            this.enterReadPage.setProgress("" + this.layoutCore.getPositionPercent());
        }
        AppTrack.INSTANCE.putLeaveReadParams(enterReadPage, getIntent());
        EventTracker.trackEvent(this.enterReadPage);
    }

    public static WindowControl peekWindowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static WindowControl readWindowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }
}
