/*
 * Builds the reading colour panel: a tab strip (switchAnim) and a horizontal pager (scroller) kept
 * in step, plus two grids of colour swatches, one for text colour and one for background colour.
 * bindView reads the colour arrays from resources and the current theme colours from ConfigMgr to
 * preselect swatches, then wires the tab, pager and grid listeners. A tapped swatch is highlighted
 * in its own grid, and its colour goes to the SizeListener set by setListener together with a code
 * telling which colour changed. A touch-down at a y position that isInvalidOffset accepts
 * dismisses the popup.
 */
package app.popup2;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.torbedor.iReader.View.box.HLineSwitchAnimation;
import com.torbedor.iReader.View.box.listener.ListenerSlideText;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.animation.ScrollerFullScreenHorizontal;
import com.torbedor.iReader.ui.extension.pop.item.GalleryDrawableItem;
import com.torbedor.iReader.ui.extension.view.LineSwitchHLinearLayout;
import com.torbedor.read.R;

import app.scroll.OnChangeViewListener;
import app.view.BasePopupWindow2;

import app.reader.SizeListener;

/**
 * 阅读设置弹窗
 */
public class ReadSettingPopup extends BasePopupWindow2 {

    public HLineSwitchAnimation switchAnim;
    public ScrollerFullScreenHorizontal scroller;
    public GridView bgGrid;
    public GridView fontGrid;
    /**
     * Both grids share selectedIndex; it holds the position last tapped in either grid, and -1
     * means nothing has been tapped since bindView.
     */
    public int selectedIndex = -1;
    public ColorAdapter bgAdapter;
    public ColorAdapter fontAdapter;
    public SizeListener listener;

    public ReadSettingPopup(View parentView, int width, int height, boolean focusable) {
        super(parentView, width, height, focusable);
        this.bindView(parentView);
    }

    public ReadSettingPopup(View parentView, int width, int height) {
        super(parentView, width, height);
        this.bindView(parentView);
    }

    public ReadSettingPopup(View parentView) {
        super(parentView);
        this.bindView(parentView);
    }

    public void setSlideTextListener(ListenerSlideText listener) {

    }

    @Override
    public void bindView(View view) {
        selectedIndex = -1;

        switchAnim = (HLineSwitchAnimation) view.findViewById(R.id.custom_bg_layout_id);
        switchAnim.setTabs(IMenu.initReadCustomTab(), APP.mITheme.loadColor(R.color.md_text_color));
        scroller = (ScrollerFullScreenHorizontal) view.findViewById(R.id.setting_scroll_h);
        // 选中的字体颜色
        int[] colors = APP.getResources().getIntArray(R.array.custom_color_font_array);
        // The adapter preselects every swatch whose colour equals the theme's current font colour;
        // a theme colour missing from the array leaves no swatch covered.
        fontAdapter = new ColorAdapter(colors, ConfigMgr.getInstance().getReadConfig().mRead_Theme.fontColor);
        fontGrid = (GridView) view.findViewById(R.id.gridview_label_font);
        fontGrid.setAdapter(fontAdapter);
        // 选中的背景颜色
        colors = APP.getResources().getIntArray(R.array.custom_color_bg_array);
        bgAdapter = new ColorAdapter(colors, ConfigMgr.getInstance().getReadConfig().mRead_Theme.bgColor);

        bgGrid = (GridView) view.findViewById(R.id.gridview_label_bg);
        bgGrid.setAdapter(bgAdapter);

        bgGrid.setHorizontalSpacing(Util.dipToPixel(APP.getAppContext(), 5));
        fontGrid.setHorizontalSpacing(Util.dipToPixel(APP.getAppContext(), 5));

        // The pager and the tab strip drive each other: a page change selects the matching tab,
        // and a tab switch snaps the pager to that page, so tab indices and page indices must line
        // up.
        scroller.setOnChangeViewListener(new OnChangeViewListener() {

            @Override
            public void onChangeView(int current, View view) {
                switchAnim.selectTab(current);

            }

            @Override
            public void onShowView(View view) {

            }
        });
        switchAnim.setListenerSwitchTab(new LineSwitchHLinearLayout.OnTabSwitchListener() {
            public void onTabSwitch(int index) {
                scroller.snapToScreen(index);
            }
        });

        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // highlight repaints only this grid's swatches; the background grid keeps its own
                // highlight.
                fontAdapter.highlight(selectedIndex);
                // getItem boxes the colour as an Integer, and the cast unboxes it back to the int
                // passed to the listener.
                int color = (Integer) fontAdapter.getItem(selectedIndex);
                if (listener != null) {
                    // 1: 字体颜色
                    listener.onSizeChanged(1, color);
                }

            }

        });
        bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                bgAdapter.highlight(selectedIndex);
                int color = (Integer) bgAdapter.getItem(selectedIndex);
                if (listener != null) {
                    // 0: 背景颜色
                    listener.onSizeChanged(0, color);
                }

            }
        });
    }

    public void setListener(final SizeListener listener) {
        this.listener = listener;

    }

    @Override
    public void initContent() {

    }

    @Override
    public void handleTouch(View v, MotionEvent e) {
        if (!isShowing()) {
            return;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 点击到窗体外
                if (isInvalidOffset((int) e.getY())) {
                    dismiss();
                }
                break;
        }
    }

    /**
     * All row views are created once in the constructor, and getView returns them by position,
     * ignoring convertView. This keeps each GalleryDrawableItem reachable through itemViews, which
     * highlight relies on.
     */
    public class ColorAdapter extends BaseAdapter {

        public int[] colors = null;
        public LinearLayout[] itemViews;
        public int selectedColor;

        public ColorAdapter(int[] colors, int selectedColor) {
            this.colors = colors;
            this.selectedColor = selectedColor;
            buildItems();
        }

        @Override
        public int getCount() {
            return colors == null ? 0 : colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors == null ? null : Integer.valueOf(colors[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return itemViews[position];
        }

        /**
         * Only the swatch at index is covered and every other one is cleared; an index outside 0
         * to count-1, such as -1, clears them all.
         */
        public void highlight(int index) {
            int count = getCount();
            GalleryDrawableItem item;
            for (int pos = 0; pos < count; pos++) {
                item = (GalleryDrawableItem) itemViews[pos].getChildAt(0);
                if (pos == index) {
                    item.setCover(true);
                } else {
                    item.setCover(false);
                }
            }
        }

        private void buildItems() {
            int count = getCount();
            itemViews = new LinearLayout[count];

            GalleryDrawableItem item;
            LinearLayout.LayoutParams lp;
            LinearLayout box;
            for (int i = 0; i < count; i++) {
                box = new LinearLayout(APP.getAppContext());
                // Each swatch is a 43 dp square, converted to pixels with Util.dipToPixel and
                // centred inside its own vertical LinearLayout. That wrapper is what getView
                // returns and what highlight unwraps with getChildAt(0).
                lp = new LinearLayout.LayoutParams(Util.dipToPixel(APP.getAppContext(), 43),
                        Util.dipToPixel(APP.getAppContext(), 43));
                lp.gravity = Gravity.CENTER;
                box.setOrientation(LinearLayout.VERTICAL);
                item = new GalleryDrawableItem(APP.getAppContext(), colors[i], R.drawable.pdf_thumb_border, true);
                item.setLayoutParams(lp);
                item.setCover(colors[i] == selectedColor);
                item.setRectColor(0xff000000);

                box.addView(item);
                itemViews[i] = box;
            }
        }
    }

}
