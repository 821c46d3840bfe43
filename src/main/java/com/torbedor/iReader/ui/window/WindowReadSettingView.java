/*
 * Builds the three reader settings panels once in the constructor and stacks them, typesetting,
 * theme, then more, in one white column each time build runs. Callers feed in state in order:
 * setCurrentConfig stores the selected theme and layout keys, and then setConfigLists fills the
 * theme and layout rows using those keys. Calling them the other way round marks nothing until a
 * row is refilled. Each panel reports through listeners the caller sets on it, and the traditional
 * and vertical boxes stay changed only when their listener accepts. The helpers row, cell and
 * fillChoices build the rows, buttons and choice strips.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.telroza.ResourceUtil;
import book.BookSource;
import readstyle.StyleSelectListener;
import skin.SkinItem;
import ze.FontSizeListener;

/**
 * The reading settings panel at the bottom of the reader: typesetting (font size, fonts,
 * traditional characters, vertical text, layouts), theme (brightness, night, backgrounds) and
 * more (auto screen, page effect, close). Built once and shown again and again.
 */
public class WindowReadSettingView extends WindowBase {

    /**
     * Passed to onStyleSelected so one listener can tell a background choice (1) from a layout
     * choice (2).
     */
    public static final int TYPE_THEME = 1;
    public static final int TYPE_LAYOUT = 2;

    /** Font size, fonts, characters, direction and layouts. */
    public static class TypesettingPanel extends LinearLayout {

        private final TextView mSizeView;
        private final CheckBox mTraditional;
        private final CheckBox mVertical;
        private final LinearLayout mLayoutRow;
        /**
         * Current font size in pixels; it changes only through setFontSize or through a step that
         * stays in range.
         */
        private int mSize;
        /**
         * One size step, dipToPixel(2), so each A- or A+ press moves the size by this much.
         */
        private int mStep;
        private FontSizeListener mListener;
        private StyleSelectListener mStyleListener;
        private Map<String, SkinItem> mLayouts = new LinkedHashMap<>();

        TypesettingPanel(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mStep = Util.dipToPixel(context, 2);
            LinearLayout sizeRow = row(context);
            TextView smaller = cell(context, "A-");
            smaller.setOnClickListener(v -> changeSize(-mStep));
            mSizeView = cell(context, "");
            TextView bigger = cell(context, "A+");
            bigger.setOnClickListener(v -> changeSize(mStep));
            TextView fonts = cell(context, context.getString(R.string.read_more_fonts));
            fonts.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onMoreFonts();
                }
            });
            TextView fontSetting = cell(context, context.getString(R.string.read_setting_font));
            fontSetting.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onFontSetting();
                }
            });
            sizeRow.addView(smaller);
            sizeRow.addView(mSizeView);
            sizeRow.addView(bigger);
            sizeRow.addView(fonts);
            sizeRow.addView(fontSetting);
            addView(sizeRow);

            LinearLayout switchRow = row(context);
            mTraditional = new CheckBox(context);
            mTraditional.setText(R.string.read_setting_traditional);
            // Starts from the stored reading config; after that the box changes only by clicks or
            // by being set back.
            mTraditional.setChecked(ConfigMgr.getInstance().getReadConfig().mLanguage);
            // A CheckBox has already toggled when onClick runs, so isChecked is the requested
            // state; with no listener, or one that returns false, the box is set back. Example: an
            // unchecked box is clicked, wanted is true, the listener refuses, and the box is
            // unchecked again.
            mTraditional.setOnClickListener(v -> {
                boolean wanted = mTraditional.isChecked();
                if (mListener == null || !mListener.onTraditionalChanged(wanted)) {
                    mTraditional.setChecked(!wanted);
                }
            });
            mVertical = new CheckBox(context);
            mVertical.setText(R.string.read_setting_vertical);
            mVertical.setChecked(ConfigMgr.getInstance().getReadConfig().mIsVLayout);
            // Same accept-or-revert rule as the traditional box, for vertical text.
            mVertical.setOnClickListener(v -> {
                boolean wanted = mVertical.isChecked();
                if (mListener == null || !mListener.onVerticalChanged(wanted)) {
                    mVertical.setChecked(!wanted);
                }
            });
            TextView custom = cell(context, context.getString(R.string.read_setting_custom));
            custom.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCustomStyle();
                }
            });
            switchRow.addView(mTraditional);
            switchRow.addView(mVertical);
            switchRow.addView(custom);
            addView(switchRow);

            // The layout choices sit in a horizontal scroll so any number of them fits in one row;
            // setLayouts fills it.
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            mLayoutRow = row(context);
            scroll.addView(mLayoutRow);
            addView(scroll);
        }

        /**
         * A step that would leave the range dipToPixel(12) to dipToPixel(40) is dropped with no
         * change and no listener call. Example: if those give 24 and 80 and the step is 4,
         * pressing A+ at 80 would give 84, so the size stays 80; at 76 it becomes 80 and is shown
         * and reported.
         */
        private void changeSize(int delta) {
            int size = mSize + delta;
            if (size < Util.dipToPixel(getContext(), 12) || size > Util.dipToPixel(getContext(), 40)) {
                return;
            }
            mSize = size;
            showSize();
            if (mListener != null) {
                mListener.onSizeChanged(size);
            }
        }

        private void showSize() {
            // Shows the raw pixel number, not a dp value.
            mSizeView.setText(String.valueOf(mSize));
        }

        /** The font size in pixels now, and who hears of the panel's changes. */
        public void setFontSize(int size, FontSizeListener listener) {
            // Does not notify the listener; only A- and A+ presses do.
            mSize = size;
            mListener = listener;
            showSize();
        }

        public void setStyleSelectListener(StyleSelectListener listener) {
            mStyleListener = listener;
        }

        /** The font that goes with a layout: layouts here carry no font, so the font in use. */
        public SkinItem getLayoutFont(String layoutKey) {
            // Returns a fresh item on each call, with both key and name set to the font family
            // from the reading config.
            SkinItem font = new SkinItem();
            font.key = ConfigMgr.getInstance().getReadConfig().mFontFamily;
            font.name = font.key;
            return font;
        }

        void setLayouts(Map<String, SkinItem> layouts, String selected) {
            mLayouts = layouts;
            // The supplier reads mStyleListener at click time, so setStyleSelectListener may come
            // after the row is filled.
            fillChoices(mLayoutRow, layouts, selected, TYPE_LAYOUT, () -> mStyleListener);
        }

        /** Language mode and translation (0 none, 1 hidden, 2 shown) decide what can be switched. */
        void setMode(int languageMode, int showType) {
            // The traditional box is disabled only when showType is 2; any other value enables it.
            mTraditional.setEnabled(showType != 2);
        }
    }

    /** Brightness, night switch and backgrounds. */
    public static class ThemePanel extends LinearLayout {

        /** Whether "follow the system" is checked. */
        public boolean autoChecked;
        private final SeekBar mBright;
        private final CheckBox mAuto;
        private final CheckBox mNight;
        private final LinearLayout mThemeRow;
        /**
         * Offset between slider progress and real brightness, because a SeekBar always starts at
         * 0.
         */
        private int mMin;
        private ListenerBright mListenerBright;
        private StyleSelectListener mStyleListener;
        private String mSelectedTheme;
        private Map<String, SkinItem> mThemes = new LinkedHashMap<>();

        ThemePanel(Context context) {
            super(context);
            setOrientation(VERTICAL);
            LinearLayout brightRow = row(context);
            mBright = new SeekBar(context);
            mBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser filters out the setProgress call from initBrightness, so only drags
                    // reach the listener. The reported value adds mMin back: with min 10, a
                    // progress of 40 is reported as 50.
                    if (fromUser && mListenerBright != null) {
                        mListenerBright.onChangeBright(progress + mMin);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            brightRow.addView(mBright, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mAuto = new CheckBox(context);
            mAuto.setText(R.string.read_bright_auto);
            mAuto.setOnClickListener(v -> {
                // Updated before the listener runs, so the listener already sees the new value.
                autoChecked = mAuto.isChecked();
                if (mListenerBright != null) {
                    mListenerBright.onSwitchSys(autoChecked);
                }
            });
            brightRow.addView(mAuto);
            mNight = new CheckBox(context);
            mNight.setText(R.string.read_setting_night);
            mNight.setChecked(ConfigMgr.getInstance().getReadConfig().isNightMode());
            mNight.setOnClickListener(v -> {
                // Unlike the typesetting boxes, the night box is never set back; it keeps whatever
                // the user clicked.
                if (mListenerBright != null) {
                    mListenerBright.onSwitchNight(mNight.isChecked());
                }
            });
            brightRow.addView(mNight);
            addView(brightRow);
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            mThemeRow = row(context);
            scroll.addView(mThemeRow);
            addView(scroll);
        }

        public void setSelectedTheme(String themeKey) {
            mSelectedTheme = themeKey;
            // Rebuilds the whole theme row from the stored themes so the mark moves to themeKey.
            fillChoices(mThemeRow, mThemes, themeKey, TYPE_THEME, () -> mStyleListener);
        }

        void setThemes(Map<String, SkinItem> themes) {
            mThemes = themes;
            // Marks mSelectedTheme, which setCurrentConfig or setSelectedTheme may have set
            // earlier.
            fillChoices(mThemeRow, themes, mSelectedTheme, TYPE_THEME, () -> mStyleListener);
        }

        /** The slider runs from min to max (percent); auto says whether the system decides. */
        public void initBrightness(int max, int min, int current, int step, boolean auto) {
            // Shifts the range to start at 0. Example: max 100, min 10 and current 50 give a
            // slider of 0 to 90 standing at 40; step sets how far one key press moves it.
            mMin = min;
            mBright.setMax(max - min);
            mBright.setKeyProgressIncrement(step);
            mBright.setProgress(current - min);
            setAutoBrightness(auto);
        }

        public void setAutoBrightness(boolean auto) {
            autoChecked = auto;
            // setChecked does not run the click listener, so this reports nothing to
            // mListenerBright.
            mAuto.setChecked(auto);
        }

        public void setListenerBright(ListenerBright listener) {
            mListenerBright = listener;
        }

        public void setStyleSelectListener(StyleSelectListener listener) {
            mStyleListener = listener;
        }
    }

    /** Auto screen, page effect and closing the panel. */
    public static class MorePanel extends LinearLayout {

        private View.OnClickListener mSettingListener;
        private View.OnClickListener mCloseListener;

        MorePanel(Context context) {
            super(context);
            // The panel itself is the row, left in the LinearLayout default horizontal
            // orientation.
            LinearLayout row = this;
            TextView autoScreen = cell(context, context.getString(R.string.read_setting_screen_timeout));
            autoScreen.setId(com.torbedor.read.R.id.window_read_setting_auto_screen_check);
            TextView readMode = cell(context, context.getString(R.string.setting_title_effect));
            readMode.setId(com.torbedor.read.R.id.window_read_setting_read_mode);
            // Both setting cells share one forwarder, so the setting listener tells them apart by
            // the view ids set above.
            View.OnClickListener forward = v -> {
                if (mSettingListener != null) {
                    mSettingListener.onClick(v);
                }
            };
            autoScreen.setOnClickListener(forward);
            readMode.setOnClickListener(forward);
            TextView close = cell(context, context.getString(R.string.public_close));
            close.setOnClickListener(v -> {
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            });
            row.addView(autoScreen);
            row.addView(readMode);
            row.addView(close);
        }

        public void setOnSettingClickListener(View.OnClickListener listener) {
            mSettingListener = listener;
        }

        public void setOnCloseClickListener(View.OnClickListener listener) {
            mCloseListener = listener;
        }
    }

    /**
     * Lets fillChoices fetch a panel's listener when a choice is clicked instead of when the row
     * is built.
     */
    private interface ListenerSource {
        StyleSelectListener get();
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // A 44 dp minimum in both directions keeps every cell at least that square, even for short
        // labels.
        int size = Util.dipToPixel(context, 44);
        view.setMinWidth(size);
        view.setMinHeight(size);
        int pad = Util.dipToPixel(context, 8);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    /**
     * One button per item, labelled with the string resource named by its key (the key itself when
     * there is none); the selected one is marked.
     */
    private static void fillChoices(LinearLayout row, Map<String, SkinItem> items, String selected, int type,
            ListenerSource listener) {
        // Clears the old choices first, so refilling the same row never leaves duplicates.
        row.removeAllViews();
        for (final Map.Entry<String, SkinItem> entry : items.entrySet()) {
            // A zero id means no string resource is named by the key, so the key itself is shown.
            int name = ResourceUtil.getStringResId(entry.getKey());
            TextView choice = cell(row.getContext(), name == 0 ? entry.getKey() : APP.getString(name));
            int pad = Util.dipToPixel(row.getContext(), 8);
            choice.setPadding(pad, 0, pad, 0);
            // A null or unknown selected key marks nothing.
            choice.setSelected(entry.getKey().equals(selected));
            choice.setOnClickListener(v -> {
                // Unmarks every other choice in the row and marks only the clicked one, before the
                // listener hears of it.
                for (int i = 0; i < row.getChildCount(); i++) {
                    row.getChildAt(i).setSelected(row.getChildAt(i) == v);
                }
                // The supplier hands over the panel's listener as it is at this moment, which may
                // be null.
                StyleSelectListener l = listener.get();
                if (l != null) {
                    l.onStyleSelected(entry.getValue(), type);
                }
            });
            row.addView(choice);
        }
    }

    /** Cleared to skip what closing normally does, for one close. */
    public boolean closeActionEnabled = true;

    private final TypesettingPanel mTypesetting;
    private final ThemePanel mTheme;
    private final MorePanel mMore;
    /**
     * Held until setConfigLists, which passes it on as the selected layout.
     */
    private String mLayoutKey;

    public WindowReadSettingView(Activity activity, BookSource bookSource) {
        super(activity);
        mTypesetting = new TypesettingPanel(activity);
        mTheme = new ThemePanel(activity);
        mMore = new MorePanel(activity);
    }

    public void setCurrentConfig(String themeKey, String layoutKey, String styleKey) {
        // Stores the theme key without refilling the row; the mark shows once setConfigLists or
        // setSelectedTheme fills it.
        mTheme.mSelectedTheme = themeKey;
        mLayoutKey = layoutKey;
    }

    public void setConfigLists(Map<String, SkinItem> themes, Map<String, SkinItem> layouts,
            Map<String, SkinItem> styles) {
        mTheme.setThemes(themes);
        mTypesetting.setLayouts(layouts, mLayoutKey);
    }

    public TypesettingPanel getTypesettingPanel(int languageMode, int showType) {
        // Refreshes the enabled state of the traditional box each time the panel is fetched.
        mTypesetting.setMode(languageMode, showType);
        return mTypesetting;
    }

    public ThemePanel getThemePanel() {
        return mTheme;
    }

    public MorePanel getMorePanel() {
        return mMore;
    }

    @Override
    public void build(int id) {
        super.build(id);
        // Clears what an earlier build added, so building again does not stack a second copy.
        removeAllViews();
        enableAnimation();
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The panels are reused across builds, and an Android view can have only one parent, so
        // each is removed from its old parent first; otherwise addView would throw.
        for (View part : new View[]{mTypesetting, mTheme, mMore}) {
            if (part.getParent() != null) {
                ((ViewGroup) part.getParent()).removeView(part);
            }
            panel.addView(part);
        }
        addButtom(panel);
    }
}
