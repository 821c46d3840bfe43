package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.torbedor.iReader.View.box.HLineSwitchAnimation;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.animation.ScrollerFullScreenHorizontal;
import com.torbedor.iReader.ui.extension.pop.item.GalleryDrawableItem;
import com.torbedor.iReader.ui.extension.view.LineSwitchHLinearLayout;
import com.torbedor.read.R;

import skin.SkinHelper;

import app.scroll.OnChangeViewListener;

import app.reader.SizeListener;

/**
 * Custom colour popup: font colour and background colour pages in a horizontal scroller, kept in
 * step with a tab strip.
 */
public class WindowReadCustom extends WindowBase {
    public HLineSwitchAnimation tabSwitch;
    public ColorAdapter fontAdapter;
    public ColorAdapter bgAdapter;
    public GridView fontGrid;
    public GridView bgGrid;
    public ScrollerFullScreenHorizontal scroller;
    /** 0为背景颜色，1为字体颜色 */
    public SizeListener colorListener;
    public int selectedIndex = -1;
    /**
     * These choose the content description in ColorAdapter. They are not the 0/1 codes sent to
     * colorListener.
     */
    public static final int FONT_TYPE = 1;
    public static final int BG_TYPE = 2;
    public int fontTypeId = FONT_TYPE;
    public int bgTypeId = BG_TYPE;

    public void setListenerSlideText(OnClickListener readSlideTextClick) {
    }

    public WindowReadCustom(Context context) {
        super(context);
    }

    public WindowReadCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();

        ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.pop_read_custom_bg, null);
        SkinHelper.applySkin(v, SkinHelper.getSkin());

        // Reset on each build. Both grids share this index, so it holds the last cell tapped in
        // either grid.
        selectedIndex = -1;

        tabSwitch = (HLineSwitchAnimation) v.findViewById(R.id.custom_bg_layout_id);
        tabSwitch.setLineHeight(1);
        tabSwitch.setTabs(IMenu.initReadCustomTab(), APP.mITheme.loadColor(R.color.md_text_color));

        scroller = (ScrollerFullScreenHorizontal) v.findViewById(R.id.setting_scroll_h);

        int[] fontColor = APP.getResources().getIntArray(R.array.custom_color_font_array);
        // The cell matching the theme's current font colour starts highlighted. If none matches,
        // no cell is highlighted.
        fontAdapter = new ColorAdapter(fontColor, ConfigMgr.getInstance().getReadConfig().mRead_Theme.fontColor,
                fontTypeId);
        fontGrid = (GridView) v.findViewById(R.id.gridview_label_font);
        fontGrid.setAdapter(fontAdapter);
        int[] bgColor = APP.getResources().getIntArray(R.array.custom_color_bg_array);
        bgAdapter = new ColorAdapter(bgColor, ConfigMgr.getInstance().getReadConfig().mRead_Theme.bgColor, bgTypeId);
        bgGrid = (GridView) v.findViewById(R.id.gridview_label_bg);
        bgGrid.setAdapter(bgAdapter);
        bgGrid.setHorizontalSpacing(Util.dipToPixel(APP.getAppContext(), 12));
        fontGrid.setHorizontalSpacing(Util.dipToPixel(APP.getAppContext(), 12));

        // Scroller and tabs drive each other: swiping selects the tab, and tapping a tab snaps the
        // scroller.
        scroller.setOnChangeViewListener(new OnChangeViewListener() {
            @Override
            public void onShowView(View view) {
            }

            @Override
            public void onChangeView(int current, View view) {
                tabSwitch.selectTab(current);
            }
        });

        tabSwitch.setListenerSwitchTab(new LineSwitchHLinearLayout.OnTabSwitchListener() {
            @Override
            public void onTabSwitch(int index) {
                scroller.snapToScreen(index);
            }
        });

        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                fontAdapter.selectCell(selectedIndex);
                int color = (Integer) fontAdapter.getItem(selectedIndex);
                if (colorListener != null)
                    colorListener.onSizeChanged(1, color);
            }
        });

        bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                bgAdapter.selectCell(selectedIndex);
                int color = (Integer) bgAdapter.getItem(selectedIndex);
                if (colorListener != null)
                    colorListener.onSizeChanged(0, color);
            }
        });

        addButtom(v);
    }

    /**
     * Builds every cell up front and returns the same view per position from getView. convertView
     * is ignored, so cells are never recycled.
     */
    public class ColorAdapter extends BaseAdapter {
        public int[] colors = null;
        public LinearLayout[] cellViews;
        public int selectedColor;
        public int adapterType;

        public ColorAdapter(int[] colors, int selectedColor, int adapterType) {
            this.colors = colors;
            this.selectedColor = selectedColor;
            this.adapterType = adapterType;

            buildCells();
        }

        private void buildCells() {
            // With null colors, getCount is 0 and cellViews is an empty array.
            int ct = getCount();
            cellViews = new LinearLayout[ct];

            for (int i = 0; i < ct; i++) {
                LinearLayout lay = new LinearLayout(APP.getAppContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Util.dipToPixel(APP.getAppContext(), 43),
                        Util.dipToPixel(APP.getAppContext(), 43));
                param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                lay.setOrientation(LinearLayout.VERTICAL);
                GalleryDrawableItem di = new GalleryDrawableItem(APP.getAppContext(), colors[i],
                        R.drawable.pdf_thumb_border, true);
                di.setLayoutParams(param);
                // Every cell equal to selectedColor starts covered, so duplicate colours would all
                // be highlighted until selectCell runs.
                di.setCover(colors[i] == selectedColor ? true : false);
                di.setRectColor(0xff000000);
                lay.addView(di);
                applyContentDesc(di);
                cellViews[i] = lay;
            }

        }

        @Override
        public int getCount() {
            return colors == null ? 0 : colors.length;
        }

        @Override
        public Object getItem(int position) {
            // Boxed so the click handlers can unbox the colour as an int.
            return colors == null ? null : Integer.valueOf(colors[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return cellViews[position];
        }

        /**
         * After this only the cell at index is covered. An index outside the range clears every
         * cell.
         */
        public void selectCell(int index) {
            for (int i = 0; i < getCount(); i++) {
                LinearLayout l = cellViews[i];
                GalleryDrawableItem di = (GalleryDrawableItem) l.getChildAt(0);
                if (i == index) {
                    di.setCover(true);
                } else {
                    di.setCover(false);
                }
                applyContentDesc(di);
            }
        }

        private void applyContentDesc(View view) {
            // Any other adapterType leaves the content description unchanged.
            switch (adapterType) {
                case FONT_TYPE: {
                    Util.setContentDesc(view, "font_color");
                    break;
                }
                case BG_TYPE: {
                    Util.setContentDesc(view, "bgcolor");
                    break;
                }
            }
        }
    }

    public void setListener_ColorCustom(SizeListener colorc) {
        this.colorListener = colorc;
    }
}
