/*
 * Wraps each kind of comment-list row in one class so a single list can hold them side by side:
 * each factory sets mType and the matching bean, and readers pick the field to use by mType.
 */
package com.torbedor.iReader.nativeBookStore.model;

/**
 * One row of a comment list. mType says which of the beans it carries: 0 comment, 1 reply,
 * 2 "more replies", 3 hot header, 4 "all" header, 5 footer (mLoadingStatus 2 = failed),
 * 6 comment with its topic, 7 reply shown under a topic comment.
 */
public class CommentTypeBean {
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_MORE_REPLY = 2;
    public static final int TYPE_HOT_HEADER = 3;
    public static final int TYPE_ALL_HEADER = 4;
    public static final int TYPE_FOOTER = 5;
    public static final int TYPE_TOPIC = 6;
    public static final int TYPE_TOPIC_REPLY = 7;

    /**
     * A bean made with new starts as 0, TYPE_COMMENT, until a factory sets it.
     */
    public int mType;
    public CommentBean mCommentBean;
    public CommentReplyBean mCommentReplyBean;
    public CommentMoreReplyBean mCommentMoreReplyBean;
    public CommentTopicBean mCommentTopicBean;
    /** Footer state: 0 loading, 2 failed. */
    public int mLoadingStatus;

    public static CommentTypeBean create(CommentBean bean) {
        CommentTypeBean type = new CommentTypeBean();
        type.mType = TYPE_COMMENT;
        type.mCommentBean = bean;
        return type;
    }

    public static CommentTypeBean create(CommentReplyBean bean) {
        CommentTypeBean type = new CommentTypeBean();
        type.mType = TYPE_REPLY;
        type.mCommentReplyBean = bean;
        return type;
    }

    public static CommentTypeBean create(CommentMoreReplyBean bean) {
        CommentTypeBean type = new CommentTypeBean();
        type.mType = TYPE_MORE_REPLY;
        type.mCommentMoreReplyBean = bean;
        return type;
    }

    /**
     * Also copies the topic's comment into mCommentBean, so code reading mCommentBean finds the
     * comment in topic rows as well; a null bean throws here.
     */
    public static CommentTypeBean create(CommentTopicBean bean) {
        CommentTypeBean type = new CommentTypeBean();
        type.mType = TYPE_TOPIC;
        type.mCommentTopicBean = bean;
        type.mCommentBean = bean.mCommentBean;
        return type;
    }

    /**
     * Needs its own name because create(CommentReplyBean) already exists and yields TYPE_REPLY;
     * the same reply passed here gives TYPE_TOPIC_REPLY.
     */
    public static CommentTypeBean createTopicReply(CommentReplyBean bean) {
        CommentTypeBean type = new CommentTypeBean();
        type.mType = TYPE_TOPIC_REPLY;
        type.mCommentReplyBean = bean;
        return type;
    }

    /**
     * headerType is stored unchecked and every bean field stays null; for TYPE_FOOTER,
     * mLoadingStatus starts at 0, loading.
     */
    public static CommentTypeBean createHeader(int headerType) {
        CommentTypeBean type = new CommentTypeBean();
        type.mType = headerType;
        return type;
    }
}
