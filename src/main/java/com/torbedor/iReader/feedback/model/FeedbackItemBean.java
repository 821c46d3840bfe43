package com.torbedor.iReader.feedback.model;

import java.util.List;

/**
 * One feedback the user sent: its text, pictures, when it was sent, whether it was answered, and
 * (when loaded on its own) the conversation that followed.
 */
public class FeedbackItemBean {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_REPLIED = 1;

    /** A message of the conversation; role 0 is the user, 1 the help desk. */
    public static class Reply {
        public static final int ROLE_USER = 0;
        public static final int ROLE_SERVICE = 1;

        public int role;
        public String content;
        public List<String> pic_list;
        public String create_time;
    }

    public int id;
    public String content;
    public List<String> pic_list;
    public String create_time;
    public int status;
    public List<Reply> replies;
}
