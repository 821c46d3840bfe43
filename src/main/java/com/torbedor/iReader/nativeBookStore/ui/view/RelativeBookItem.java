/*
 * Draws a fixed-size book tile for a store list: a cover that fades in from a placeholder, corner
 * marks, a one-line title below it, border shadow bitmaps, and overlays for downloaded and blocked
 * books. initResources lays out the cover geometry once from dimension resources. onSizeChanged
 * derives the text and overlay areas from the real size, and onDraw paints the layers in a fixed
 * order. drawCover must run before drawBookName because it sets textY, the running baseline that
 * text steps down from. Title truncations are cached in a shared map keyed by the text, and the
 * text paints are static, so all tiles share them.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.HashMap;

import app.dialog.BookViewCache;
import app.dialog.BookViewCache.CachedText;
import app.dialog.CoverDrawer;

public class RelativeBookItem extends BaseStoreItemView {

    /**
     * Cover bounds inside the view: inset by shadowMargin on both sides and by shadowThickness at
     * the top, with a 3:4 width-to-height ratio set in initResources.
     */
    public Rect coverRect2 = new Rect();// 封面位置
    public RectF coverRectF = new RectF();// 封面下方区域
    public RectF contentRectF = new RectF();
    public int cornerType;
    public String bookName;
    public String author;
    /**
     * Static, so every tile shares these paints; changing their size or color here changes all
     * items.
     */
    public static TextPaint bookNamePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);// 书名画笔
    public static TextPaint authorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);// 作者画笔
    public static Paint shadowPaint2 = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public float itemWidth = 0;
    public float itemHeight = 0;
    public Bitmap shadowTop, shadowLeft, shadowBottom, shadowRight;
    public BitmapDrawable defaultCover2;
    public BitmapDrawable cover;
    public BitmapDrawable downloadShadow;

    public float textMargin = 0;// 下方文字空白
    /**
     * Reset at the start of each frame, set to just under the cover by drawCover, then advanced by
     * drawBookName; any text drawn afterwards lands further down.
     */
    public float textY = 0;// 计算文字的y坐标
    public static final int shadowThickness = Util.dipToPixel(APP.getAppContext(), 1.5f);// 阴影的厚度
    public static final int shadowMargin = Util.dipToPixel2(APP.getAppContext(), 4);// 侧边阴影宽度
    public int textPadding = 0;
    public final int bottomInset = Util.dipToPixel2(APP.getAppContext(), 6);// 底部阴影高度
    public Bitmap placeholderBitmapK, placeholderBitmapL, placeholderBitmapM;
    public Rect badgeRect = new Rect();
    public Rect downloadShadowRect = new Rect();
    public Rect offsetRect = new Rect();
    public Path badgePath = new Path();

    static {
        shadowPaint2.setColor(0xFF000000);
        shadowPaint2.setStyle(Paint.Style.FILL);
        shadowPaint2.setAntiAlias(true);
        bookNamePaint.setAntiAlias(true);
        bookNamePaint.setTextSize(Util.dipToPixel(APP.getAppContext(), 10));
        bookNamePaint.setColor(APP.getResources().getColor(R.color.store_text_color_bookname));
        authorPaint.setAntiAlias(true);
        authorPaint.setTextSize(Util.dipToPixel(APP.getAppContext(), 8));
        authorPaint.setColor(APP.getResources().getColor(R.color.store_text_color_bookname));
    }

    public RelativeBookItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public RelativeBookItem(Context context) {
        super(context);
        initResources();
    }

    private void initResources() {
        defaultCover2 = new BitmapDrawable(VolleyLoader.getInstance().get(getContext(), R.drawable.store_item_book_default_cover));
        shadowLeft = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_left);
        shadowRight = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_right);
        shadowTop = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_top);
        shadowBottom = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_bottom);
        // 读取尺寸资源
        itemWidth = getResources().getDimension(R.dimen.relative_book_item_width);
        itemHeight = getResources().getDimension(R.dimen.relative_book_item_height);
        textMargin = getResources().getDimension(R.dimen.store_item_text_margin);
        textPadding = (int) getResources().getDimension(R.dimen.store_item_padding_left_bottom);

        coverRect2.left = shadowMargin;// 減掉陰影的大小，這裡因而使用有陰影的圖片
        coverRect2.right = (int) (itemWidth - coverRect2.left);
        coverRect2.top = shadowThickness;
        // Height is four thirds of the width, using integer division. With itemWidth 100 and
        // shadowMargin 8, the cover spans x 8 to 92 with width 84, its height is 84 * 4 / 3 = 112,
        // and bottom = 112 + shadowThickness.
        coverRect2.bottom = coverRect2.width() * 4 / 3 + shadowThickness;

        // A 35dp square anchored at the cover's top-left corner, then shifted 2dp up and left, so
        // it starts slightly outside the cover.
        offsetRect.top = coverRect2.top;
        offsetRect.right = offsetRect.left = coverRect2.left;
        offsetRect.right += Util.dipToPixel(getContext(), 35);
        offsetRect.bottom = offsetRect.top + Util.dipToPixel(getContext(), 35);
        offsetRect.offset(-Util.dipToPixel(getContext(), 2.0F), -Util.dipToPixel(getContext(), 2.0F));

        // Publishes the cover's offset and width as view tags, so other code can locate the cover
        // inside this view.
        setTag(R.id.book_detail_tag_offset_left, shadowMargin);
        setTag(R.id.book_detail_tag_offset_top, shadowThickness);
        setTag(R.id.book_detail_tag_width, coverRect2.width());

        // The badge is an 18dp square inset 5dp from the cover's bottom-right corner; badgePath is
        // the circle inscribed in it, with a radius of 9dp.
        int margin = Util.dipToPixel(getContext(), 5);
        int size = Util.dipToPixel(getContext(), 18);
        downloadShadow = new BitmapDrawable(VolleyLoader.getInstance().get(getContext(), R.drawable.icon_store_download_shadow));
        badgeRect.right = coverRect2.right - margin;
        badgeRect.bottom = coverRect2.bottom - margin;
        badgeRect.top = badgeRect.bottom - size;
        badgeRect.left = badgeRect.right - size;
        badgePath.addCircle(badgeRect.centerX(), badgeRect.centerY(), badgeRect.width() / 2f, Path.Direction.CW);
    }

    @Override
    public void clearCover() {
        cover = null;
        resetAnimation();
    }

    /**
     * Clears the content so a reused tile starts empty; it does not invalidate, so the view only
     * changes on its next draw.
     */
    public void init() {
        cover = null;
        bookName = null;
        author = null;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
        invalidate();
    }

    public void setAuthor(String author) {
        this.author = author;
        invalidate();
    }

    public void setCornerType(int cornerType) {
        this.cornerType = cornerType;
    }

    public int getCornerType() {
        return cornerType;
    }

    @Override
    public void setCover(Bitmap bitmap) {
        // The animation is reset before the drawable is replaced and started afterwards, so
        // drawCover cross-fades the new cover over the placeholder.
        resetAnimation();
        cover = new BitmapDrawable(bitmap);
        startAnimation();
    }


    @Override
    public void setCoverNoAnimation(Bitmap bitmap) {
        resetAnimation();
        // Forcing progress to 1 makes drawCover paint the cover at full alpha and skip the
        // placeholder; the redraw is posted for the next animation frame.
        mInterpolatedTime = 1;
        cover = new BitmapDrawable(bitmap);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints; both values are built from the item size read in
        // initResources.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 图片和文字
        textY = 0;
        // Order matters: the cover sets textY before the title uses it, and the shadows, download
        // overlay and badge are painted over the cover.
        drawCover(canvas);
        CoverDrawer.drawCorners(canvas, coverRect2, cornerType);
        drawBookName(canvas);
        drawShadows(canvas);
        drawDownloadShadow(canvas);
        drawBadge(canvas);
    }

    /**
     * 截断文字并缓存结果
     */
    public CachedText ellipsizeText(String text, TextPaint paint, HashMap<String, CachedText> cache) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The cache is keyed by the untruncated text alone, so the width available on the first
        // call decides the stored result for every later tile with the same text.
        CachedText cachedText = cache.get(text);
        if (cachedText == null) {
            cachedText = new CachedText();
            // The available width is the content area less padding on both sides and one
            // textMargin; contentRectF is filled in by onSizeChanged.
            cachedText.text = TextUtils.ellipsize(text, paint, contentRectF.width() - textPadding * 2 - textMargin,
                    TextUtils.TruncateAt.END).toString();
            cachedText.height = getTextHeight(paint);
            cache.put(text, cachedText);
        }
        return cachedText;
    }

    public float getTextHeight(TextPaint paint) {
        // Ascent is negative, so this is the full line height, from the top of the tallest glyph
        // to the bottom of the lowest.
        return paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
    }


    /**
     * 绘制书名
     *
     * @param canvas
     */
    public void drawBookName(Canvas canvas) {
        CachedText ellipsizedText = ellipsizeText(bookName, bookNamePaint, BookViewCache.bookNameCache);
        if (ellipsizedText != null) {
            // textY enters as coverRect2.bottom + textMargin. Adding one line height turns it into
            // the baseline, and the second step leaves room below for a following line.
            textY += ellipsizedText.height;
            canvas.drawText(ellipsizedText.text, textPadding + contentRectF.left + textMargin,
                    textY, bookNamePaint);
            textY += ellipsizedText.height + textMargin;
        }
    }


    /**
     * 绘制作者
     *
     * @param canvas
     */
    public void drawAuthor(Canvas canvas) {
        CachedText ellipsizedText = ellipsizeText(author, authorPaint, BookViewCache.authorCache);
        if (ellipsizedText != null) {
            canvas.drawText(ellipsizedText.text, textPadding + textMargin, textY, authorPaint);
        }
    }

    /**
     * 绘制封面
     *
     * @param canvas
     */
    public void drawCover(Canvas canvas) {
        if (mCoverAnimation != null) {
            mCoverAnimation.onCallDraw(this);        // 更新状态
        }
        // A cover with no animation, or with a finished one, is shown fully opaque.
        if (cover != null) {
            if (mCoverAnimation == null || mCoverAnimation.hasEnded()) {
                mInterpolatedTime = 1;
            }
        }
        // Cross-fade: the cover gets alpha t*255 and the placeholder (1-t)*255, so at t = 0.25
        // that is 63 and 191. A null or recycled bitmap is skipped, leaving only the placeholder.
        if (mInterpolatedTime > 0) {
            if (cover != null && cover.getBitmap() != null && !cover.getBitmap().isRecycled()) {
                cover.setAlpha((int) (mInterpolatedTime * 255));
                cover.setBounds(coverRect2);
                cover.draw(canvas);
            }
        }
        if (mInterpolatedTime < 1) {
            defaultCover2.setAlpha((int) ((1 - mInterpolatedTime) * 255));
            defaultCover2.setBounds(coverRect2);
            defaultCover2.draw(canvas);
        }
        textY = coverRect2.bottom + textMargin;
    }

    /**
     * 绘制已下载书籍
     */
    public void drawDownloadShadow(Canvas canvas) {
        // The overlay needs both the downloaded flag and a loaded cover; it fills the 25dp strip
        // at the bottom of the cover set in onSizeChanged.
        if (isDownload) {
            if (cover != null) {
                downloadShadow.setBounds(downloadShadowRect);
                downloadShadow.draw(canvas);
            }
        }
    }

    public void drawBadge(Canvas canvas) {
        if (forbidden) {
            // tagRect is computed only once, centering forbidTag in the cover, with >> 1 halving
            // the spare space; later changes to the cover or icon size do not move it.
            if (tagRect == null) {
                tagRect = new Rect();
                tagRect.left = coverRect2.left + ((coverRect2.width() - forbidTag.getIntrinsicWidth()) >> 1);
                tagRect.right = tagRect.left + forbidTag.getIntrinsicWidth();
                tagRect.top = coverRect2.top + ((coverRect2.height() - forbidTag.getIntrinsicHeight()) >> 1);
                tagRect.bottom = tagRect.top + forbidTag.getIntrinsicHeight();
                forbidTag.setBounds(tagRect);
            }
            forbidTag.draw(canvas);
        }
    }

    public void drawShadows(Canvas canvas) {
        // The top and bottom strips span between the side margins, and the bottom one is
        // bottomInset high. The left and right strips run the full height and are shadowMargin
        // wide. Each bitmap is stretched to its rect.
        Rect rec1 = new Rect(shadowMargin, 0, getWidth() - shadowMargin, shadowThickness);
        Rect rec2 = new Rect(shadowMargin, getHeight() - bottomInset, getWidth() - shadowMargin, getHeight());
        Rect rec3 = new Rect(0, 0, shadowMargin, getHeight());
        Rect rec4 = new Rect(getWidth() - shadowMargin, 0, getWidth(), getHeight());

        canvas.drawBitmap(shadowTop, null, rec1, shadowPaint2);
        canvas.drawBitmap(shadowBottom, null, rec2, shadowPaint2);
        canvas.drawBitmap(shadowLeft, null, rec3, shadowPaint2);
        canvas.drawBitmap(shadowRight, null, rec4, shadowPaint2);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        coverRectF.left = coverRect2.left;
        coverRectF.top = coverRect2.bottom;
        coverRectF.right = coverRect2.right;
        coverRectF.bottom = h;

        // The content area is the whole view less the shadow borders; it sets the width that title
        // truncation works with.
        contentRectF.top = shadowThickness;
        contentRectF.left = shadowMargin;
        contentRectF.right = w - shadowMargin;
        contentRectF.bottom = h - bottomInset;

        downloadShadowRect.top = coverRect2.bottom - Util.dipToPixel(getContext(), 25);
        downloadShadowRect.left = coverRect2.left;
        downloadShadowRect.right = coverRect2.right;
        downloadShadowRect.bottom = coverRect2.bottom;
    }


    public int getItemWidth() {
        return (int) itemWidth;
    }

    public int getItemHeight() {
        return (int) itemHeight;
    }

}
