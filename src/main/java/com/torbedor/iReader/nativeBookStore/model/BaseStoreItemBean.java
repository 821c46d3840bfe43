/*
 * Base for bookstore list items. Its string constants name the module types and layout styles a
 * server response can carry, and its public fields hold one item's style, target book and rank
 * data. Two helpers derive values from those fields: getRankStyle picks the style used for layout,
 * and getRankTypeForSA turns the raw rank type into a Chinese module label. Subclasses and callers
 * fill the fields directly; BookEntity.build, for one, sets mRankID, mRankName and mStyle.
 */
package com.torbedor.iReader.nativeBookStore.model;

import util.StringUtil;

public class BaseStoreItemBean extends BasePageInfoBean {

    /**
     * Holds the same string as JSON_TYPE_MENU, so a comparison against either constant matches the
     * same input.
     */
    public static final String STYLE_MENU = "menu";
    //分类 模块
    @Deprecated
    public static final String JSON_TYPE_CATEGORY = "category";
    //新分类 模块
    public static final String JSON_TYPE_BASE_CATEGORY = "base_category";
    //章节评论
    public static final String STYLE_COMMENT = "comment";
    //吐槽评论
    public static final String STYLE_COMMENT_BOTTOM = "comment_bottom";
    public static final String STYLE_COMMENT_ITEM = "comment_item";
    //二级评论
    public static final String STYLE_COMMENT_REPLY_ITEM = "comment_item_reply";
    //二级评论-更多回复
    public static final String STYLE_COMMENT_MORE_REPLY_ITEM = "comment_item_more_reply";

    //每日推荐
    public static final String STYLE_BAR = "STYLE_BAR";
    //banner模块
    public static final String JSON_TYPE_AD = "ad";

    //排行榜里边的样式
    public static final String SECTION_STYLE_SINGLE = "SECTION_STYLE_SINGLE";
    public static final String SECTION_STYLE_SINGLE_BOOK_VERTICAL_ROW = "SECTION_STYLE_SINGLE_BOOK_VERTICAL_ROW";
    public static final String SECTION_STYLE_SINGLE_BOOK_HORIZON_ROW = "SECTION_STYLE_SINGLE_BOOK_HORIZON_ROW";
    public static final String SECTION_STYLE_TEXT = "SECTION_STYLE_TEXT";
    public static final String SECTION_STYLE_HORIZON = "SECTION_STYLE_HORIZON";
    public static final String SECTION_STYLE_HORIZON_DISCOUNT = "SECTION_STYLE_HORIZON_DISCOUNT";
    public static final String SECTION_STYLE_POPULAR_LIST = "SECTION_STYLE_POPULAR_LIST";
    public static final String SECTION_STYLE_SINGLE_ROW_HORIZON = "SECTION_STYLE_SINGLE_ROW_HORIZON";
    public static final String SECTION_STYLE_SINGLE_BANNER_HORIZON = "SECTION_STYLE_SINGLE_BANNER_HORIZON";
    public static final String SECTION_STYLE_SINGLE_ROW_VERTICAL = "SECTION_STYLE_SINGLE_ROW_VERTICAL";
    public static final String SECTION_STYLE_DOUBLE_ROW_VERTICAL = "SECTION_STYLE_DOUBLE_ROW_VERTICAL";
    //排行榜里边 小图 的样式(多行双图样式, 单本书和title + 一图 + 一行书名)
    public static final String SECTION_STYLE_ONE_BY_MORE = "SECTION_STYLE_ONE_BY_MORE";

    /**
     * SIGLE is spelled this way in both the names and the values, so a server string must match it
     * letter for letter.
     */
    public static final String SECTION_STYLE_SIGLE_BOOK_COMMENT = "SECTION_STYLE_SIGLE_BOOK_COMMENT";
    public static final String SECTION_STYLE_SIGLE_BOOK_WEEKLY = "SECTION_STYLE_SIGLE_BOOK_WEEKLY";

    //项目管理模块
    public static final String SECTION_STYLE_CUSTOM_PD = "SECTION_STYLE_CUSTOM_PD";
    public static final String SECTION_STYLE_CUSTOM_TXT = "SECTION_STYLE_CUSTOM_TXT";
    public static final String SECTION_STYLE_CUSTOM_IMAGE = "SECTION_STYLE_CUSTOM_IMAGE";
    public static final String SECTION_STYLE_CUSTOM_SIX = "SECTION_STYLE_CUSTOM_SIX";
    public static final String SECTION_STYLE_CUSTOM_SIX_MAXCP = "SECTION_STYLE_CUSTOM_SIX_MAXCP";
    public static final String SECTION_STYLE_CUSTOM_FOUR = "SECTION_STYLE_CUSTOM_FOUR";
    /**
     * The name and the value differ: the string compared is SECTION_STYLE_CUSTOM_BC, not the
     * constant's name.
     */
    public static final String SECTION_STYLE_COMMENT_BOOK = "SECTION_STYLE_CUSTOM_BC";
    //点点看一看图书 项目管理模块
    public static final String SECTION_STYLE_CUSTOM_SINGLE = "SECTION_STYLE_CUSTOM_SINGLE";
    public static final String SECTION_STYLE_CUSTOM_MANY = "SECTION_STYLE_CUSTOM_MANY";

    /**
     * Same string as STYLE_COMMENT; the JSON_TYPE keys category, base_category, tag and ad are
     * also the strings getRankTypeForSA switches on.
     */
    public static final String JSON_TYPE_COMMENT = "comment";
    public static final String JSON_TYPE_TAG = "tag";
    //项目管理模块
    public static final String JSON_TYPE_CUSTOM_SECTION = "custom_section";
    //项目管理模块 项目之间排版
    public static final String JSON_TYPE_SECTION = "section";
    //图书单品页面
    public static final String JSON_TYPE_MENU = "menu";
    //项目管理模块 通用图书单品-排版整理
    public static final String JSON_TYPE_SECTION_CUSTOM_PD = "custom_section_pd";
    //图书单品首页 图书评论模块
    public static final String JSON_TYPE_COMMENT_BOOK = "custom_section_bc";
    //vip页面模块
    public static final String JSON_TYPE_VIP = "vip";


    // 每日推荐
    public static final String TITLE_TYPE_WITH_COUNT_DOWN = "TITLE_TYPE_WITH_COUNT_DOWN";

    //文案显示字段
    public static final String STYLE_KR_DESC = "STYLE_KR_DESC";

    //单品页主题相关字段
    public static final String SUBJECT_STYLE_CONTENT = "sps_content";
    public static final String SUBJECT_STYLE_H1 = "sps_h1";
    public static final String SUBJECT_STYLE_H2 = "sps_h2";
    public static final String SUBJECT_STYLE_IMAGE = "sps_image";

    /**
     * Unlike the other styles these values are digit strings kept as String, so a match needs the
     * exact text; "8" and "08" are different values.
     */
    public static final String SUBJECT_STYLE_IMAGE_TEXT = "8";
    public static final String SUBJECT_STYLE_MUL_BOOK = "13";
    public static final String SUBJECT_STYLE_IMAGE_TITLE = "15";
    public static final String SUBJECT_STYLE_SINGLE_BOOK = "16";
    public static final String SUBJECT_STYLE_COMMENT = "17";
    public static final String STYLE_SUBJECT_TEXT = "11";

    public static final String NEW_STYLE66 = "NEW_STYLE66";
    public static final String NEW_STYLE67 = "NEW_STYLE67";
    public static final String STYPE_TITLE_BAR_IMAGE = "STYPE_TITLE_BAR_IMAGE";

    /**
     * AD_STYLE_BIG_IMAGE carries the value AD_STYLE_BIG_IMG, while AD_STYLE_SMALL_IMAGE and
     * AD_STYLE_SMALL_IMG are two distinct values, so choose by the string the server sends, not by
     * the constant's name.
     */
    public static final String AD_STYLE_BIG_IMAGE = "AD_STYLE_BIG_IMG";
    public static final String AD_STYLE_SMALL_IMAGE = "AD_STYLE_SMALL_IMAGE";
    public static final String AD_STYLE_TOP_IMAGE = "AD_STYLE_TOP_IMAGE";
    public static final String AD_STYLE_SMALL_IMG = "AD_STYLE_SMALL_IMG";
    //公用排行模块(一图一书2)
    public static final String AD_STYLE_IMG_345_175 = "AD_STYLE_IMG_345_175";
    //广告位排版1×N(275：195, 140*140)
    public static final String SECTION_STYLE_MORE_ROW_PIC_165_93 = "SECTION_STYLE_MORE_ROW_PIC_165_93";
    //广告位排版1×1(275：330, 220*220)
    public static final String SECTION_STYLE_MORE_ROW_PIC_165_220 = "SECTION_STYLE_MORE_ROW_PIC_165_220";
    //广告位排版 1*1 275:275 165:165
    public static final String SECTION_STYLE_MORE_ROW_PIC_165_165 = "SECTION_STYLE_MORE_ROW_PIC_165_165";
    //每个模块排版的排版信息
    public String mStyle;

    //分类配置的目标的id
    public String mBookID;
    //名称
    public String mBookName;
    //热度值
    public int mPopularCountShow;
    //数据的位置
    public int mDataPosition;
    //榜单相关排序
    public String mRankType;
    //榜单相关名称
    public String mRankName;
    //榜单相关 id
    public String mRankID;
    //榜单排序 模块的样式
    public String mRankStyle;

    /**
     * When StringUtil.isNotEmpty rejects mRankStyle, mStyle is returned unchanged, so with both
     * unset the result is whatever mStyle holds, possibly null; e.g. mRankStyle "" with mStyle
     * SECTION_STYLE_TEXT yields SECTION_STYLE_TEXT.
     */
    public String getRankStyle() {
        //没有 rank_style 时使用 style
        return StringUtil.isNotEmpty(mRankStyle) ? mRankStyle : mStyle;
    }

    /**
     * base_category and category share one label, tag and ad each get their own, and any other
     * value, even an empty string, becomes the book recommendation label. A null mRankType skips
     * the switch and is returned as null, since switching on a null String would throw.
     */
    public String getRankTypeForSA() {
        String type = mRankType;
        if (mRankType != null) {
            switch (mRankType) {
                case "base_category":
                case "category":
                    type = "分类模块";
                    break;
                case "tag":
                    type = "标签模块";
                    break;
                case "ad":
                    type = "banner模块";
                    break;
                default:
                    type = "书籍推荐模块";
                    break;
            }
        }
        return type;
    }
}
