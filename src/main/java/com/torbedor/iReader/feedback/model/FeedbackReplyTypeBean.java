package com.torbedor.iReader.feedback.model;

/**
 * A kind of problem the user can file feedback under (for example "payment" or "reading").
 */
public class FeedbackReplyTypeBean {
    public int id;
    public String name;
}
