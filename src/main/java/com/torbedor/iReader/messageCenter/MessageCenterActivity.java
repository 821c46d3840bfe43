package com.torbedor.iReader.messageCenter;

import android.os.Bundle;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.read.R;

/**
 * The user's message center: the service's message page in the in-app browser, opened with the
 * user's session. The page reports through the script bridge that the messages were seen
 * (msgCenterOpened), which clears the unread dot.
 */
public class MessageCenterActivity extends ActivityOnline {

    public static final String URL_MESSAGE_CENTER = "https://abs.bookhub.example/zyhw/app/app.php?ca=Message.Index";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(Online.EXTRA_URL, URL.processAndAppendParams(URL_MESSAGE_CENTER));
        getIntent().putExtra(Online.EXTRA_TITLE, getString(R.string.message_center_title));
        super.onCreate(savedInstanceState);
    }
}
