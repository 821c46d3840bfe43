// Stand-in for the WeChat Open SDK's IWXAPI (com.tencent.mm.opensdk.openapi).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /** The API level of the installed WeChat app; 0 when there is none. */
    int getWXAppSupportAPI();

    /** Hands the request to the WeChat app; false when it could not be sent. */
    boolean sendReq(SendAuth.Req req);
}
