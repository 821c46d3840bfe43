/*
 * Holds the shared text, image, value and value_type fields of a store entry, filled either
 * through the SerializedName keys or by hand from an org.json object through parse and build.
 */
package com.torbedor.iReader.nativeBookStore.model;

import util.StringUtil;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class BaseEntity extends DownloadAbleBean {


    @SerializedName("text")
    public String mText;

    @SerializedName(value = "image", alternate = "url")
    public String mImage;

    @SerializedName("value")
    public String mValue;

    @SerializedName("value_type")
    public String mValueType;

	/**
	 * build never reads this; it is set only through setID.
	 */
	public String mId;

	public static BaseEntity parse(JSONObject data) {
		BaseEntity item = new BaseEntity();
		item.build(data);
		return item;
	}

	public BaseEntity build(JSONObject jsonObject) {

		setText(jsonObject.optString("text"));
		setValueType(jsonObject.optString("value_type"));
		String url = jsonObject.optString("url");
		// url wins over image when both are present, matching the alternate key on mImage; image
		// is read only when StringUtil.isEmpty reports url empty, and a missing key reads as ""
		// from optString.
		setImage(StringUtil.isEmpty(url) ? jsonObject.optString("image") : url);
		setValue(jsonObject.optString("value"));
		return this;
	}

    public String getID() {
		return mId;
	}

	public void setID(String id) {
		this.mId = id;
	}
	public String getImage() {
		return mImage;
	}

	public String getText() {
		return mText;
	}

	public String getValue() {
		return mValue;
	}

	public String getValueType() {
		return mValueType;
	}

	public void setImage(String image) {
		this.mImage = image;
	}

	public void setText(String text) {
		this.mText = text;
	}

	public void setValue(String value) {
		this.mValue = value;
	}

	public void setValueType(String valueType) {
		this.mValueType = valueType;
	}
}
