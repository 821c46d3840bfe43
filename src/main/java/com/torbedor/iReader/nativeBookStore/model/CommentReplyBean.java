package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A reply under a comment: {id, parent_id, content, create_time, status, agree,
 * user{name, nick, avatar}, replied_user{name, nick}}. parentCommentId is the comment the reply
 * belongs to; parentId is what it answers (that comment, or another reply under it).
 */
public class CommentReplyBean implements Serializable {
    public String id;
    public String parentId;
    public String parentCommentId;
    public String content;
    public String createTime;
    public String status;
    public int agree;
    public String userName;
    public String nickName;
    public String userAvatar;
    public String repliedUserName;
    public String repliedNickName;
    /** Set when the reply was deleted from the book detail page. */
    public boolean mIsBookDetailDeleted;

    public static CommentReplyBean parse(JSONObject json, String parentCommentId) {
        CommentReplyBean bean = new CommentReplyBean();
        bean.id = json.optString("id");
        bean.parentId = json.optString("parent_id", parentCommentId);
        bean.parentCommentId = parentCommentId;
        bean.content = json.optString("content");
        bean.createTime = json.optString("create_time");
        bean.status = json.optString("status");
        bean.agree = json.optInt("agree");
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            bean.userName = user.optString("name");
            bean.nickName = user.optString("nick");
            bean.userAvatar = user.optString("avatar");
        }
        JSONObject replied = json.optJSONObject("replied_user");
        if (replied != null) {
            bean.repliedUserName = replied.optString("name");
            bean.repliedNickName = replied.optString("nick");
        }
        return bean;
    }

    public boolean isDeleted() {
        return mIsBookDetailDeleted || "delete".equals(status);
    }

    public String getShowTime() {
        return CommentBean.formatShowTime(createTime);
    }
}
