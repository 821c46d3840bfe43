// Stand-in for the view-exposure statistics library's resource class (com.wh.stat.R). In an app build
// the library's ids are merged into the app's one id table, so each id here is the app's id of that name.
package com.wh.stat;

public final class R {

    public static final class id {
        public static final int content = com.torbedor.read.R.id.content;
        public static final int cancel = com.torbedor.read.R.id.cancel;
    }
}
