/*
 * Holds a titled section of book reviews: the name and the review list are set through the
 * setters, and each review is built from one JSON object by CommentBookItemBean.parse.
 */
package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of book reviews: each item is a book with one reader's comment on it.
 */
public class CommentBookBean extends BaseStoreItemBean {
    public String mName;
    /**
     * Starts empty, so the getter returns a list even before any setter call.
     */
    public List<CommentBookItemBean> mCommentBookItemBeans = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public List<CommentBookItemBean> getCommentBookItemBeans() {
        return mCommentBookItemBeans;
    }

    public void setCommentBookItemBeans(List<CommentBookItemBean> items) {
        // Stores the given reference instead of copying it, so later changes the caller makes to
        // that list show here too.
        this.mCommentBookItemBeans = items;
    }

    /**
     * A reviewed book: {id, name, author, cover, content, user{nick, avatar}}.
     */
    public static class CommentBookItemBean {
        public String mBookId;
        public String mBookName;
        public String mAuthor;
        public String mCover;
        public String mContent;
        public String mUserNick;
        public String mUserAvatar;

        public static CommentBookItemBean parse(JSONObject json) {
            CommentBookItemBean bean = new CommentBookItemBean();
            bean.mBookId = json.optString("id");
            bean.mBookName = json.optString("name");
            bean.mAuthor = json.optString("author");
            bean.mCover = json.optString("cover");
            bean.mContent = json.optString("content");
            // Keys absent from the object read as empty strings; without a user object the nick
            // and avatar stay null.
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                bean.mUserNick = user.optString("nick");
                bean.mUserAvatar = user.optString("avatar");
            }
            return bean;
        }
    }
}
