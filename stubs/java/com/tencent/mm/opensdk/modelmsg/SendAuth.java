// Stand-in for the WeChat Open SDK's SendAuth (com.tencent.mm.opensdk.modelmsg): an
// authorisation request sent to the WeChat app.
package com.tencent.mm.opensdk.modelmsg;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req {
        public String scope;
        public String state;
    }
}
