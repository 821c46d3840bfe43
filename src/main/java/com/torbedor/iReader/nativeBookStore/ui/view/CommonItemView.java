/*
 * Draws a book-store list item entirely on its own canvas: a cover that fades from a default image
 * to the loaded bitmap, a bold title, an author line, a description block of up to getLineCount()
 * lines, a five-star rating and a hot-count badge. Text is measured once per key. getOrCreateBean
 * ellipsizes the title and author and builds the description layout against the width saved by
 * onMeasure, then caches the result by book id. Data arrives through bindEntity or
 * setBookBeanAndDefaultCover, which set the text fields before the next draw. A bean already
 * cached under a key is reused even if that book's text later changes.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import util.BitmapUtil;
import util.StringUtil;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.nativeBookStore.model.BookExt;
import com.torbedor.iReader.nativeBookStore.model.BookItemBean;
import com.torbedor.iReader.nativeBookStore.model.CommonItemBean;
import com.torbedor.iReader.nativeBookStore.model.SingleBookEntity;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.lang.reflect.Constructor;
import java.util.Map;

import app.dialog.BookViewCache;
import app.dialog.CoverDrawer;

/**
 * 普通结果元素
 */
public class CommonItemView extends BaseStoreItemView {
    /**
     * Pixel sizes are computed once, when the class loads, from the application context.
     */
    public final static int BOOK_NAME_TEXT_SIZE = Util.dipToPixel(
            APP.getAppContext(), 16);
    public final static int AUTHOR_TEXT_SIZE = Util.dipToPixel(
            APP.getAppContext(), 12);
    public final static int DESCRIPTION_TEXT_SIZE = Util.dipToPixel(
            APP.getAppContext(), 12);
    public final static int IMAGE_TEXT_DISTANCE = Util.dipToPixel(
            APP.getAppContext(), 15);

    /**
     * This is the top of the title line, not its baseline; init subtracts the font ascent to get
     * the baseline.
     */
    public final static int BOOK_NAME_Y = Util.dipToPixel(
            APP.getAppContext(), 10);

    public final static int AUTHOR_Y = Util.dipToPixel(APP.getAppContext(),
            33);

    /**
     * This margin and BOTTOM_MARGIN are both subtracted when drawRating places the stars above the
     * bottom edge. BOTTOM_MARGIN is also used by onMeasure and the hot badge.
     */
    public final static int RATING_BOTTOM_MARGIN = Util.dipToPixel(
            APP.getAppContext(), 15);//rating
    public final static int BOTTOM_MARGIN = Util.dipToPixel(
            APP.getAppContext(), 15);//rating
    public final static int DESCRIPTION_Y = Util.dipToPixel(
            APP.getAppContext(), 57);//普通结果页

    public final static int COVER_TOP_MARGIN = Util.dipToPixel(
            APP.getAppContext(), 3.0f);
    public final static int TEXT_SPACING_SMALL = Util.dipToPixel2(
            APP.getAppContext(), 5);
    public final static int COVER_LEFT_MARGIN = Util.dipToPixel2(
            APP.getAppContext(), 5);
    public final static int COVER_DEFAULT_HEIGHT = Util.dipToPixel2(
            APP.getAppContext(), 130);
    /**
     * This is set by a field initializer, so it runs before any subclass's own fields are
     * assigned. A subclass overriding getLineCount() must not read its own fields there.
     */
    public final int lineCount = getLineCount();
    public Drawable ratingDefaultDrawable;
    public Drawable ratingSelectedDrawable;
    public int coverTopOffset = COVER_TOP_MARGIN;
    public int coverBottomOffset = TEXT_SPACING_SMALL;
    public int coverLeftOffset = COVER_LEFT_MARGIN;
    public Rect cornerRect = new Rect();
    public int measuredWidth;
    public int bookNameBaseline;
    public int authorBaseline;
    public int descriptionY;
    public int paddingLeft;
    public TextPaint bookNamePaint;
    public TextPaint authorPaint;
    public TextPaint descriptionPaint;
    public String bookName;
    public String authorName;
    public String bookDescription;
    public int imageTextGap;
    public String bookId;
    public int rightInset;
    /**
     * This is out of 5. The default of 2.5 fills half of the star row.
     */
    public float ratingNum = 2.5f;
    public boolean isShowCover = true;
    public int cornerType;
    /**
     * When this is null, getOrCreateBean falls back to one of the shared BookViewCache maps,
     * chosen by isShowCover.
     */
    public Map<String, CommonItemBean> commonItemBeanMap;
    public BookItemBean bookBean;
    public boolean isCartoon;

    public CommonItemView(Context context) {
        super(context);
        init();
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonItemView(Context context, boolean isShowCover) {
        super(context);
        this.isShowCover = isShowCover;
        init();
    }

    /**
     * Builds the paints, turns the text tops into baselines, and places the cover rectangle in
     * textBounds at the padded top-left. Padding from XML is already applied by the super
     * constructor, so getPaddingTop/Left are valid here.
     */
    private void init() {
        int extraWidth = APP.getResources().getDimensionPixelOffset(R.dimen.store_item_cover_width);
        imageTextGap = getImageAndTextDistance();
        rightInset = Util.dipToPixel(getContext(), 1.0f);
        bookNamePaint = new TextPaint();
        bookNamePaint.setColor(APP.getColor(R.color.font_black));
        bookNamePaint.setStyle(Paint.Style.FILL);
        bookNamePaint.setAntiAlias(true);
        bookNamePaint.setTypeface(digitTypeface);
        bookNamePaint.setFakeBoldText(true);
        bookNamePaint.setTextSize(getBookNameTextSize());

        authorPaint = new TextPaint();
        authorPaint.setColor(getResources().getColor(R.color.font_gray_999));
        authorPaint.setStyle(Paint.Style.FILL);
        authorPaint.setAntiAlias(true);
        authorPaint.setTextSize(getAthorTextSize());

        descriptionPaint = new TextPaint();
        descriptionPaint.setColor(getResources().getColor(R.color.font_gray_666));
        descriptionPaint.setStyle(Paint.Style.FILL);
        descriptionPaint.setAntiAlias(true);
        descriptionPaint.setTextSize(getBookDescriptionTextSize());

        Paint.FontMetrics bookNameMetrics = bookNamePaint.getFontMetrics();
        Paint.FontMetrics authorMetrics = authorPaint.getFontMetrics();
        // Ascent is negative, so subtracting it moves the baseline below the line top. For
        // example, a top of 20px and an ascent of -29.7, truncated to -29, give a baseline of
        // 49px.
        bookNameBaseline = getBookNameY() - (int) bookNameMetrics.ascent;
        authorBaseline = getAutherY() - (int) authorMetrics.ascent;
        descriptionY = getBookDescriptionY();
        textBounds = new Rect();
        textBounds.top = coverTopOffset + getPaddingTop();
        textBounds.left = coverLeftOffset + getPaddingLeft();
        textBounds.right = textBounds.left + extraWidth;
        // Sets a 3:4 cover. A cover 90px wide gets 120px of height.
        textBounds.bottom = textBounds.top + textBounds.width() * 4 / 3;
        reset();
        cornerRect.top = textBounds.top;
        // The corner area starts at the cover's top-left and is made 35dp square, then shifted 2dp
        // up and left so it overhangs the cover edge.
        cornerRect.right = cornerRect.left = textBounds.left;
        cornerRect.right += Util.dipToPixel(getContext(), 35);
        cornerRect.bottom = cornerRect.top + Util.dipToPixel(getContext(), 35);
        cornerRect.offset(-Util.dipToPixel(getContext(), 2.0f), -Util.dipToPixel(getContext(), 2.0f));
        // Publishes the cover's position and width as view tags for readers outside this class.
        setTag(R.id.book_detail_tag_offset_left, textBounds.left);
        setTag(R.id.book_detail_tag_offset_top, textBounds.top);
        setTag(R.id.book_detail_tag_width, textBounds.width());
        loadRatingDrawables();
    }

    /**
     * Both star drawables get bounds at their intrinsic size at the origin. drawRating then draws
     * them by translating the canvas and steps by this bounds width.
     */
    private void loadRatingDrawables() {
        ratingSelectedDrawable = ContextCompat.getDrawable(getContext(),
                R.drawable.orange_ratingbar_seleted);
        if (ratingSelectedDrawable != null) {
            ratingSelectedDrawable.setBounds(0, 0, ratingSelectedDrawable.getIntrinsicWidth(), ratingSelectedDrawable
                    .getIntrinsicHeight());
        }
        ratingDefaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.orange_ratingbar_def);
        if (ratingDefaultDrawable != null) {
            ratingDefaultDrawable.setBounds(0, 0, ratingDefaultDrawable.getIntrinsicWidth(), ratingDefaultDrawable
                    .getIntrinsicHeight());
        }
    }

    /**
     * Strips newlines, then ellipsizes the text to the total width of lineCount lines, less one
     * character's width per line as slack for wrapping. With width 600, text size 36 and 3 lines,
     * the budget is 1800 - 108 = 1692px. The layout uses a 1.4 spacing multiplier.
     */
    private StaticLayout buildDescriptionLayout(int width) {
        bookDescription = bookDescription.replaceAll("\n","");
        int singleCharWidth = (int) descriptionPaint.getTextSize();
        String ellipStr = TextUtils.ellipsize(bookDescription, descriptionPaint, width * lineCount - singleCharWidth * lineCount,
                TextUtils.TruncateAt.END).toString();
        StaticLayout descriptionLayout = new StaticLayout(ellipStr, descriptionPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.4f, 0,
                false);
        return descriptionLayout;
    }

    /**
     * Returns the cached text measurements for a key, building them on the first request. The text
     * width is the measured width minus the text start and the right inset. If onMeasure has not
     * run yet, measuredWidth is 0, the width is negative, and that result is still cached.
     */
    public CommonItemBean getOrCreateBean(String key) {
        Map<String, CommonItemBean> commonItemBeanMap = this.commonItemBeanMap;
        if (commonItemBeanMap == null) {
            if (!isShowCover) {
                commonItemBeanMap = BookViewCache.noCoverBeanMap;
            } else {
                commonItemBeanMap = BookViewCache.coverBeanMap;
            }
        }
        CommonItemBean item = commonItemBeanMap.get(key);
        if (item == null) {
            int textX = getTextX();
            int width = measuredWidth - textX - rightInset;
            // Text size stands in for one character's width. The title is ellipsized to one
            // character less than the available width, so a 500px width with a 48px size leaves
            // 452px.
            int singleCharWidth = (int) bookNamePaint.getTextSize();
            int singleCharWidth1 = (int) authorPaint.getTextSize();
            int singleCharWidth2 = (int) descriptionPaint.getTextSize();
            // This is three description characters narrower than the text width. It is used as the
            // ellipsize width on the reflective path and in the fallback below.
            int descriptionWidth = width - singleCharWidth2 * 3;
            String bookNameEllipsize = TextUtils.ellipsize(this.bookName,
                    bookNamePaint, width - singleCharWidth, TextUtils.TruncateAt.END).toString();
            String authorEllipsize = TextUtils.ellipsize(this.authorName,
                    authorPaint, width - singleCharWidth1, TextUtils.TruncateAt.END).toString();
            StaticLayout layout = null;
            //+-------------+
            //|  1.2        |
            //|-------------+－－－－－－－－－－－－－－－－－－－－－－
            //|             |                       |
            //|             |                       |  3
            //|   descript  |                       |
            //|     ion     |      描述文字          |
            //|             |                       |
            //|-------------+－－－－－－－－－－－－－－－－－－－－－－
            try {
                // From API 23 the builder caps the block at lineCount lines with an end ellipsis
                // and a 1.2 spacing multiplier. A null description throws at length() and lands in
                // the catch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StaticLayout.Builder builder = StaticLayout.Builder.obtain(bookDescription, 0, bookDescription.length(),
                            descriptionPaint, width);
                    builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    builder.setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR);
                    builder.setLineSpacing(0, 1.2f);
                    builder.setIncludePad(true);
                    builder.setEllipsize(TextUtils.TruncateAt.END);
                    builder.setMaxLines(lineCount);
                    layout = builder.build();
                } else {
                    if (Build.VERSION.SDK_INT >= 18) {
                        // On API 18–22 the hidden StaticLayout constructor that accepts
                        // ellipsizing and a max line count is reached by reflection.
                        Constructor<StaticLayout> cons = StaticLayout.class.getConstructor(CharSequence.class, int.class,
                                int.class, TextPaint.class, int.class, Class.forName("android.text.Layout$Alignment"),
                                TextDirectionHeuristic.class, float.class, float.class, boolean.class, Class
                                        .forName("android.text.TextUtils$TruncateAt"), int.class, int.class);
                        layout = cons.newInstance(bookDescription, 0, bookDescription.length(), descriptionPaint, width, Layout.Alignment.ALIGN_NORMAL,
                                TextDirectionHeuristics.FIRSTSTRONG_LTR, 1.2f, 0.f, true, TextUtils.TruncateAt.END, descriptionWidth,
                                lineCount);
                    }
                    // Below API 18 no layout was built. A layout with too many lines is also
                    // rejected. Both cases throw on purpose to reach the fallback.
                    if (layout == null || layout.getLineCount() > lineCount) {
                        throw new Exception();
                    }
                }
            } catch (Exception e) {
                // The fallback runs for any failure on either path. It removes newlines from the
                // field itself and pre-ellipsizes the whole text to descriptionWidth × lineCount
                // pixels. It then lays out with no line cap. An empty or null description leaves
                // the layout null, and nothing is drawn for it.
                if (StringUtil.isNotEmpty(bookDescription)) {
                    bookDescription = bookDescription.replaceAll("\n","");
                    String description = TextUtils.ellipsize(bookDescription, descriptionPaint, descriptionWidth * lineCount,
                            TextUtils.TruncateAt.END).toString();
                    // Keeps a negative width, possible before measure, out of the StaticLayout
                    // constructor.
                    width = (width < 0) ? 1 : width;
                    layout = new StaticLayout(description, descriptionPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                }
                e.printStackTrace();
            }
            // Stores the text start with the bean, so drawing and the rating reuse the x computed
            // here.
            item = new CommonItemBean();
            item.setAuthorEllipsize(authorEllipsize);
            item.setBookNameEllipsize(bookNameEllipsize);
            item.setLayout(layout);
            item.setTextX(textX);
            commonItemBeanMap.put(key, item);
        }
        return item;
    }

    /**
     * Cross-fades the covers. mInterpolatedTime t sets the loaded cover's alpha to 255·t and the
     * default cover's alpha to 255·(1−t), drawn over it. At t = 0.4 that gives 102 and 153.
     */
    public void drawCover(Canvas canvas) {
        if (!isShowCover) {
            return;
        }
        coverRect.set(textBounds);
        canvas.drawRoundRect(coverRect, cornerRadius, cornerRadius, shadowPaint);

        if (mCoverAnimation != null) {
            mCoverAnimation.onCallDraw(this);
        }
        if (coverDrawable != null) {
            // With a loaded cover and no running animation, the fade is forced complete so the
            // cover shows fully opaque.
            if (mCoverAnimation == null || mCoverAnimation.hasEnded()) {
                mInterpolatedTime = 1.0f;
            }
        }

        if (mInterpolatedTime > 0.0f) {
            // A null or recycled bitmap is skipped, and only the default cover remains visible.
            if (coverDrawable != null && coverDrawable.getBitmap() != null &&
                    !coverDrawable.getBitmap().isRecycled()) {
                coverDrawable.setAlpha((int) (255 * mInterpolatedTime));
                coverDrawable.setBounds(textBounds);
                coverDrawable.draw(canvas);
            }
        }

        if (mInterpolatedTime < 1.0f) {
            defaultCover.setAlpha((int) ((1.0f - mInterpolatedTime) * 255));
            defaultCover.setBounds(textBounds);
            defaultCover.draw(canvas);
        }
    }

    /**
     * Places the star row at the text start, 1.5 small spacings plus both bottom margins above the
     * bottom edge. The first pass draws five empty stars at 0.9 scale. The second pass draws five
     * selected stars clipped to starWidth × ratingNum in scaled units. With 40px stars and a 2.5
     * rating, the clip is 100 units wide.
     */
    private void drawRating(Canvas canvas) {
        if (!TextUtils.isEmpty(bookName) || !TextUtils.isEmpty(authorName) || !TextUtils.isEmpty(bookDescription)) {
            int textX = getOrCreateBean(bookId).getTextX();
            canvas.save();
            float y = getHeight() - RATING_BOTTOM_MARGIN - TEXT_SPACING_SMALL * 1.5f - BOTTOM_MARGIN;
            canvas.translate(textX, y);
            // Each pass saves and restores separately, so the second row restarts at the same
            // origin after the first pass's translations.
            canvas.save();
            canvas.scale(0.9f, 0.9f);
            for (int i = 0; i < 5; i++) {
                ratingDefaultDrawable.draw(canvas);
                canvas.translate(ratingDefaultDrawable.getBounds().width() + lineWidth * 3, 0);
            }
            canvas.restore();

            canvas.save();
            canvas.scale(0.9f, 0.9f);
            canvas.clipRect(0, 0, ratingDefaultDrawable.getBounds().width() * 5 * (ratingNum
                    / 5), getHeight());

            for (int i = 0; i < 5; i++) {
                ratingSelectedDrawable.draw(canvas);
                canvas.translate(ratingSelectedDrawable.getBounds().width() + lineWidth * 3, 0);
            }
            canvas.restore();

            canvas.restore();

        }
    }

    public int getLineCount() {
        return 3;
    }

    public int getAutherY() {
        return AUTHOR_Y;
    }

    public int getBookNameY() {
        return BOOK_NAME_Y;
    }

    public int getBookDescriptionY() {
        return DESCRIPTION_Y;
    }

    public int getAthorTextSize() {
        return AUTHOR_TEXT_SIZE;
    }

    public int getBookDescriptionTextSize() {
        return DESCRIPTION_TEXT_SIZE;
    }

    public int getBookNameTextSize() {
        return BOOK_NAME_TEXT_SIZE;
    }

    public int getCornerType() {
        return cornerType;
    }

    public int getImageAndTextDistance() {
        return IMAGE_TEXT_DISTANCE;
    }

    /**
     * With a cover, text starts one gap right of the cover. Without one, it starts one gap from
     * the left padding.
     */
    public int getTextX() {
        if (isShowCover) {
            return textBounds.right + imageTextGap;
        } else {
            return getPaddingLeft() + imageTextGap;
        }
    }

    public void drawExtra(Canvas canvas) {

    }

    /**
     * Draws the hot count right-aligned to the width minus the right inset, with its baseline 3
     * lineWidths above the badge bottom. The icon sits 5 lineWidths to the left of the count,
     * bottom-aligned with it.
     */
    private void drawCornerBadge(Canvas canvas) {
        if (showHot) {
            int offset = (int) (getWidth() - hotCountWidth - rightInset);
            int bottom = getHeight() - BOTTOM_MARGIN - TEXT_SPACING_SMALL;
            if (StringUtil.isNotEmpty(hotCount)) {
                canvas.drawText(hotCount, offset, bottom - 3 * lineWidth, hotTextPaint);
            }
            if (hotIcon != null) {
                hotIcon.setBounds(offset - lineWidth * 5 - iconSize, bottom - iconSize,
                        offset - lineWidth * 5, bottom);
                hotIcon.draw(canvas);
            }
        }
    }

    public void setCornerType(int type) {
        this.cornerType = type;
    }

    /**
     * The corner decoration is drawn last so it sits on top of the cover.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setViewDraw(canvas);
        CoverDrawer.drawCorner(canvas, textBounds, cornerType);
    }

    public void setIsShowCover(boolean isShowCover) {
        this.isShowCover = isShowCover;
    }


    /**
     * Text and rating are drawn only when at least one of title, author or description is
     * non-empty. The badge is drawn in every case.
     */
    public void setViewDraw(Canvas canvas) {
        drawCover(canvas);
        if (!TextUtils.isEmpty(bookName) || !TextUtils.isEmpty(authorName) || !TextUtils.isEmpty(bookDescription)) {
            canvas.save();
            CommonItemBean itemBean = getOrCreateBean(bookId);
            if (!StringUtil.isEmpty(itemBean.getBookNameEllipsize())) {
                canvas.drawText(itemBean.getBookNameEllipsize(), itemBean.getTextX(), bookNameBaseline, bookNamePaint);
            }
            if (!StringUtil.isEmpty(itemBean.getAuthorEllipsize())) {
                canvas.drawText(itemBean.getAuthorEllipsize(), itemBean.getTextX(), authorBaseline, authorPaint);
            }
            // The rating is drawn before the canvas is translated to the description origin,
            // because its position is computed in view coordinates.
            drawRating(canvas);
            canvas.translate(itemBean.getTextX(), descriptionY);
            if (itemBean.getLayout() != null) {
                itemBean.getLayout().draw(canvas);
            }
            canvas.restore();
        }
        drawCornerBadge(canvas);

    }

    /**
     * Height is fixed: the cover height (or 130dp with no cover) plus the cover offsets, the
     * bottom margin and vertical padding. Width is taken from the spec. getMeasuredWidth() keeps
     * only the size bits, so measuredWidth ends up as the spec's size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int extraHeight = isShowCover ? textBounds.height() : COVER_DEFAULT_HEIGHT;
        int measuredHeight = coverBottomOffset + coverTopOffset + BOTTOM_MARGIN + extraHeight + getPaddingTop()
                + getPaddingBottom();
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        measuredWidth = getMeasuredWidth();
        paddingLeft = getPaddingLeft();
    }

    public void setRatingNum(float ratingNum) {
        this.ratingNum = ratingNum;
    }

    /**
     * A missing ext yields an empty author, an empty description and corner type 0. A cartoon URL,
     * when present, replaces the image URL. A cached bitmap is shown at once. Otherwise the cover
     * is cleared and loaded asynchronously, and on error the default cover stays.
     */
    public void bindEntity(SingleBookEntity entity) {
        String bookId = entity.getValue();
        BookExt bookExt = entity.getExt();
        String author = bookExt != null ? bookExt.getAuthor() : "";
        String bookName = entity.getText();
        String description = bookExt != null ? bookExt.getDescription() : "";
        int cornerType = bookExt != null ? bookExt.getCornerType() : 0;
        String url = entity.getImage();
        if (bookExt != null && !TextUtils.isEmpty(bookExt.getCartoonUrl())) {
            url = bookExt.getCartoonUrl();
        }
        setBookID(bookId);
        setAuthorNameText(author);
        setBookNameText(bookName);
        setBookDescriptionText(description);
        setCornerType(cornerType);
        setIsShowCover(true);
        String fileName = FileDownloadConfig.getDownloadFullIconPathHashCode(url);
        Bitmap cacheBitmap = VolleyLoader.getInstance().getCachedBitmap(fileName);
        // The URL is set as a tag before loading, so a response arriving after this view was
        // rebound to another book can be recognised and dropped.
        setTag(R.id.store_volley_image_tag, url);
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            clearCover();
            VolleyLoader.getInstance().get(url, fileName, new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {

                }

                @Override
                public void onResponse(ImageContainer response, boolean isCache) {
                    String uniqueTag = (String) getTag(R.id.store_volley_image_tag);
                    if (BitmapUtil.isRecycled(response.bitmap)) {
                        return;
                    }
                    //验证
                    if (uniqueTag == null || !uniqueTag.equals(response.getRequestUrl())) {
                        return;
                    }
                    setCover(response.getBitmap());
                }

            });
        } else {
            setCoverNoAnimation(cacheBitmap);
        }
    }

    /**
     * A null bean is stored and the method returns, leaving the previous text in place. Otherwise
     * the text is replaced and the loaded cover is dropped, so the default cover shows until
     * setBookCoverImage.
     */
    public void setBookBeanAndDefaultCover(BookItemBean bookBean) {
        this.bookBean = bookBean;
        if (bookBean == null) {
            return;
        }
        this.isCartoon = bookBean.isCartoon();
        if (defaultCover != null) {
            // Cartoon covers get rounded corners, and other covers stay square.
            defaultCover.setCornerRadius(isCartoon ? BaseStoreItemView.defaultCornerRadius : 0);
        }
        setBookID("" + this.bookBean.getBookId());
        setAuthorNameText(this.bookBean.getAuthor());
        setBookNameText(this.bookBean.getBookName());
        setBookDescriptionText(this.bookBean.getDescription());
        resetAnimation();
        coverDrawable = null;
        invalidate();
    }

    /**
     * Wraps the bitmap in a rounded drawable using the current cartoon radius, then restarts the
     * fade-in.
     */
    public void setBookCoverImage(Bitmap cover) {
        resetAnimation();
        coverDrawable = RoundedBitmapDrawableFactory.create(APP.getResources(), cover);
        coverDrawable.setCornerRadius(isCartoon ? BaseStoreItemView.defaultCornerRadius : 0);
        startAnimation();
        invalidate();
    }

    /**
     * The flag is stored even when the cover is hidden, but the corner radii change only while the
     * cover is shown.
     */
    public void setCartoon(boolean isCartoon) {
        this.isCartoon = isCartoon;
        if (!isShowCover) {
            return;
        }
        if (defaultCover != null) {
            defaultCover.setCornerRadius(isCartoon ? BaseStoreItemView.defaultCornerRadius : 0);
        }
        if (coverDrawable != null) {
            coverDrawable.setCornerRadius(isCartoon ? BaseStoreItemView.defaultCornerRadius : 0);
        }
    }

    public void setBookDescriptionText(String bookDescription) {
        this.bookDescription = bookDescription;
    }

    public void setAuthorNameText(String authorName) {
        this.authorName = authorName;
    }

    public void setBookNameText(String bookName) {
        this.bookName = bookName;
    }

    public void setBookID(String bookID) {
        this.bookId = bookID;
    }

    /**
     * Beans in this map are keyed by book id. Supplying a map keeps this view's measurements apart
     * from the shared caches.
     */
    public void setCommonItemBeanMap(Map<String, CommonItemBean> commonItemBeanMap) {
        this.commonItemBeanMap = commonItemBeanMap;
    }


}
