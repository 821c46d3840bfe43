/*
 * Represents one entry of the coin receipt history, parsed from a JSONObject. parse copies the
 * receive time, recharge and gift types and total amount. It then builds a two-part styled label
 * for a CustomFontTextView and groups the entry by the first seven characters of its date.
 * TYPE_NORMAL and TYPE_PINNED are the values for mType, which parse leaves at TYPE_NORMAL.
 */
package com.torbedor.iReader.nativeBookStore.model;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.extension.view.CustomFontTextView;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChargeItemBean {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PINNED = 1;

    public String mDate;
    public int mTypeName;
    public int mGiftType;
    public String mValue;
    public String mCategory;
    public int mType;  //是否是悬停置顶的   状态位
    /**
     * Defaults to true, but parse overwrites it with optBoolean, so an entry without a display key
     * ends up false.
     */
    public boolean mIsDisplay = true;
    public List<CustomFontTextView.FontText> mFontTexts;

    public static ChargeItemBean parse(JSONObject object) {
        ChargeItemBean bean = new ChargeItemBean();
        bean.setDate(object.optString("receive_time"));
        bean.setTypeName(object.optInt("recharging_type"));
        bean.setGiftType(object.optInt("gift_type"));
        // Keeps the server's amount text and adds a plus sign; for example, total_amount 50
        // becomes +50.
        bean.setValue("+" + object.optString("total_amount"));

        // The two segments are added in order: first the signed amount in the custom font, then
        // the localised coin unit string in the normal font.
        bean.mFontTexts = new ArrayList<>();
        CustomFontTextView.FontText fontText = new CustomFontTextView.FontText();
        fontText.fontType = CustomFontTextView.FontType.CUSTOM_FONT;
        fontText.text = bean.getValue();
        bean.mFontTexts.add(fontText);
        fontText = new CustomFontTextView.FontText();
        fontText.fontType = CustomFontTextView.FontType.NORMAL_FONT;
        fontText.text = APP.getString(R.string.icoins);
        bean.mFontTexts.add(fontText);

        // The category step that follows needs receive_time to have at least seven characters. A
        // missing key gives an empty string from optString, and substring then throws
        // StringIndexOutOfBoundsException out of parse.
        bean.setDisplay(object.optBoolean("display"));
        // category is the year-month prefix of the date
        bean.setCategory(bean.getDate().substring(0, 7));

        return bean;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public int getTypeName() {
        return mTypeName;
    }

    public void setTypeName(int typeName) {
        this.mTypeName = typeName;
    }

    public int getGiftType() {
        return mGiftType;
    }

    public void setGiftType(int giftType) {
        this.mGiftType = giftType;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public List<CustomFontTextView.FontText> getFontText() {
        return mFontTexts;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public boolean isDisplay() {
        return mIsDisplay;
    }

    public void setDisplay(boolean display) {
        this.mIsDisplay = display;
    }
}
