package api;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

import network.SignedHeaders;

/**
 * Signs an API request. The signature covers the request's query or form parameters plus the
 * timestamp: X-ZY-Sign = Security.hash of the sorted "k=v&amp;..." text, X-ZY-Client = the session
 * parameters, X-ZY-Timestamp = the current time in milliseconds.
 */
public class RequestSigner {

    /**
     * params may be null when the request has none. With log set the signed text is written to
     * the log.
     */
    public static SignedHeaders sign(boolean log, Map<String, String> params) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> signed = params == null ? new HashMap<>() : new HashMap<>(params);
        signed.put("timestamp", timestamp);
        String text = Util.getSortedParamStr(signed);
        if (log) {
            LOG.I("RequestSigner", "sign: " + text);
        }
        return new SignedHeaders(Security.hash(text), URL.getSessionParams(), timestamp);
    }
}
