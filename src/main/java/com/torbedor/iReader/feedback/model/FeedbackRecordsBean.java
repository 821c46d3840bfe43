package com.torbedor.iReader.feedback.model;

import java.util.List;

/**
 * A page of the user's feedback, newest first, with the problem kinds a new feedback can be filed
 * under.
 */
public class FeedbackRecordsBean {
    public List<FeedbackItemBean> list;
    public int current_page;
    public int total_page;
    public List<FeedbackReplyTypeBean> reply_types;
}
