/*
 * Turns a list of font items into rows for one font category, fixed by the int type, and lets the
 * user apply a font or download it from those rows. getView gives each row a FontItemHolder that
 * binds the font's name, size, download state and icon. A single click listener either applies a
 * font that is already local or toggles its download through FontDownloader. Applying a font
 * writes it through ConfigChanger, refreshes the host's adapter for that type plus some linked
 * adapters, and sends a local broadcast. Which font counts as in use comes from getFontFamily,
 * which reads the reading config for each type.
 */
package font.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.UI.UIDownloadStatuTextView;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import app.font.FontDownloader;
import fontdownload.FontItem;

import java.util.List;

import locale.LocaleUtil;

import typeface.FontPathResolver;

import fontcache.FontCacheManager;

import util.BitmapUtil;

import download.DownloadInfo;

/**
 * 字体列表适配器，供字体页面中各个tab加载使用
 */
public class FontListAdapter extends BaseAdapter {
    /**
     * Value written to the config for the default font; getFontFamily(0) returns it when the main
     * family is empty.
     */
    public static final String DEFAULT_FONT_LABEL = "系统默认";
    /**
     * Static, so every constructor overwrites it with the localized string, and all adapters share
     * the last value.
     */
    public static String systemFontName = "System Font";

    /**
     * Category code passed to ConfigChanger and getFontFamily: 0 uses mFontFamily, 1 or 5 use
     * mFontEnFamily, and any other value uses mFontOtherFamily.
     */
    public int type;

    public List<FontItem> items;
    /**
     * Ten dp converted to pixels, used as the icon's top and bottom margin in initViews.
     */
    public int padding = Util.dipToPixel(APP.getAppContext(), 10);
    public String language;
    public FontListHost host;
    /**
     * Set by checkFontInUse when a type 0 row is in use, and read by the system-font row to choose
     * its icon.
     */
    public String selectedFontName;
    public String selectedFontPath;
    public ConfigChanger configChanger;

    public FontListAdapter(FontListHost host, int type) {
        this.type = type;
        this.host = host;
        language = LocaleUtil.getLanguage();
        selectedFontName = "";
        selectedFontPath = "";
        systemFontName = APP.getString(R.string.system_font);
    }

    public void setItems(List<FontItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontItemHolder itemHolder;
        if (convertView == null) {
            // The holder is built once per inflated row and kept in its tag; recycled rows reuse
            // it, but their type is reset in case the view came from another list.
            convertView = View.inflate(APP.getAppContext(), host.getLayoutId(), null);

            itemHolder = new FontItemHolder();
            itemHolder.type = type;
            itemHolder.initViews(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (FontItemHolder) convertView.getTag();
            itemHolder.type = type;
        }
        itemHolder.bindFontItem((FontItem) getItem(position));
        return convertView;
    }


    public static String getSystemFontName() {
        return systemFontName;
    }

    private void sendFontChangedBroadcast() {
        // Sent only through LocalBroadcastManager, so it reaches receivers in this app process
        // only.
        Intent intent = new Intent("com.torbedor.iReader.read.font_changed");
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Empty names are ignored; configChanger is created on first use.
     */
    private void applyFont(String typeface, int type) {
        if (TextUtils.isEmpty(typeface)) {
            return;
        }
        if (configChanger == null) {
            configChanger = new ConfigChanger();
        }
        // For type 1 the localized system-font name is stored as DEFAULT_FONT_LABEL, so the config
        // never keeps the locale-dependent string.
        if (type == 1 && typeface.equals(systemFontName)) {
            typeface = DEFAULT_FONT_LABEL;
        }
        BEvent.event("mu050102", typeface);
        configChanger.fontTo(typeface, type);
        BaseAdapter adapter = host.getAdapter(type);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // 联动逻辑
        if (type == 0) {
            BaseAdapter adapter1 = host.getAdapter(1);
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
        } else if (type == 1 && language.startsWith("ru")) {
            BaseAdapter adapter1 = host.getAdapter(3);
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
        } else if (type == 1 && language.startsWith("ko")) {
            BaseAdapter adapter1 = host.getAdapter(1);
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * The recursive call to getFontFamily(0) always ends, because type 0 never recurses.
     */
    private String getFontFamily(int type) {
        String family;
        if (type == 0) {
            family = ConfigMgr.getInstance().getReadConfig().mFontFamily;
            if (TextUtils.isEmpty(family)) {
                family = DEFAULT_FONT_LABEL;
            }
        } else if (type == 1 || type == 5) {
            family = ConfigMgr.getInstance().getReadConfig().mFontEnFamily;
            // A secondary family that is empty or equal to the main family reports systemFontName.
            // For example, with mFontFamily "A" and mFontEnFamily "A", type 1 returns
            // systemFontName, so the system row shows as in use.
            if (TextUtils.isEmpty(family) || family.equals(getFontFamily(0))) {
                family = systemFontName;
            }
        } else {
            family = ConfigMgr.getInstance().getReadConfig().mFontOtherFamily;
            if (TextUtils.isEmpty(family) || family.equals(getFontFamily(0))) {
                family = systemFontName;
            }
        }
        return family;
    }

    /**
     * Gives the row layout and looks up sibling adapters by type; getAdapter may return null, and
     * every caller checks for that.
     */
    public interface FontListHost {
        int getLayoutId();

        FontListAdapter getAdapter(int type);
    }

    /**
     * Inner class, so it reads and writes the enclosing adapter's selectedFontName,
     * selectedFontPath and padding.
     */
    public class FontItemHolder {

        public TextView nameView;
        public UIDownloadStatuTextView statusView;
        public ImageView icon;
        public TextView sizeView;
        public FontItem fontItem;
        public int type;

        public FontItem getFontItem() {
            return fontItem;
        }

        private void initViews(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.download_item_Icon);
            nameView = (TextView) convertView.findViewById(R.id.download_item_Name);
            statusView = (UIDownloadStatuTextView) convertView.findViewById(R.id.download_item_Status);
            sizeView = (TextView) convertView.findViewById(R.id.download_item_Size);
            // Sizes every icon to the bundled default bitmap, so remote icons share one box; the
            // layout params must be LinearLayout params for the cast below.
            Bitmap bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.typeface_default);
            icon.getLayoutParams().width = bitmap.getWidth();
            icon.getLayoutParams().height = bitmap.getHeight();
            // The status button and the whole row share one listener, so both act the same way.
            statusView.setOnClickListener(clickListener);
            convertView.setOnClickListener(clickListener);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
            params.bottomMargin = padding;
            params.topMargin = padding;
        }

        private void bindFontItem(FontItem item) {
            // A null item clears fontItem and leaves the old views as they are. Every non-null
            // item needs a non-null downloadInfo, which is read below even for fonts that cannot
            // be downloaded.
            this.fontItem = item;
            if (item == null) {
                return;
            }
            sizeView.setVisibility(View.VISIBLE);
            String showSizeStr = fontItem.size; //文件大小
            double progress = 0; // 进度百分比，进度条使用
            // 第一件事就修复本地已下载存在
            if (FontItem.isDownloadable(item.fontType)) {
                progress = DownloadInfo.getProgress(fontItem.downloadInfo.downloadedSize, fontItem.downloadInfo.totalSize);
                // A file already at the download path makes the row show status 4 whatever the
                // saved download state is.
                if (fontItem.downloadInfo.status != 4 && FILE.isExist(FileDownloadConfig.getDownloadPath(fontItem.fileName))) {
                    fontItem.downloadInfo.status = 4;
                }
            }
            // Runs before selectedFontName is read, because its checkFontInUse call may record the
            // selected type 0 font first.
            bindViews(fontItem.name, showSizeStr, progress, fontItem.downloadInfo.status);
            boolean isSystem = getSystemFontName().equals(fontItem.name);
            // The system-font row shows the icon of the font recorded as selected, not an icon of
            // its own.
            final String iconUrl = isSystem ? selectedFontName : item.getIconName();
            if (isSystem) {
                item.iconUrl = selectedFontPath;
            }

            final String cacheKey = FileDownloadConfig.getIconCachePath(iconUrl);
            // Without an icon URL a bundled bitmap is chosen by type; this overrides the resource
            // icon bindViews just set.
            if (TextUtils.isEmpty(item.iconUrl)) {
                Bitmap bitmap = null;
                if (type == 5) {
                    bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.th_default_font);
                } else if (type == 0) {
                    bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.typeface_default);
                } else {
                    bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.typeface_default_en);
                }

                icon.setImageBitmap(bitmap);
            } else {
                VolleyLoader.getInstance().get(item.iconUrl, cacheKey, new ImageListener() {
                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        // A recycled row can still get a late response for its previous item.
                        // Checking the cache key and the row's item, and skipping recycled
                        // bitmaps, keeps another row's icon from appearing here.
                        if (!BitmapUtil.isRecycled(response.bitmap) && response.cacheKey.equals(cacheKey) && fontItem == item) {
                            icon.setImageBitmap(response.bitmap);
                            icon.postInvalidate();
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }
                });
            }
        }

        // 更新进度条
        public void updateProgress() {
            // Status 2 shows the downloaded percentage: a progress of 0.37 gives "37%". Status 1
            // below 100% shows the downloading percentage; every other case hides the size text.
            double progress = DownloadInfo.getProgress(fontItem.downloadInfo.downloadedSize, fontItem.downloadInfo.totalSize);
            statusView.setStatus(fontItem.downloadInfo.status, progress, checkFontInUse(this.fontItem, type));
            int progressPercent = (int) (progress * 100);
            if (fontItem.downloadInfo.status == 2) {
                sizeView.setText(APP.getString(R.string.already_downloaded) + progressPercent + "%");
            } else if (progressPercent == 100 || fontItem.downloadInfo.status != 1) {
                sizeView.setVisibility(View.GONE);
            } else {
                sizeView.setText(APP.getString(R.string.downloadeding) + progressPercent + "%");
            }
        }

        private void bindViews(String title, String size, double progress, final int state) {
            String name = title;
            // The name is converted with core.convertStrFanJian only for the zh-tw and zh-hk
            // locales.
            if (!TextUtils.isEmpty(LocaleUtil.getLanguage())) {
                if ("zh-tw".equalsIgnoreCase(LocaleUtil.getLanguage()) || "zh-hk".equalsIgnoreCase(LocaleUtil.getLanguage())) {
                    name = core.convertStrFanJian(name, 1);
                }
            }
            nameView.setText(name);
            // The size text is hidden when there is no size or the state is 4; state 2 shows the
            // percentage instead of the size.
            if (TextUtils.isEmpty(size) || state == 4) {
                sizeView.setVisibility(View.GONE);
            } else {
                sizeView.setVisibility(View.VISIBLE);
                if (state == 2) {
                    sizeView.setText(APP.getString(R.string.already_downloaded) + (int) (progress * 100) + "%");
                } else {
                    sizeView.setText(size);
                }
            }
            // State 5 passes 100 as progress and shows the download-complete text.
            final double realProgress = state == 5 ? 100 : progress;
            // 这里会影响到状态的刷新
            if (state == 5) {
                sizeView.setText(APP.getResources().getText(R.string.download_complete));
            }
            statusView.setStatus(state, realProgress, checkFontInUse(this.fontItem, type));
            int defaultIcon = R.drawable.typeface_default;
            // In list 0 only the DEFAULT_FONT_LABEL row gets typeface_default. In other lists the
            // system row gets typeface_default only while the main family is the default label;
            // every other row gets typeface_default_en.
            if (type == 0) {
                // 列表的默认字体为系统
                defaultIcon = DEFAULT_FONT_LABEL.equals(fontItem.name) ? defaultIcon : R.drawable.typeface_other_icon;
            } else {
                // 非列表的默认字体为最近一次主列表选择的字体
                if (getSystemFontName().equals(fontItem.name)) {
                    String fontFamily = getFontFamily(0);
                    if ("".equals(fontFamily)) {
                        defaultIcon = R.drawable.typeface_other_icon;
                    } else if (!DEFAULT_FONT_LABEL.equals(fontFamily)) {
                        defaultIcon = R.drawable.typeface_default_en;
                    }
                } else {
                    defaultIcon = R.drawable.typeface_default_en;
                }
            }
            icon.setImageResource(defaultIcon);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getFontItem() != null) {
                    // fontType 4096 rows are applied by name straight away, with no file or
                    // download step.
                    if (getFontItem().fontType == 4096) {
                        //系统默认
                        applyFont(getFontItem().name, type);
                        sendFontChangedBroadcast();
                        BEvent.event("use_font", getFontItem().name);
                        return;
                    }
                    // Clicks are ignored while the status is 5.
                    if (getFontItem().downloadInfo.status == 5){
                        return;
                    }
                    // 本地已经存在
                    String coverUrl = getFontItem().downloadInfo.filePath;
                    String filePath = FileDownloadConfig.getDownloadPath(getFontItem().fileName);
                    // A file at the download path is applied unless it is already in use. If only
                    // the downloadInfo.filePath file exists and the downloader still has a task
                    // for it, the task is completed instead of downloaded again.
                    if (getFontItem().downloadInfo.status == 4 || FILE.isExist(filePath)) {
                        if (FILE.isExist(filePath)) {
                            if (checkFontInUse(getFontItem(), type)) {
                                // 已经在使用
                                BEvent.event("font_in_use", getFontItem().name);
                                return;
                            }
                            applyDownloadedFont(filePath, type);
                            sendFontChangedBroadcast();
                            BEvent.event("use_font", getFontItem().name);
                            return;
                        } else if (FILE.isExist(coverUrl) && FontDownloader.getInstance().getTask(coverUrl) != null) {
                            FontDownloader.getInstance().completeTask(coverUrl);
                            return;
                        }
                    }
                    // Only logs which action the click stands for; the real download work is the
                    // toggleTask below.
                    if (getFontItem().downloadInfo.status == 0 || (getFontItem().downloadInfo.status == 4 && FILE.isExist(filePath))) {
                        BEvent.event("down_font", getFontItem().name);
                    } else if (getFontItem().downloadInfo.status == 1) {
                        BEvent.event("suspend_down_font", getFontItem().name);
                    } else {
                        BEvent.event("continue_down_font", getFontItem().name);
                    }
                    // The font folder is created first, and a toast reports failure instead of
                    // starting a download that could not be saved.
                    FILE.createDir(PATH.getFontDir());
                    if (FILE.isDirExist(PATH.getFontDir())) {
                        // Tasks are keyed by downloadInfo.filePath, not by the local download path
                        // used above.
                        FontDownloader.getInstance().toggleTask(coverUrl);
                    } else {
                        APP.showToast(APP.getString(R.string.create_folder_fail));
                    }
                }
            }

        };

        // 检查指定类型字体是否被当前使用
        private boolean checkFontInUse(FontItem item, int type) {
            // A row is in use when it is the system row and the family is DEFAULT_FONT_LABEL, or
            // when its name or fontFamily equals the configured family. For example, fontFamily
            // "XF" with config "XF" gives true.
            String typeface = item.name;
            String font = item.fontFamily;
            if (item == null || TextUtils.isEmpty(typeface)) {
                return false;
            }
            String fontFamily = getFontFamily(type);
            boolean isDefault = false;
            if (getSystemFontName().equals(typeface) && DEFAULT_FONT_LABEL.equals(fontFamily)) {
                isDefault = true;
            } else {
                isDefault = typeface.equals(fontFamily) || (!TextUtils.isEmpty(font) && font.equals(fontFamily));
            }
            // Used as a side effect while binding: a matching type 0 row records its icon URL and
            // name for the system rows.
            if (isDefault && type == 0) {
                // 如果是判断的中文字体，需要保存路径
                selectedFontPath = item.iconUrl;
                selectedFontName = item.getIconName();
            }
            return isDefault;
        }

        private void applyDownloadedFont(String localPath, int type) {
            // The family name is read from the file and registered with FontCacheManager. If that
            // throws, the family stays empty and DEFAULT_FONT_LABEL is applied instead.
            FontPathResolver fre = new FontPathResolver();
            String fontFamily = "";
            try {
                fontFamily = fre.readFamilyName(localPath);
                FontCacheManager.getInstance().putFont(fontFamily, localPath, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(fontFamily)) {
                fontFamily = DEFAULT_FONT_LABEL;
            }
            applyFont(fontFamily, type);
        }

    }

}
