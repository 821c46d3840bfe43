package com.torbedor.iReader.nativeBookStore.model;

import java.util.ArrayList;

/**
 * The comment area of a channel: its header row, with the names of the editors whose comments
 * are marked. {@link #cloneBottomBean()} gives the row that closes the area.
 */
public class StoreCommentItem extends BaseStoreItemBean {
    public ArrayList<String> mEditors;

    /**
     * The bottom row of the same comment area: same section data, style "comment_bottom".
     */
    public StoreCommentItem cloneBottomBean() {
        StoreCommentItem bottom = new StoreCommentItem();
        bottom.mStyle = STYLE_COMMENT_BOTTOM;
        bottom.mRankID = mRankID;
        bottom.mRankType = mRankType;
        bottom.mRankName = mRankName;
        bottom.mRankStyle = mRankStyle;
        bottom.mDataPosition = mDataPosition;
        bottom.mEditors = mEditors;
        return bottom;
    }
}
