package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A comment on a book, channel or story: {id, content, agree, reply_all, vote, reply,
 * create_time, status, is_agree, user{nick, avatar, name, is_vip}}.
 */
public class CommentBean implements Serializable {
    public String mId;
    public String mContent;
    /** Number of likes. */
    public int mAgree;
    /** Number of replies in total. */
    public int mReplyAll;
    /** The writer's rating of the book, 0 to 5. */
    public int mVote;
    public int mReply;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String mCreateTime;
    /** "delete" once the comment was deleted. */
    public String mStatus;
    public String mUserNick;
    public String mUserAvatar;
    public String mUserName;
    public boolean mIsVip;
    /** False once the current user liked the comment. */
    public boolean mIsCanAgree = true;
    /** Set when the comment was deleted from the book detail page. */
    public boolean mIsBookDetailDeleted;

    public static CommentBean parse(JSONObject json) {
        CommentBean bean = new CommentBean();
        bean.mId = json.optString("id");
        bean.mContent = json.optString("content");
        bean.mAgree = json.optInt("agree");
        bean.mReplyAll = json.optInt("reply_all");
        bean.mVote = json.optInt("vote");
        bean.mReply = json.optInt("reply");
        bean.mCreateTime = json.optString("create_time");
        bean.mStatus = json.optString("status");
        bean.mIsCanAgree = !json.optBoolean("is_agree", false);
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            bean.mUserNick = user.optString("nick");
            bean.mUserAvatar = user.optString("avatar");
            bean.mUserName = user.optString("name");
            bean.mIsVip = user.optBoolean("is_vip", false);
        }
        return bean;
    }

    public boolean isDeleted() {
        return mIsBookDetailDeleted || "delete".equals(mStatus);
    }

    public String getShowTime() {
        return formatShowTime(mCreateTime);
    }

    /**
     * Today's times show as "HH:mm", older ones as "yyyy-MM-dd". A time that does not parse is
     * shown as it came.
     */
    static String formatShowTime(String createTime) {
        if (createTime == null || createTime.isEmpty()) {
            return "";
        }
        try {
            SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = full.parse(createTime);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            if (day.format(date).equals(day.format(new Date()))) {
                return new SimpleDateFormat("HH:mm", Locale.US).format(date);
            }
            return day.format(date);
        } catch (Exception e) {
            return createTime;
        }
    }
}
