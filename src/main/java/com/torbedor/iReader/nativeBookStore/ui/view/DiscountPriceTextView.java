package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

/**
 * A book's price: the price to pay, and during a discount the original price struck through
 * after it; a note follows when vouchers can pay for the book. The copy at the bottom of the
 * detail header is set smaller.
 */
public class DiscountPriceTextView extends AppCompatTextView {

    public static final int DISCOUNT_COLOR = 0xFFFF5A4E;
    public static final int ORIGINAL_COLOR = 0xFF999999;

    public boolean isVouchers;
    public boolean onBottom;
    public String price;
    public String originalPrice;

    public DiscountPriceTextView(Context context) {
        super(context);
    }

    public DiscountPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscountPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsVouchers(boolean isVouchers) {
        this.isVouchers = isVouchers;
        render();
    }

    public void setOnBottom(boolean onBottom) {
        this.onBottom = onBottom;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, onBottom ? 12 : 14);
        render();
    }

    /**
     * @param discountPrice the discounted price, or empty when there is no discount
     * @param price         the price (the original one during a discount)
     */
    public void setPrice(String discountPrice, String price) {
        if (TextUtils.isEmpty(discountPrice)) {
            this.price = price;
            this.originalPrice = null;
        } else {
            this.price = discountPrice;
            this.originalPrice = price;
        }
        render();
    }

    private void render() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(price)) {
            int start = text.length();
            text.append(price);
            if (!TextUtils.isEmpty(originalPrice)) {
                text.setSpan(new ForegroundColorSpan(DISCOUNT_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(originalPrice)) {
            text.append("  ");
            int start = text.length();
            text.append(originalPrice);
            text.setSpan(new StrikethroughSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(ORIGINAL_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(0.85f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isVouchers && text.length() > 0) {
            text.append("  ");
            int start = text.length();
            text.append(APP.getString(R.string.book_detail_voucher_usable));
            text.setSpan(new RelativeSizeSpan(0.8f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
