/*
 * Comment record built by fromJson from top-level fields and optional nested "user" and
 * "replied_user" objects. Fields such as extra, action, userId, rootId and isAuthor are not filled
 * there. isDeleted checks action against "delete".
 */
package app.store.model;

import org.json.JSONObject;

import java.io.Serializable;

public class Comment implements Serializable {
    public String id;
    public String parentId;
    public String userName;
    public String content;
    public int replyAll;
    public int vote;
    public String createTime;
    public int reply;
    public String repliedNick;
    public String repliedName;
    public String extra;
    public String action;

    public String nick;
    public int agree;
    public String avatar;
    public String userId;
    public boolean selected;
    public String rootId;
    public String authorId;
    public boolean isAuthor;

    /**
     * optString and optInt supply defaults for missing keys, so only a thrown exception, such as a
     * null json, makes this return null. A missing user or replied_user object leaves those name
     * fields null.
     */
    public static Comment fromJson(JSONObject json) {
        try {
            Comment comment = new Comment();
            comment.id = json.optString("id");
            comment.parentId = json.optString("parent_id");

            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                comment.userName = user.optString("name");
                comment.nick = user.optString("nick");
                comment.avatar = user.optString("avatar");
            }

            comment.content = json.optString("content");
            comment.replyAll = json.optInt("reply_all");
            comment.vote = json.optInt("vote");
            comment.createTime = json.optString("create_time");
            comment.reply = json.optInt("reply");

            JSONObject replyUser = json.optJSONObject("replied_user");
            if (replyUser != null) {
                comment.repliedNick = replyUser.optString("nick");
                comment.repliedName = replyUser.optString("name");
            }

            comment.agree = json.optInt("agree");

            return comment;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isDeleted() {
        // Same literal as Book.ACTION_DELETE, compared directly.
        return "delete".equals(action);
    }
}
