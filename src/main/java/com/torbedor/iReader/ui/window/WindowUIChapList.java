/*
 * Shows a side panel with the book title and author above a ViewPager of caller-supplied pages,
 * plus a tab strip kept in step with the pager and a bottom bar whose content depends on the
 * selected tab. Callers set the name, author, style colors, tab types and page views before build,
 * and call setListeners after it. The selected page index is static, so the next panel opens on
 * the tab last viewed. On tab 2, for book types 9 or 10, the panel registers a download listener
 * whose callbacks run on the UI thread, update the bar and forward progress.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.IreaderViewPager;
import com.torbedor.iReader.View.box.ZYTabView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.List;

import book.BookSource;

import skin.SkinHelper;

import download.BookOpener;
import download.DownloadInfo;
import download.DownloadManager;

import util.StringUtil;

import catalog.PrefsStore;

/**
 * 目录
 * 
 */
public class WindowUIChapList extends AbsGestureWindow{
    public int currentTabIndex = 0;
    /**
     * Starting tab until a page is first selected; selectedPagerIndex is static and onPageSelected
     * overwrites it.
     */
    public static int defaultPagerIndex = 2;
    public static int selectedPagerIndex = defaultPagerIndex;


    public List<View> pagerViews;
    public PagerAdapter pagerAdapter;

    public BookSource bookController;

    public ViewGroup chapListGroup;
    public TextView chapTitleView;
    public TextView bookNameView;

    public IreaderViewPager chapViewPager;
    public ZYTabView tabView;
    public String bookName;
    public String bookAuthorName;

    public int fontColor;
    public int backgroundColor;
    public String backgroundImagePath;

    /**
     * One tab per entry; build divides the panel width by its length for the selection indicator,
     * so it must be set and non-empty before build.
     */
    public int[] tabTypes;

    public PrefsStore chapListener;
    public DownloadProgressListener downloadListener;

    public LinearLayout exportNotesBar;
    public static int spareIndexA;
    public static int spareIndexB;
    public static int spareIndexC;
    public static int spareIndexD;

    public interface DownloadProgressListener {
        void onProgress(int current, int total);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            // Moves the tab indicator continuously while the pager is dragged.
            tabView.updateSelectDive(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position)
        {
            // Updates both the static selection, reused by the next build, and the per-instance
            // index that updateBottomBar switches on, then refreshes the bar for the new tab.
            selectedPagerIndex = position;
            tabView.setIndexSelected(position);
            currentTabIndex = position;
            updateBottomBar();
        }
    };

    public WindowUIChapList(Context context, BookSource bookController) {
        super(context);
        this.bookController = bookController;
    }

    public WindowUIChapList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowUIChapList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static final float WIDTH_RATIO_PORTRAIT = 0.8875F;
    public static final float WIDTH_RATIO_LANDSCAPE = 0.618F;

    @Override
    public void build(int type) {
        super.build(type);
        disableFocus();
        enableAnimation();
        ViewGroup group = (ViewGroup) mInflater.inflate(R.layout.pop_read_chap_list2, null);
        SkinHelper.applyStyle(group, SkinHelper.getCurrentStyle());
        chapListGroup = group.findViewById(R.id.chap_list_group);
        chapTitleView = group.findViewById(R.id.chap_list_title);
        String contentDesc = "bookname";
        Util.setContentDesc(chapTitleView, contentDesc);
        SkinHelper.applyTextStyle(chapTitleView, SkinHelper.getCurrentStyle());
        bookNameView = group.findViewById(R.id.chap_list_title_name);
        // When the read config's mLanguage flag is set, the title goes through
        // core.convertStrFanJian before normalization.
        boolean isOpenTranslation = ConfigMgr.getInstance().getReadConfig().mLanguage;
        if (isOpenTranslation){
            bookName = core.convertStrFanJian(bookName, 1);
        }
        bookName = StringUtil.normalize(bookName);
        chapTitleView.setText(bookName);
        chapTitleView.setTextColor(fontColor);

        // Without an author, the author line is removed and the title gets 16 dp of bottom padding
        // instead.
        if (StringUtil.isEmpty(bookAuthorName)) {
            bookNameView.setVisibility(View.GONE);
            chapTitleView.setPadding(0, 0, 0, Util.dipToPixel(APP.getAppContext(), 16));
        } else {
            bookNameView.setVisibility(View.VISIBLE);
            bookNameView.setText(bookAuthorName);
        }

        chapViewPager = group.findViewById(R.id.chapViewPager);
        exportNotesBar = group.findViewById(R.id.exportNotes);
        // The adapter is set before setCurrentItem so the pager has a page count to apply the
        // saved index to; currentTabIndex is read back from the pager so it matches the page
        // actually shown.
        pagerAdapter = new ChapPagerAdapter();
        chapViewPager.setAdapter(pagerAdapter);
        chapViewPager.setCurrentItem(selectedPagerIndex);
        currentTabIndex = chapViewPager.getCurrentItem();
        tabView = group.findViewById(R.id.aliquot_ex);
        if ( ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            tabView.setSelectedTabColor(APP.getResources().getColor(R.color.neight_md_text_color));
        } else {
            tabView.setSelectedTabColor(APP.getResources().getColor(R.color.md_text_color));
        }
        tabView.setUnSelectedTabColor(fontColor);
        tabView.buildTab(tabTypes);
        // The divider keeps fontColor's RGB with 10% of its alpha: 0xFF333333 has alpha 255, which
        // truncates to 25 (0x19), giving 0x19333333.
        int alpha = fontColor >>> 24;
        alpha = (int) (alpha * 0.10f);
        int divColor = (alpha << 24) + (fontColor & 0x00FFFFFF);
        tabView.setDivColor(divColor);
        View diver = group.findViewById(R.id.chap_list_div);
        diver.setBackgroundColor(divColor);

        tabView.setIndexSelected(selectedPagerIndex);
        tabView.setOnTabClickedListener(new ZYTabView.OnHeadTabClickedListener() {

            @Override
            public void onTabClicked(int index, View tab) {
                chapViewPager.setCurrentItem(index);
            }
        });

        applyBackground();
        chapViewPager.setOnPageChangeListener(pageChangeListener);
        float ratio = WIDTH_RATIO_PORTRAIT;
        DisplayMetrics screenMetrix = APP.getDisplayMetricsFor(getContext());
        if (screenMetrix.widthPixels > screenMetrix.heightPixels) {
            // 横屏
            ratio = WIDTH_RATIO_LANDSCAPE;
        }
        // Example: portrait 1080 px wide with three tabs gives (int)(0.8875 × 1080) = 958, then
        // 958 / 3 = 319 px per tab by integer division.
        int tabDiverWidth = (int) (ratio * screenMetrix.widthPixels) / tabTypes.length;
        tabView.setSelectDivWith(tabDiverWidth);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (ratio * screenMetrix.widthPixels),
                LinearLayout.LayoutParams.MATCH_PARENT);
        addRoot(group, lp);
        startBulkDownload();
        // The bar is refreshed last, once currentTabIndex and the view references from the layout
        // are in place.
        updateBottomBar();
    }

    public void setBookAuthorName(String author) {
        bookAuthorName = author;
    }

    @Override
    public boolean contains(float x, float y) {
        // Always true, so every touch point counts as inside this window.
        return true;
    }

    public void setBookName(String chapTitle) {
        bookName = chapTitle;
    }

    public void setStyle(int bgColor, int fontColor, String bgPath) {
        backgroundColor = bgColor;
        this.fontColor = fontColor;
        backgroundImagePath = bgPath;
    }

    private void applyBackground() {

        // An empty or null path gives a plain color; if the bitmap cannot be loaded, the
        // background is left as it was.
        if (TextUtils.isEmpty(backgroundImagePath)) {
            chapListGroup.setBackgroundColor(backgroundColor);
        } else {
            Bitmap bm = VolleyLoader.getInstance().get(APP.getAppContext(), backgroundImagePath);
            if (bm != null) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                Bitmap background = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(background);
                BitmapDrawable bmd = new BitmapDrawable(bm);
                // 小图平铺
                if (bm.getWidth() < 400) {
                    bmd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                }
                bmd.setBounds(new Rect(0, 0, dm.widthPixels, dm.heightPixels));
                bmd.draw(canvas);
                chapListGroup.setBackgroundDrawable(bmd);
            }
        }
    }

    public void setPagers(List<View> pagers) {
        pagerViews = pagers;
    }

    public class ChapPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero pages until setPagers supplies a list.
            return pagerViews==null ? 0:pagerViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // Page objects are the views themselves, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "";
        }
        
        @Override
        public int getItemPosition(Object object) {
        	// The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged keeps
        	// existing page views in place.
        	return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pagerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pager = pagerViews.get(position);
            // A null entry yields no page view.
            if (null == pager) {
                return null;
            }
            // A view can have only one parent, so a page still attached elsewhere is detached
            // first; otherwise addView would throw.
            if (null != pager.getParent()) {
                ((ViewGroup) pager.getParent()).removeView(pager);
            }
            container.addView(pager);
            return pager;
        }

    }

    public void updateBottomBar() {
        if(exportNotesBar == null){
            return;
        }
        // Depends on the layout: child 0 is the divider line and child 1 is the label TextView.
        TextView tx = (TextView) exportNotesBar.getChildAt(1);
        View diver2 = exportNotesBar.getChildAt(0);
        int alphaDiv = fontColor >>> 24;
        alphaDiv = (int) (alphaDiv * 0.10f);
        int divColor = (alphaDiv << 24) + (fontColor & 0x00FFFFFF);
        diver2.setBackgroundColor(divColor);
        tx.setTextColor(APP.getResources().getColor(R.color.color_font_default_title));

        // The tab cases below read bookItem whenever bookController is non-null, so getBookItem
        // must not return null in that case.
        BookItem bookItem = bookController != null ? bookController.getBookItem() : null;

        switch (currentTabIndex) {
            // Tab 0 hides the bar and leaves its tag unchanged.
            case 0:
                {//目录
                exportNotesBar.setVisibility(View.INVISIBLE);

                }
                break;
            case 1:
                {
                    // Tag 2 is what the click handler in setListeners forwards for this tab.
                    exportNotesBar.setTag(2);
                    if (bookController != null) {
                    	if(bookItem.mType == 3
                                || bookItem.mType == 4) {
                    		exportNotesBar.setVisibility(View.INVISIBLE);
                    	} else {
                    	    exportNotesBar.setVisibility(View.VISIBLE);

                    	}
                    } else {
                        exportNotesBar.setVisibility(View.VISIBLE);
                    }
                    exportNotesBar.setVisibility(View.INVISIBLE);
                }
                {//笔记
                tx.setText(R.string.cloud_my_notebook_edit_daochu);
                // Night mode dims the icon to alpha 0xB2 instead of 0xFF; setBounds with the
                // minimum size is needed because setCompoundDrawables uses the bounds the drawable
                // already has.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.export_note);
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    drawable.setAlpha(0xB2);
                    tx.setTextColor(getResources().getColor(R.color.neight_md_text_color));
                } else {
                    drawable.setAlpha(0xFF);
                    tx.setTextColor(getResources().getColor(R.color.md_text_color));
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tx.setCompoundDrawables(drawable, null, null, null);
                Util.setContentDesc(tx, "export_notes");
                }
                break;
            case 2:
                {//下载
                // The click handler maps tag 0 to action 1; the bar stays hidden unless the checks
                // below pass.
                exportNotesBar.setTag(0);
                    exportNotesBar.setVisibility(View.INVISIBLE);

                if (bookController != null) {
                    if(bookItem.mType == 9
                            || bookItem.mType == 10) {
                        // Without a chapter list the case ends with the bar still hidden.
                        if(bookController.getChapterList(true) == null){
                            break;
                        }
                        int wz = bookItem.mType;
                        if(wz == 9 || wz == 10) {
                            exportNotesBar.setVisibility(View.VISIBLE);
                            tx.setText(R.string.chap_download_ordered);
                            int id = R.drawable.chap_download_ordered;
                            Drawable drawable = getContext().getResources().getDrawable(id);
                            if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                                drawable.setAlpha(0xB2);
                                tx.setTextColor(getResources().getColor(R.color.neight_md_text_color));
                            } else {
                                drawable.setAlpha(0xFF);
                                tx.setTextColor(getResources().getColor(R.color.md_text_color));
                            }
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tx.setCompoundDrawables(drawable, null, null, null);
                            // Registers the download listener again each time this tab is
                            // refreshed for a type 9 or 10 book.
                            startBulkDownload();
                            Util.setContentDesc(tx, "download_purchased");
                        }
                    }
                }
                }
                break;
        }
    }

    public void startBulkDownload() {
        // Continues only when a book controller is present and its item type is 9 or 10; otherwise
        // no event is logged and no listener is set.
        if ( bookController != null ) {
            BookItem bookItem = bookController.getBookItem();
            if(bookItem.mType == 9
                    || bookItem.mType == 10) {}
            else
                return;
        } else
            return;
        BEvent.event("bulk_download");
        DownloadManager.getInstance().setListener(new BookOpener() {
            @Override
            public void onDownloadChanged(final DownloadInfo downloadInfo, final boolean success) {
                // Callbacks are posted through the current activity's UI thread; with no current
                // activity the update is dropped.
                if (APP.getCurrActivity() == null) {
                    return;
                }
                APP.getCurrActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Acts only while the download tab is showing; on other tabs the whole
                        // callback, including the progress report, is skipped.
                        if (currentTabIndex == 2) {
                            // On success a toast is shown and the bar is rebuilt; otherwise the
                            // label shows the progress percentage.
                            if (success) {
                                APP.showToast(R.string.chap_download_success);
                                updateBottomBar();
                            } else {
                                exportNotesBar.setVisibility(View.VISIBLE);
                                TextView tx = (TextView) exportNotesBar.getChildAt(1);
                                tx.setText(String.format(APP.getString(R.string.chap_download_progress),
                                        formatDownloadPercent(downloadInfo)));
                            }
                            if (downloadListener != null) {
                                // Reports downloadInfo.current and downloadInfo.end as current and
                                // total.
                                downloadListener.onProgress(downloadInfo.current, downloadInfo.end);
                            }
                        }
                    }
                });
            }
        });
    }

    private String formatDownloadPercent(DownloadInfo downloadInfo) {
        // Percent is measured from start: with start 10, current 30 and end 50, formatPercent
        // receives 20 and 40.
        return StringUtil.formatPercent(downloadInfo.current - downloadInfo.start,
                downloadInfo.end - downloadInfo.start)
                + "%";
    }
    
    public void refreshPagers() {
    	// Refreshes the pages only if build has created the adapter, then refreshes the bar, which
    	// returns early before build.
    	if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
    	updateBottomBar();
    }

    public void setTabTypes(int[] tabs) {
        tabTypes = tabs;
    }
    
    public void setListeners(PrefsStore listener, DownloadProgressListener downloadListener) {
    	chapListener = listener;
    	this.downloadListener = downloadListener;
    	// exportNotesBar is assigned in build, so this must be called after it.
    	exportNotesBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chapListener != null) {
					// Tag 0 from the download tab becomes action 1, tag 2 from the notes tab stays
					// 2, and any other tag passes through unchanged; an unset tag fails the
					// Integer unboxing.
					int tag = (Integer)v.getTag();
					switch (tag) {
					case 0:
						tag = 1;
						break;
					case 2:
						tag = 2;
						break;
					}
					chapListener.onAction(tag);
				}
			}
		});
    }
}
