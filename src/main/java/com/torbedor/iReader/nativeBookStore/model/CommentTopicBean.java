package com.torbedor.iReader.nativeBookStore.model;

/**
 * A comment shown with what it is about: a book (topicType 0) or a chat story (topicType 1).
 */
public class CommentTopicBean {
    public CommentBean mCommentBean;
    public int topicType;
    public String id;
    public String name;
    public String author;
    public String cover;
    public String desc;
    public boolean isKrForbid;
}
