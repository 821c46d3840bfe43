package com.torbedor.iReader.nativeBookStore.model;

/**
 * The "more replies" row under a comment's replies. page is the next page of replies to load
 * (page 1 being the replies shown with the comment), pageCount the number of pages, or -1 while
 * it is not known.
 */
public class CommentMoreReplyBean {
    public static final int FIRST_MORE_PAGE = 2;

    /** Id of the comment whose replies this row loads. */
    public String parentId;
    public int page = FIRST_MORE_PAGE;
    public int pageSize = 5;
    public int pageCount = -1;
    public boolean isLoadingMore;

    /**
     * Back to the collapsed state: only the first page of replies is shown.
     */
    public void resetMoreReply() {
        page = FIRST_MORE_PAGE;
        isLoadingMore = false;
    }
}
