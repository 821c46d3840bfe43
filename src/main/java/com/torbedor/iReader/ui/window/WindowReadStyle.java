/*
 * Builds the reader's style popup: theme thumbnails and style icons are laid out from maps handed
 * in by setStyleData, and the entries marked by setSelectedKeys are highlighted. Both setters must
 * be called before build, because build reads the maps and keys and walks layoutMap without a null
 * check. Each thumbnail or icon sits in a wrapper LinearLayout tagged with its SkinItem. A click
 * reads that tag, refreshes the highlight across the container, then reports the item and its
 * TYPE_THEME or TYPE_STYLE code to the listener. After building, each horizontal strip scrolls so
 * the stored selected index is in view.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ImageViewStyle;
import com.torbedor.read.R;

import java.util.Iterator;
import java.util.Map;

import readstyle.StyleSelectListener;
import skin.SkinItem;
import skin.SkinSpec;

/** 阅读器-样式 */
public class WindowReadStyle extends WindowBase {

    /**
     * Gets every theme and style click; it may be null, in which case clicks only update the
     * highlight.
     */
    public StyleSelectListener listener;
    public Map<String, SkinItem> styleMap;
    public Map<String, SkinItem> themeMap;
    public Map<String, SkinItem> layoutMap;

    public LinearLayout styleContainer, themeContainer;

    public static final int TYPE_THEME = 1;//视图类型：主题
    public static final int TYPE_STYLE = 2;//视图类型：样式

    public String selectedThemeKey;
    public String selectedStyleKey;

    /**
     * Stored by setSelectedKeys but not read anywhere in this class.
     */
    public String   layoutKey;
    /**
     * Position of the current entry among styleContainer's children; it stays 0 if no shown entry
     * matches.
     */
    public int      selectedStyleIndex;
    public int      selectedThemeIndex;
    public TextView themeMoreView;
    public TextView styleMoreView;

    public WindowReadStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WindowReadStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadStyle(Context context) {
        super(context);
    }


    @Override
    public void build(int level) {
        // Inflates pop_read_style and fills both strips; addButtom receives the inflated root at
        // the end.
        super.build(level);

        enableAnimation();
        ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.pop_read_style, null);

        themeContainer = v.findViewById(R.id.read_Theme);
        styleContainer = v.findViewById(R.id.read_Style);
        themeMoreView = v.findViewById(R.id.read_Theme_more);
        styleMoreView = v.findViewById(R.id.read_style_more);

        themeContainer.setOrientation(LinearLayout.HORIZONTAL);

        // One params object shared by every theme and style wrapper, giving each a 10dp margin on
        // the left and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = params.rightMargin = Util.dipToPixel(getContext(), 10);

        //加载阅读主题

        if (themeMap != null) {

            Iterator iterator = themeMap.entrySet().iterator();
            // Counts only thumbnails actually added to themeContainer, so it equals the child
            // position. For entries [A, theme_user_x, B] with B selected: A becomes child 0,
            // theme_user_x goes to the "more" view without a count, B becomes child 1, so
            // selectedThemeIndex is 1.
            int index = 0;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                SkinItem item = (SkinItem) entry.getValue();
                LOG.I("LOG", "summary:" + item.name + " " + item.key);
                boolean isSelected = item.key.equals(selectedThemeKey);
                if (TextUtils.isEmpty(item.key)) continue;

                // User themes are not drawn as thumbnails; the "more" text view carries the item
                // and acts as its button instead.
                if (item.key.startsWith("theme_user")) {
                    themeMoreView.setTag(item);
                    themeMoreView.setSelected(isSelected);
                    themeMoreView.setOnClickListener(themeClickListener);
                } else {
                    //加载动态图片
                    ImageViewStyle imageView = new ImageViewStyle(getContext());
                    Drawable drawable = null;
                    SkinSpec spec = SkinSpec.parse(item.key);

                    // Drawable fallback order: cached bitmap for imageUrl, then the bitmap for
                    // spec.imageKey when the spec uses an image key, otherwise a plain
                    // ColorDrawable of spec.color.
                    Bitmap bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), item.imageUrl);
                    if (bitmap == null) {

                        if (!spec.useImageKey) {
                            drawable = new ColorDrawable(spec.color);
                        } else {

                            bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), spec.imageKey);
                            if (bitmap == null) {
                                drawable = new ColorDrawable(spec.color);
                            }
                        }

                    }
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                    }
                    imageView.setDrawable(drawable);
                    imageView.setCheckedState(isSelected);
                    if (isSelected) {
                        selectedThemeIndex = index;
                    }
                    index++;
                    SkinSpec spec1 = SkinSpec.parse(item.key);
                    // The checked-state colors come from the current app theme's subject selector
                    // color plus the spec's normal and selected colors.
                    imageView.setColors(APP.mITheme.loadColor(R.color.color_font_Subject_Selector), spec1.normalColor, spec1.selectedColor);
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(Util.dipToPixel(getContext(), 50), Util.dipToPixel(getContext(), 50));
                    imgParams.gravity = Gravity.CENTER;
                    LinearLayout alphaLayout = new LinearLayout(getContext());
                    alphaLayout.addView(imageView, imgParams);
                    // The tag is what themeClickListener and selectThemeItem read back;
                    // selectThemeItem also expects the ImageViewStyle to be the wrapper's first
                    // child.
                    alphaLayout.setTag(item);
                    themeContainer.addView(alphaLayout, params);
                    alphaLayout.setOnClickListener(themeClickListener);
                }
            }

        }

        //加载阅读样式
        if (styleMap != null) {
            Iterator iterator = styleMap.entrySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                SkinItem item = (SkinItem) entry.getValue();
                // The flag is inverted: it is false for the currently chosen style. The icon is
                // then disabled for the current style and enabled for all others, and
                // selectStyleItem follows the same convention.
                boolean selected = !item.key.equals(selectedStyleKey);
                LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(Util.dipToPixel(getContext(), 45), Util.dipToPixel(getContext(), 45));
                wrapParams.gravity = Gravity.CENTER;
                // Icons are picked by comparing the resolved display name with localized strings;
                // a name that resolves to none of the four gets a wrapper with no icon.
                String summary = APP.resolveStringRef(item.name, APP.getString(R.string.def));
                ImageViewStyle imgView = null;
                if (item.key.startsWith("theme_user")) {
                    styleMoreView.setTag(item);
                    styleMoreView.setSelected(!selected);
                    styleMoreView.setOnClickListener(styleClickListener);
                } else {
                    if (summary.equals(APP.getString(R.string.publish))) {
                        imgView = new ImageViewStyle(getContext());
                        imgView.setImageResource(R.drawable.read_style_jingpin_selector);
                    } else if (summary.equals(APP.getString(R.string.web))) {
                        imgView = new ImageViewStyle(getContext());
                        imgView.setImageResource(R.drawable.read_style_wangwen_selector);
                    } else if (summary.equals(APP.getString(R.string.fresh))) {
                        imgView = new ImageViewStyle(getContext());
                        imgView.setImageResource(R.drawable.read_style_qingshuang_selector);
                    }
                    else if (summary.equals(APP.getString(R.string.def))) {
                        imgView = new ImageViewStyle(getContext());
                        imgView.setImageResource(R.drawable.read_style_def_selector);
                    }
                    // The wrapper is added even without an icon, so child positions keep matching
                    // index.
                    LinearLayout alphaLayout = new LinearLayout(getContext());
                    if (imgView != null) {
                        alphaLayout.addView(imgView, wrapParams);
                        imgView.setEnabled(selected);
                    }
                    if (!selected) {
                        selectedStyleIndex = index;
                    }
                    index++;

                    alphaLayout.setOnClickListener(styleClickListener);
                    alphaLayout.setTag(item);
                    LOG.I("LOG", "mStyleMap summary:" + item.name + " " + item.key + "  " + summary);
                    styleContainer.addView(alphaLayout, params);
                }

            }
        }

        // This pass over layoutMap only writes log lines; layoutMap must be non-null here.
        Iterator iterator = layoutMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            LOG.I("LOG", "mLayoutMap:" + ((SkinItem) entry.getValue()).name + " " + ((SkinItem) entry.getValue()).key + " " + (String) entry.getKey());
        }
        addButtom(v);

        // Scrolling runs after all children are added, so the stored indexes point at real views.
        scrollToSelectedTheme();
        scrollToSelectedStyle();

    }

    public void setListenerStyleItem(StyleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择的是主题
     *
     * @param item
     */
    private void selectThemeItem(SkinItem item) {
        // Re-highlights every thumbnail by key comparison rather than tracking the previous
        // selection, so a repeated click gives the same result.
        if (item == null) return;
        int count = themeContainer == null ? 0 : themeContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout alphaLayout = (LinearLayout) themeContainer.getChildAt(i);
            SkinItem skinItem = (SkinItem) alphaLayout.getTag();
            ImageViewStyle child = (ImageViewStyle) alphaLayout.getChildAt(0);
            boolean isSelect = item.key.equals(skinItem.key);
            child.setCheckedState(isSelect);
            if (isSelect) {
                selectedThemeIndex = i;
            }
            child.postInvalidate();

        }
        // A non-user theme clears the "more" view's selected state, and a user theme sets it.
        themeMoreView.setSelected(item.key.startsWith("theme_user"));
    }

    public void setStyleData(Map<String, SkinItem> themes, Map<String, SkinItem> styles, Map<String, SkinItem> layouts) {
        styleMap = styles;
        themeMap = themes;
        layoutMap = layouts;

    }

    /**
     * Highlights the clicked item before notifying the listener, so the popup updates even when no
     * listener is set.
     */
    public View.OnClickListener themeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SkinItem item = (SkinItem) v.getTag();
            selectThemeItem(item);
            if (listener != null) {
                listener.onStyleSelected(item, TYPE_THEME);
            }
        }
    };
    public View.OnClickListener styleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SkinItem item = (SkinItem) v.getTag();
            selectStyleItem(item);
            if (listener != null) {
                listener.onStyleSelected(item, TYPE_STYLE);
            }
        }
    };

    /**
     * Linear scan over layoutMap values comparing SkinItem.key, not the map key; returns the first
     * match or null. The key argument must not be null.
     */
    public SkinItem findLayoutItem(String key) {
        Iterator iterator = layoutMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SkinItem value = ((SkinItem) entry.getValue());
            if (key.equals(value.key)) {
                return value;
            }
        }
        return null;
    }

    /**
     * These keys only affect the views on the next build; selectThemeItem and selectStyleItem
     * update the views without changing them.
     */
    public void setSelectedKeys(String themeKey, String layoutKey, String styleKey) {
        this.selectedStyleKey = styleKey;
        this.layoutKey = layoutKey;
        this.selectedThemeKey = themeKey;
    }

    public void scrollToSelectedTheme() {
        // With no children, getChildAt returns null. The cast assumes the container's parent in
        // the layout is a HorizontalScrollView, and requestChildFocus makes it scroll the given
        // child into view.
        View readThemeLayout = themeContainer.getChildAt(selectedThemeIndex);
        HorizontalScrollView themeScrollView = (HorizontalScrollView) themeContainer.getParent();
        themeScrollView.requestChildFocus(themeContainer, readThemeLayout);
    }

    private void selectStyleItem(SkinItem item) {
        if (item == null) return;
        // For a null container the loop is skipped, but the "more" view line below still runs.
        int count = styleContainer == null ? 0 : styleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout alphaLayout = (LinearLayout) styleContainer.getChildAt(i);
            SkinItem skinItem = (SkinItem) alphaLayout.getTag();
            View child = alphaLayout.getChildAt(0);
            // Same inversion as in build: the clicked style is disabled and every other icon is
            // enabled; wrappers without an icon are skipped.
            boolean isSelect = !item.key.equals(skinItem.key);
            if (child == null) continue;
            child.setEnabled(isSelect);
            child.postInvalidate();

        }
        styleMoreView.setSelected(item.key.startsWith("theme_user"));
    }

    public void scrollToSelectedStyle() {
        // When the current style is a user style, selectedStyleIndex keeps its earlier value, so
        // this scrolls to that earlier child or to the first one.
        View readThemeLayout = styleContainer.getChildAt(selectedStyleIndex);
        HorizontalScrollView themeScrollView = (HorizontalScrollView) styleContainer.getParent();
        themeScrollView.requestChildFocus(styleContainer, readThemeLayout);
    }
}
