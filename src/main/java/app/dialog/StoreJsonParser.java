/*
 * Turns bookstore JSON responses into a flat, ordered list of display beans. parseHomePage reads
 * the status code and navigation channels. parseStoreResponse checks the code and hands the body
 * to parseStoreItems. parseStoreItems walks body.data section by section: it may add a title bar,
 * then a title image, then sends the section to an add* helper chosen by its type and style. Every
 * helper appends to the same result list, so the order of calls sets the on-screen order, and
 * markLastItemPosition relies on that order. Most beans carry their source section's id, type,
 * name and data index.
 */
package app.dialog;

import android.text.TextUtils;

import com.torbedor.iReader.nativeBookStore.model.BaseEntity;
import com.torbedor.iReader.nativeBookStore.model.BaseStoreItemBean;
import com.torbedor.iReader.nativeBookStore.model.BookEntity;
import com.torbedor.iReader.nativeBookStore.model.CommentBookBean;
import com.torbedor.iReader.nativeBookStore.model.HomePageBean;
import com.torbedor.iReader.nativeBookStore.model.MenuItemsBean;
import com.torbedor.iReader.nativeBookStore.model.SingleBookEntity;
import com.torbedor.iReader.nativeBookStore.model.StoreADBean;
import com.torbedor.iReader.nativeBookStore.model.StoreBookMulItemBean;
import com.torbedor.iReader.nativeBookStore.model.StoreBookSingleItemBean;
import com.torbedor.iReader.nativeBookStore.model.StoreCommentItem;
import com.torbedor.iReader.nativeBookStore.model.StoreCustomBean;
import com.torbedor.iReader.nativeBookStore.model.StoreImageBean;
import com.torbedor.iReader.nativeBookStore.model.StoreItemBarBean;
import com.torbedor.iReader.nativeBookStore.model.StoreItemGridBean;
import com.torbedor.iReader.nativeBookStore.model.StoreSectionCustomPDBean;
import com.torbedor.iReader.nativeBookStore.model.TextAndImageBean;
import com.torbedor.read.kt.model.ActiveTimeBean;
import com.torbedor.read.kt.model.BodyNav;
import com.torbedor.read.kt.model.BookCover;
import com.torbedor.read.kt.model.TagsBean;

import java.util.ArrayList;
import java.util.List;

import analytics.AppConfig;
import jsonconvert.JsonConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreJsonParser {

    /**
     * Any exception leaves code at -1, even when "code" itself parsed: a response with code 0 but
     * no "body" object still returns -1. On success the channels come from the body's nav list,
     * and the raw body text is kept.
     */
    public static HomePageBean parseHomePage(String homePageJson){
        HomePageBean pageBean =new HomePageBean();
        try {
            JSONObject pageJson=new JSONObject(homePageJson);
             int code=pageJson.getInt("code");
            pageBean.code=code;
            // The body is turned back into a string because JsonConverter takes JSON text, not a
            // JSONObject.
            String body = pageJson.getJSONObject("body").toString();
            BodyNav bodyNav = new JsonConverter().fromJson(body, BodyNav.class);
            pageBean.setChannels(bodyNav.getNav());
            pageBean.setFirstOriJson(body);
        }catch (Exception e) {
            pageBean.code=-1;
        }
        return  pageBean;
    }

    /**
     * A non-zero code is thrown with the code as its message, so code 401 becomes
     * Exception("401"). A missing "code" or "body" raises a JSONException instead.
     */
    public static List<BaseStoreItemBean> parseStoreResponse(String json)throws Exception{
        JSONObject jsonObject=new JSONObject(json);
        int code=jsonObject.getInt("code");
        if(code!=0){
            throw new Exception(String.valueOf(code));
        }
         JSONObject bodyObj=jsonObject.getJSONObject("body");
         return  parseStoreItems(bodyObj);
    }

    /**
     * Needs a "data" array, or getJSONArray throws. Sections are handled in array order, and their
     * beans are appended in that order.
     */
    public  static List<BaseStoreItemBean> parseStoreItems(JSONObject bodyObj) throws  Exception{

        List<BaseStoreItemBean>  result=new ArrayList<>();

        JSONArray list=bodyObj.getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            // This read sits outside the per-section try, so an element that is not an object
            // aborts the whole parse.
            JSONObject item=list.getJSONObject(i);
            // optString returns "" for a missing key, so the switches below never get null and a
            // missing type or style just matches no case.
            String type=item.optString("type");
            String style=item.optString("style");
            String id=item.optString("id");
            try {

                JSONObject data=item.optJSONObject("data");
                if (data!=null){
                    if(data.has("items")){
                        JSONArray items = data.optJSONArray("items");
                        // An is_guide of 1 stores whether this section's item list is empty in the
                        // shared AppConfig flag. Any other value leaves the flag as it was.
                        int isGuide=data.optInt("is_guide");
                        boolean isEmpty=items==null || items.length()==0;
                        boolean isNoRecommendDataFromTags = isGuide == 1 ;
                        if (isNoRecommendDataFromTags) {
                            AppConfig.INSTANCE.putBoolean("IS_NO_RECOMMEND_DATA_FROM_TAGS", isEmpty);
                        }
                        // isNull is true for both an absent key and a JSON null. So the
                        // empty-section skip and the title bar apply only to sections that give an
                        // actual is_display_name value.
                        if(!data.isNull("is_display_name")){ //有些分区在json中有"is_display_name"字段，判断字段的有无

                            //空分区不添加
                            if(items!=null&& items.length()==0){
                                continue;
                            }
                            // A title bar needs is_display_name equal to 1. CUSTOM_HOT sections
                            // get no bar even when the flag is set.
                            if(data.optInt("is_display_name")==1 && !"SECTION_STYLE_CUSTOM_HOT".equals(style)){
                                addTitleBar(result, item, style, data, i);
                            }
                        }
                    }
                    // Runs for every section that has a data object, whatever its type. Because it
                    // runs here, the image lands after the title bar and before the section's own
                    // beans.
                    addTitleImage(result, item, data);
                    // Types and styles not listed fall through without adding anything here. The
                    // legacy pass below may still add beans for them.
                    switch (type) {
                        case "section": {
                            switch (style) {
                                case "SECTION_STYLE_SINGLE_BOOK_HORIZON_ROW":
                                case "SECTION_STYLE_ONE_BY_MORE":
                                case "SECTION_STYLE_SINGLE_ROW_VERTICAL":
                                case "SECTION_STYLE_HORIZON":
                                case "SECTION_STYLE_HORIZON_DISCOUNT":
                                case "SECTION_STYLE_POPULAR_LIST":
                                case "SECTION_STYLE_SINGLE_ROW_HORIZON":
                                    addMultiBookSection(result,item,style,data,id,i);
                                    break;
                                case "SECTION_STYLE_SINGLE_BOOK_VERTICAL_ROW":
                                case "SECTION_STYLE_SIGLE_BOOK_COMMENT":
                                case "SECTION_STYLE_SIGLE_BOOK_WEEKLY":
                                case "SECTION_STYLE_SINGLE_BANNER_HORIZON":
                                case "SECTION_STYLE_SINGLE":
                                case "SECTION_STYLE_TEXT":
                                case "SECTION_STYLE_CUSTOM_SINGLE":
                                case "SECTION_STYLE_CUSTOM_MANY":
                                    addSingleBookSection(result,item,style,data,id,i);
                                    break;
                                case "SECTION_STYLE_DOUBLE_ROW_VERTICAL":
                                case "SECTION_STYLE_MORE_ROW_PIC_165_165":
                                case "SECTION_STYLE_MORE_ROW_PIC_165_220":
                                case "SECTION_STYLE_MORE_ROW_PIC_165_93":
                                case "SECTION_STYLE_CUSTOM_SIX":
                                case "SECTION_STYLE_CUSTOM_SIX_MAXCP":
                                case "SECTION_STYLE_CUSTOM_FOUR":
                                    addGridBookSection(result,item,style,data,id,i);
                                    break;
                                case "NEW_STYLE66":
                                case "NEW_STYLE67":
                                    addTextImageSection(result,item,style,data,id);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                         case "category":
                            addCategorySection(result,item,data,id,i);
                            break;
                        case "base_category":
                            addBaseCategorySection(result,item,data,id,i);
                            break;
                        case "tag":
                            addTagSection(result,item,data,id,i);
                            break;
                        case "ad":
                            addAdSection(result,item,style,data,id,i);
                            break;
                        case "comment":
                            addCommentSection(result,item,data,id);
                            break;
                        case "menu":
                            addMenuSection(result,data,id);
                            break;
                        case "custom_section":
                            addCustomSection(result,item,style,data,id,i);
                            break;
                        case "custom_section_bc":
                            addCommentBookSection(result,style,data,id);
                            break;
                        case "custom_section_pd":
                              addSectionCustomPDSection(result,item,style,data,id);
                            break;
                        default:
                            break;
                    }
                }
                // Runs for every section, including those with no data object, and after the typed
                // dispatch. Only the numeric legacy styles add anything, so a section can get
                // beans from both passes only when its style is one of those numbers.
                addLegacySection(result,style,item,data);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  result;
    }


    /**
     * Uses only the first entry of "images". It requires the section's "id" through getString, and
     * also its "name" when the image has no text of its own; either one missing throws a
     * JSONException, which the caller catches.
     */
    @Deprecated
    public static void addTitleImage(List<BaseStoreItemBean> result, JSONObject item, JSONObject data) throws JSONException {
        JSONArray images=data.optJSONArray("images");
        if(images!=null&&images.length()>0){
            JSONObject titleObj=images.optJSONObject(0);
            if(titleObj!=null){
                StoreImageBean titleBean=new JsonConverter().fromJson(titleObj.toString(),StoreImageBean.class);
                titleBean.mStyle="STYPE_TITLE_BAR_IMAGE";
                titleBean.mRankID=item.getString("id");
                titleBean.mRankName=item.optString("name");
                if (TextUtils.isEmpty(titleBean.getText())){
                    titleBean.setText(item.getString("name"));
                }
                result.add(titleBean);
            }

        }

    }



    /**
     * 添加分类
     */
    @Deprecated
    public static void addCategorySection(List<BaseStoreItemBean> result, JSONObject item, JSONObject data, String rankID, int position) throws Exception {
        markLastItemPosition(result);
        StoreItemBarBean titleBean = new StoreItemBarBean();
        titleBean.mDataPosition=position;
        titleBean.mRankName = item.optString("name");
        titleBean.mRankID = rankID;
        titleBean.mRankType = "category";
        titleBean.mRankStyle =  "category";
        titleBean.mPopularCountShow = data.optInt("popular_count_show");
        titleBean.setMore(true);

        result.add(titleBean);

        MenuItemsBean categorySection = new MenuItemsBean();
        categorySection.mDataPosition=position;
        categorySection.mRankName = titleBean.mRankName;
        categorySection.mStyle =  "category";
        categorySection.mRankID = rankID;
        categorySection.mRankType = "category";
        categorySection.mPopularCountShow = data.optInt("popular_count_show");
        JSONArray labels = data.getJSONArray("items");
        List itemsBeans = new ArrayList<>();
        for (int i = 0; i < labels.length(); i++) {
            JSONObject bookJsonObject = labels.getJSONObject(i);
            // Each label is built from its item JSON by BaseEntity.build and then tagged with this
            // section's category rank fields.
            BaseStoreItemBean bookItemBean = new BaseEntity().build(bookJsonObject);
            bookItemBean.mRankType = "category";
            bookItemBean.mRankStyle =  "category";
            bookItemBean.mRankID = rankID;
            bookItemBean.mRankName = titleBean.mRankName;
            bookItemBean.mPopularCountShow = data.optInt("popular_count_show");
            itemsBeans.add(bookItemBean);
        }
        if (!itemsBeans.isEmpty()) {
            categorySection.mLabels.addAll(itemsBeans);
            // The title bar gets a reference to the same label list that the label row holds, not
            // a copy, so both see the same entries.
            titleBean.mCategoryList = categorySection.mLabels;
            result.add(categorySection);
        }
    }

    /**
     * 添加自定义区
     */
    @Deprecated
    public static void addCustomSection(List<BaseStoreItemBean> result, JSONObject item, String style, JSONObject data, String rankID, int dataPosition) throws JSONException {
        StoreCustomBean customBean = new StoreCustomBean();
        customBean.mRankID = rankID;
        customBean.mRankType = "custom_section";
        customBean.mRankName = item.getString("name");
        customBean.mStyle = style;
        customBean.mDataPosition=dataPosition;
        customBean.setIsDisplayName(data.optInt("is_display_name"));
        customBean.setName(data.optString("name"));
        JSONArray array = data.getJSONArray("items");
        StoreCustomBean.ItemEntity itemEntity;
        for (int i = 0; i < array.length(); i++) {
            JSONObject bookItem = array.getJSONObject(i);
            itemEntity = new StoreCustomBean.ItemEntity();
            // Style and data position are assigned before build reads the item JSON.
            itemEntity.mStyle = customBean.mStyle;
            itemEntity.mDataPosition=dataPosition;
            itemEntity.build(bookItem);
            itemEntity.setParentBean(customBean);
            result.add(itemEntity);

        }

    }

    /**
     * 添加标题
     * */
    public static void addTitleBar(List<BaseStoreItemBean> result, JSONObject item, String style, JSONObject data, int dataPosition) throws JSONException {
        markLastItemPosition(result);
        long countDown = item.optLong("count_down");
        int isCountDown = item.optInt("is_count_down");
        StoreItemBarBean titleBean;
        // A countdown bar is used only when both values agree. count_down 3600 with is_count_down
        // 1 gives ActiveTimeBean(3600). The same count_down with is_count_down 0, or is_count_down
        // 1 with count_down 0, gives a plain bar.
        if (countDown != 0 && isCountDown == 1) {
            titleBean = new ActiveTimeBean(countDown);
            titleBean.mStyle = "TITLE_TYPE_WITH_COUNT_DOWN";
        } else {
            titleBean = new StoreItemBarBean();
            titleBean.mStyle = "STYLE_BAR";
        }
        titleBean.mDataPosition = dataPosition;
        titleBean.mRankName = data.getString("name");
        titleBean.mRankID = item.getString("id");
        titleBean.mRankType = item.getString("type");
        titleBean.mRankStyle=style;
        titleBean.mPopularCountShow = data.optInt("popular_count_show");
        // These three styles get a bar with no "more" entry; every other style gets one.
        if (style.equals("NEW_STYLE66") || style.equals("NEW_STYLE67") || style.equals("SECTION_STYLE_CUSTOM_BC")){
            titleBean.setMore(false);
        }else {
            titleBean.setMore(true);
        }
        result.add(titleBean);

    }


    /**
     * 添加标签
     * */
    public static void addTagSection(List<BaseStoreItemBean> result, JSONObject item, JSONObject data, String id, int dataPosition) {
        markLastItemPosition(result);
        StoreItemBarBean titleBean = new StoreItemBarBean();
        titleBean.mDataPosition=dataPosition;
        titleBean.mRankName = data.optString("name");
        titleBean.mDesc = data.optString("more_name");
        titleBean.mRankID = id;
        titleBean.mRankType = item.optString("type");
        titleBean.mRankStyle= "tag";
        titleBean.mPopularCountShow = data.optInt("popular_count_show");
        titleBean.setMore(true);

        TagsBean tagsBean=new TagsBean();
        tagsBean.buildFrom(data.optJSONArray("tag_list"));
        tagsBean.mStyle = "tag";
        tagsBean.mRankName = titleBean.mRankName;
        tagsBean.mRankID = id;
        tagsBean.mRankType = "tag";
        tagsBean.mDataPosition = dataPosition;
        //标题和标签只在有标签时一起添加
        if (!tagsBean.getTagList().isEmpty()) {
            // The first tag becomes the bar's goto key. The tag list is shared directly when it is
            // already an ArrayList and copied into one otherwise.
            titleBean.mGotoKey = (String) tagsBean.getTagList().get(0);
            if (tagsBean.getTagList() instanceof ArrayList){
                titleBean.mTagList = (ArrayList<String>) tagsBean.getTagList();
            }else {
                titleBean.mTagList = new ArrayList<>(tagsBean.getTagList());
            }
            result.add(titleBean);
            result.add(tagsBean);

        }

    }

    /**
     * 添加评论区
     */
    @Deprecated
    public static void addCommentSection(List<BaseStoreItemBean> data, JSONObject item, JSONObject section, String id) throws JSONException {
        StoreCommentItem commentItem = new StoreCommentItem();

        commentItem.mRankID = id;
        commentItem.mRankType = "comment";
        commentItem.mRankName = item.optString("name");
        commentItem.mStyle = "comment";
        commentItem.mEditors = new ArrayList<>();
        if(section!=null){
            JSONArray editorsArray = section.optJSONArray("editors");
            if(editorsArray!=null){
                for (int m = 0; m < editorsArray.length(); m++) {
                    // getString throws when an editors entry is missing, which drops the rest of
                    // this section in the caller.
                    String editor = editorsArray.getString(m);
                    commentItem.mEditors.add(editor);
                }
            }
        }

        data.add(commentItem);
        StoreCommentItem bottomItem = commentItem.cloneBottomBean();
        data.add(bottomItem);
    }


    /**
     * 添加多本书类型
     */
    public static void addMultiBookSection(List<BaseStoreItemBean> result, JSONObject item, String style, JSONObject data, String id, int dataPosition) throws Exception {
        StoreBookMulItemBean storeBookMulItemBean = new StoreBookMulItemBean();
        storeBookMulItemBean.mBookCovers = new ArrayList<>();
        SingleBookEntity singleItemBean;
        storeBookMulItemBean.setIsDownload(data.getBoolean("is_download"));
        storeBookMulItemBean.setIsDisplayName(data.getInt("is_display_name"));
        storeBookMulItemBean.mStyle = style;
        storeBookMulItemBean.mRankID = id;
        storeBookMulItemBean.mDataPosition=dataPosition;
        storeBookMulItemBean.mRankType = "section";
        storeBookMulItemBean.mRankName = item.optString("name");
        storeBookMulItemBean.mPopularCountShow = data.optInt("popular_count_show");
        JSONArray items = data.getJSONArray("items");
        List<BookEntity> books = new ArrayList<>();
        String bookItemStyle;
        // ONE_BY_MORE splits the list into one lead book and a row of the rest. With 5 items, item
        // 0 becomes a standalone vertical SingleBookEntity appended first, the other 4 become a
        // SINGLE_ROW_VERTICAL row, and the cover list holds all 5 covers. An empty items array
        // makes getJSONObject(0) throw, and the section is skipped.
        if ("SECTION_STYLE_ONE_BY_MORE".equals(style)) {
            //第一本书单独显示，其余按单行竖排
            singleItemBean = new SingleBookEntity();
            singleItemBean.build("SECTION_STYLE_SINGLE_BOOK_VERTICAL_ROW",item, items.getJSONObject(0));
            singleItemBean.mRankStyle =  style;
            singleItemBean.mRankID = id;
            singleItemBean.mRankType = "section";
            singleItemBean.mRankName = item.optString("name");
            singleItemBean.mPopularCountShow = data.optInt("popular_count_show");
            singleItemBean.mBookCovers = new ArrayList<>();
            singleItemBean.mDataPosition=dataPosition;
            // The lead book's cover goes in first, so the cover list stays in the same order as
            // the items.
            storeBookMulItemBean.mBookCovers.add(new BookCover(singleItemBean.getValue(), singleItemBean.getImage()));
            result.add(singleItemBean);
            bookItemStyle = "SECTION_STYLE_SINGLE_ROW_VERTICAL";
            storeBookMulItemBean.mStyle = "SECTION_STYLE_SINGLE_ROW_VERTICAL";
            storeBookMulItemBean.mRankStyle="SECTION_STYLE_ONE_BY_MORE";
        } else {
            bookItemStyle = style;
            singleItemBean = null;
        }

        // Starts at 1 when the lead book already used item 0.
        for (int j = singleItemBean != null ? 1 : 0; j < items.length(); j++) {
            JSONObject bookJsonObject = items.getJSONObject(j);
            BookEntity bookEntity = new BookEntity();
            bookEntity.mRankID = id;
            bookEntity.mRankType = storeBookMulItemBean.mRankType;
            bookEntity.mRankStyle =  bookItemStyle;
            bookEntity.mDataPosition=dataPosition;
            bookEntity.mRankName = item.optString("name");
            bookEntity.build(bookItemStyle,item, bookJsonObject);
            bookEntity.mPopularCountShow = data.optInt("popular_count_show");
            storeBookMulItemBean.mBookCovers.add(new BookCover(bookEntity.getValue(), bookEntity.getImage()));
            books.add(bookEntity);
        }
        if (!books.isEmpty()) {
            // The lead book then shares the row's cover list. With only one item this branch is
            // not reached, so the lead book keeps its own empty list and no row is appended.
            if(singleItemBean!=null){
                singleItemBean.mBookCovers = storeBookMulItemBean.mBookCovers;
            }
            storeBookMulItemBean.setItems(books);

            result.add(storeBookMulItemBean);
        }
    }

    /**
     * 添加单本书籍类型
     */
    public static void addSingleBookSection(List<BaseStoreItemBean> result, JSONObject sectionItem, String style, JSONObject data, String id, int dataPosition) throws Exception {
            StoreBookSingleItemBean singleBookBean = new StoreBookSingleItemBean();
            singleBookBean.mRankID = id;
            singleBookBean.mRankType = "section";
            singleBookBean.mRankStyle = style;
            singleBookBean.mDataPosition=dataPosition;
            singleBookBean.mRankName = sectionItem.optString("name");
            singleBookBean.mPopularCountShow = data.optInt("popular_count_show");
            singleBookBean.setIsDownload(data.optBoolean("is_download"));
            singleBookBean.setIsDisplayName(data.optInt("is_display_name"));
            JSONArray items = data.getJSONArray("items");
            ArrayList<BookCover> covers=new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject bookJson = items.getJSONObject(i);
                SingleBookEntity singleBookEntity = new SingleBookEntity();
                singleBookEntity.build(style,sectionItem, bookJson);
                singleBookEntity.mIndexInRank=i;
                //同一分区的书共用一份封面列表
                singleBookEntity.mBookCovers=covers;
                singleBookEntity.mRankID = id;
                singleBookEntity.mRankType = "section";
                singleBookEntity.mRankStyle = style;
                singleBookEntity.mDataPosition=dataPosition;
                singleBookEntity.mRankName = sectionItem.optString("name");
                singleBookEntity.mPopularCountShow = data.optInt("popular_count_show");
                covers.add(new BookCover(singleBookEntity.getValue(), singleBookEntity.getImage()));
                // Position 1 marks the first book and 2 the last; middle books keep the default.
                // With 3 items the markers are 1, unset, 2. With 1 item the book first gets 1 and
                // is then overwritten with 3.
                if(i == 0){
                    singleBookEntity.setPosition(1);
                }else if (i == items.length() - 1) {
                    singleBookEntity.setPosition(2);
                }
                if( items.length() == 1){
                    singleBookEntity.setPosition(3);
                }
                result.add(singleBookEntity);
            }
    }


    /**
     * 添加宫图样式
     */
    public static void addGridBookSection(List<BaseStoreItemBean> result ,JSONObject mainItem,String mainStyle ,JSONObject data,String rankID, int dataPosition) throws Exception{
        StoreItemGridBean itemGridBean = new StoreItemGridBean();
        itemGridBean.mBookCovers = new ArrayList<>();
        itemGridBean.setIsDownload(data.getBoolean("is_download"));
        itemGridBean.setIsDisplayName(data.getInt("is_display_name"));
        itemGridBean.mStyle = mainStyle;
        itemGridBean.mRankID = rankID;
        itemGridBean.mDataPosition = dataPosition;
        itemGridBean.mRankType = mainItem.optString("type");
        itemGridBean.mPopularCountShow = data.optInt("popular_count_show");
        itemGridBean.mRankName = mainItem.optString("name");

        JSONArray items = data.getJSONArray("items");
        List<BookEntity> books = new ArrayList<>();
        for (int j = 0; j < items.length(); j++) {
            JSONObject bookJsonObject = items.getJSONObject(j);
            BookEntity bookEntity = new BookEntity();

            bookEntity.mRankID = rankID;
            bookEntity.mRankType = itemGridBean.mRankType;
            bookEntity.mRankStyle = mainStyle;
            bookEntity.mDataPosition = dataPosition;
            bookEntity.mRankName = mainItem.optString("name");
            bookEntity.mPopularCountShow = data.optInt("popular_count_show");

            // The rank fields are set before build, which also receives the section JSON for its
            // style-dependent parsing.
            bookEntity.build(mainStyle,mainItem, bookJsonObject);
            books.add(bookEntity);
            itemGridBean.mBookCovers.add(new BookCover(bookEntity.getValue(), bookEntity.getImage()));
        }
        if (!books.isEmpty()) {
            itemGridBean.setItems(books);
            result.add(itemGridBean);
        }
    }


    /**
     * 添加图文区
     */
    @Deprecated
    public static void addTextImageSection(List<BaseStoreItemBean> result, JSONObject sectionItem, String mainStyle, JSONObject data, String rankID) throws JSONException {
        //文字
        TextAndImageBean textAndImageBean = new TextAndImageBean();
        textAndImageBean.mRankID = rankID;
        textAndImageBean.mRankType = sectionItem.getString("type");
        textAndImageBean.mStyle = mainStyle;
        JSONArray tags = data.getJSONArray("tags");
        ArrayList<BaseEntity> baseEntities = new ArrayList<>();
        for (int j = 0; j < tags.length(); j++) {
            JSONObject textTag = tags.getJSONObject(j);

            StoreCustomBean.ItemEntity itemEntity = new StoreCustomBean.ItemEntity();
            itemEntity.mStyle = textAndImageBean.mStyle;
            itemEntity.build(textTag);
            baseEntities.add(itemEntity);
        }
        textAndImageBean.setTags(baseEntities);

        if (!baseEntities.isEmpty()){
            result.add(textAndImageBean);
        }
    }


    /**
     * 上一分区末尾是单独的单本书时，标记为底部位置
     */
    public static void markLastItemPosition(List<BaseStoreItemBean> result) {
        int size = result.size();
        if (size > 1) {
            int last = size - 1;
            if (result.get(last) instanceof SingleBookEntity && !(result.get(size - 2) instanceof SingleBookEntity)) {
                ((SingleBookEntity) result.get(last)).setPosition(2);
            }
        }
    }


    /**
     * 添加基础分类
     */
    public static void addBaseCategorySection(List<BaseStoreItemBean> result, JSONObject sectionItem, JSONObject data, String rankID, int dataPosition) throws Exception {
        markLastItemPosition(result);
        StoreItemBarBean titleBean = new StoreItemBarBean();
        titleBean.mDataPosition=dataPosition;
        titleBean.mRankName = sectionItem.optString("name");
        titleBean.mRankID = rankID;
        titleBean.mRankType = "base_category";
        titleBean.mRankStyle =  "base_category";
        // The caller passes the section's optString("id") as rankID, so in this flow mExtraData
        // equals rankID. Each child's mId is set from it below.
        titleBean.mExtraData = sectionItem.optString("id");
        titleBean.setMore(true);
        result.add(titleBean);

        MenuItemsBean categorySection = new MenuItemsBean();
        categorySection.mDataPosition=dataPosition;
        categorySection.mRankName = titleBean.mRankName;
        categorySection.mStyle =  "base_category";
        categorySection.mRankID = rankID;
        categorySection.mRankType = "base_category";
        categorySection.mPopularCountShow = data.optInt("popular_count_show");

        JSONArray childArray = data.getJSONArray("items");
        List categoryChildBeans = new ArrayList<>();
        for (int i = 0; i < childArray.length(); i++) {
            JSONObject childItem = childArray.getJSONObject(i);
            BaseEntity childCategoryBean = new BaseEntity().build(childItem);
            childCategoryBean.mRankType = "base_category";
            childCategoryBean.mRankStyle = "base_category";
            childCategoryBean.mRankID = rankID;
            childCategoryBean.mId = titleBean.mExtraData;
            childCategoryBean.mRankName = titleBean.mRankName;
            categoryChildBeans.add(childCategoryBean);
        }
        if (!categoryChildBeans.isEmpty()) {
            categorySection.mLabels.addAll(categoryChildBeans);
            titleBean.mCategoryList = categorySection.mLabels;
            result.add(categorySection);
        }
    }

    /**
     * 添加广告部分
     */
    public static void addAdSection(List<BaseStoreItemBean> result, JSONObject sectionItem, String adStyle, JSONObject data, String rankID, int dataPosition) throws JSONException {
        int type = -1;
        if ("AD_STYLE_SMALL_IMG".equals(adStyle)) {
            type = 0;
        } else if ("AD_STYLE_IMG_345_175".equals(adStyle)) {
            type = 1;
        } else if ("AD_STYLE_SMALL_IMAGE".equals(adStyle)){
            type = 3;
        }else if ("AD_STYLE_TOP_IMAGE".equals(adStyle)){
            type = 2;
        }else if ("AD_STYLE_BIG_IMG".equals(adStyle)){
            type = 4;
        }
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                StoreADBean adBean = new StoreADBean();
                ArrayList<StoreImageBean> adItems = new ArrayList<>();
                adBean.setItems(adItems);
                adBean.mRankID = rankID;
                // "type", "name" and "items" are required, and a missing one throws before
                // anything is appended.
                adBean.mRankType = sectionItem.getString("type");
                adBean.mRankName = sectionItem.getString("name");
                adBean.mStyle = adStyle;
                adBean.mDataPosition=dataPosition;
                JSONArray adArray = data.getJSONArray("items");
                StoreImageBean imageBean;
                for (int j = 0; j < adArray.length(); j++) {
                    JSONObject adJson = adArray.getJSONObject(j);
                    imageBean = new StoreImageBean();
                    imageBean.mStyle = adStyle;
                    imageBean.mRankID = adBean.mRankID;
                    imageBean.mRankType = adBean.mRankType;
                    imageBean.mRankStyle = adStyle;
                    imageBean.mRankName = sectionItem.optString("name");
                    imageBean.mDataPosition=dataPosition;
                    imageBean.mPopularCountShow = data.optInt("popular_count_show");
                    // The ID is set from the section id before build parses the ad entry.
                    imageBean.setID(sectionItem.optString("id"));
                    imageBean.build(adJson);
                    adItems.add(imageBean);
                }
                // The ad bean is appended only when it holds at least one image.
                if (!adItems.isEmpty()) {
                    result.add(adBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加菜单
     */
    public static void addMenuSection(List<BaseStoreItemBean> result, JSONObject data, String rankID) throws JSONException {
        JSONArray menusArray =  data.getJSONArray("items");
        MenuItemsBean itemsBean = new MenuItemsBean();
        itemsBean.mRankID = rankID;
        itemsBean.mRankType = "menu";
        itemsBean.mStyle = "menu";
        String tackKey = "VIP001";
        for (int i = 0 ; i < menusArray.length(); i++) {
            JSONObject menuJson = menusArray.getJSONObject(i);
            BaseEntity tagModel = BaseEntity.parse(menuJson);
            if(tagModel.getValue() != null && !tagModel.getValue().equals(tackKey)){
                itemsBean.mLabels.add(tagModel);
            }
        }
        if (!itemsBean.mLabels.isEmpty()) {
            result.add(itemsBean);
        }
    }


    /**
     * 添加书评区块
     */
    @Deprecated
    public static void addCommentBookSection(List<BaseStoreItemBean> result, String mainStyle, JSONObject sectionItem, String rankID) throws JSONException {
        if ("SECTION_STYLE_CUSTOM_BC".equals(mainStyle)){
            CommentBookBean commentBookBean = new CommentBookBean();
            commentBookBean.mStyle = "SECTION_STYLE_CUSTOM_BC";
            commentBookBean.mRankID = rankID;
            commentBookBean.mRankType = "custom_section_bc";
            commentBookBean.setName(sectionItem.getString("name"));
            JSONArray childArray = sectionItem.getJSONArray("items");
            List<CommentBookBean.CommentBookItemBean> items = new ArrayList<>();
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject bookItem = childArray.getJSONObject(i);
                CommentBookBean.CommentBookItemBean childCommentBean = CommentBookBean.CommentBookItemBean.parse(bookItem);
                items.add(childCommentBean);
            }
            commentBookBean.setCommentBookItemBeans(items);
            if (commentBookBean.getCommentBookItemBeans().size() > 0){
                result.add(commentBookBean);
            }
        }
    }

    /**
     * 根据旧版样式添加分区
     */
    @Deprecated
    public static void addLegacySection(List<BaseStoreItemBean> result, String style, JSONObject sectionItem, JSONObject data) throws Exception {
        switch (style) {
            case "11":
            case "8": {
                // Styles 11 and 8 read "datas" from the section object itself, not from data. Each
                // entry becomes its own bean that keeps the entry's own image_url and style.
                JSONArray array = sectionItem.optJSONArray("datas");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        BaseEntity ovItem = BaseEntity.parse(o);
                        ovItem.setImage(o.optString("image_url"));
                        ovItem.mStyle = o.optString("style");
                        result.add(ovItem);
                    }
                }
                break;
            }
            case "15":
                if (data != null) {
                    // Style 15 turns the whole data object into a single bean that uses the
                    // section's style.
                    BaseEntity baseStoreItemBean = BaseEntity.parse(data);
                    baseStoreItemBean.setImage(data.optString("image_url"));
                    baseStoreItemBean.mStyle = style;
                    result.add(baseStoreItemBean);
                }
                break;
            case "13":
                if (data != null) {
                    // Unlike addMultiBookSection, style 13 appends the bean even when the items
                    // array is empty.
                    StoreBookMulItemBean storeItemBean = new StoreBookMulItemBean();
                    storeItemBean.mStyle = style;
                    JSONArray array = data.getJSONArray("items");
                    List<BookEntity> books = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        BookEntity bookEntity = new BookEntity();
                        bookEntity.build(style, sectionItem, o);
                        books.add(bookEntity);
                    }
                    storeItemBean.setItems(books);
                    result.add(storeItemBean);
                }
                break;
            case "16":
                if (data != null) {
                    JSONArray array = data.getJSONArray("items");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // Style 16 builds each book as SECTION_STYLE_SINGLE and applies the same
                        // first, last and sole markers as addSingleBookSection: 1, 2 and 3.
                        SingleBookEntity item = new SingleBookEntity();
                        item.build("SECTION_STYLE_SINGLE", sectionItem, o);
                        if (i == 0) {
                            item.setPosition(1);
                        } else if (i == array.length() - 1) {
                            item.setPosition(2);
                        }
                        if(array.length() == 1){
                            item.setPosition(3);
                        }
                        result.add(item);
                    }
                }
                break;
            case "17": {
                // Style 17 appends a bare placeholder bean with the comment style and no data from
                // the JSON.
                BaseStoreItemBean commentItem = new BaseEntity();
                commentItem.mStyle = "comment";
                result.add(commentItem);
                break;
            }
            default:
                break;

        }
    }


    /**
     * 添加自定义PD区
     */
    @Deprecated
    public static void addSectionCustomPDSection(List<BaseStoreItemBean> result, JSONObject item, String style, JSONObject data, String rankID) throws JSONException {
        StoreSectionCustomPDBean customBean = new StoreSectionCustomPDBean();
        customBean.mRankID = rankID;
        customBean.mRankType = "custom_section_pd";
        customBean.mRankName = item.optString("name");
        customBean.mStyle = style;
        customBean.setIsDisplayName(data.optInt("is_display_name"));
        customBean.setName(data.optString("name"));
        JSONArray array = data.getJSONArray("items");
        StoreSectionCustomPDBean.ItemEntity itemEntity;
        for (int i = 0; i < array.length(); i++) {
            JSONObject bookItem = array.getJSONObject(i);
            itemEntity = StoreSectionCustomPDBean.ItemEntity.parse(bookItem);
            itemEntity.mStyle = customBean.mStyle;
            itemEntity.setParentBean(customBean);
            result.add(itemEntity);
        }
    }

}
