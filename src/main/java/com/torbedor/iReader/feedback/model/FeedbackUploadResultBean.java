package com.torbedor.iReader.feedback.model;

/**
 * Answer of a picture upload: where the uploaded picture can be found.
 */
public class FeedbackUploadResultBean {
    public String url;
}
