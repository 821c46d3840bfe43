package com.torbedor.iReader.nativeBookStore.model;

/**
 * A comment row inside a store channel: a comment, a reply or a "more replies" row, styled for
 * the channel list.
 */
public class StoreCommentTypeBean extends BaseStoreItemBean {
    public CommentBean mCommentBean;
    public CommentReplyBean mCommentReplyBean;
    public CommentMoreReplyBean mCommentMoreReplyBean;

    public StoreCommentTypeBean(CommentBean bean) {
        mStyle = STYLE_COMMENT_ITEM;
        mCommentBean = bean;
    }

    public StoreCommentTypeBean(CommentReplyBean bean) {
        mStyle = STYLE_COMMENT_REPLY_ITEM;
        mCommentReplyBean = bean;
    }

    public StoreCommentTypeBean(CommentMoreReplyBean bean) {
        mStyle = STYLE_COMMENT_MORE_REPLY_ITEM;
        mCommentMoreReplyBean = bean;
    }
}
