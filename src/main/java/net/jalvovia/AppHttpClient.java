/*
 * Wraps the shared HttpEvent client so that every overridden request method first passes its URL
 * through prepareUrl. prepareUrl shows a network-error toast when Device reports network type -1,
 * then rewrites the URL with Util.processUrl before the superclass sends it. Listeners are never
 * handed to the superclass directly: setListener stores the caller's listener in eventListener and
 * registers forwardingListener instead, so the target can be swapped without registering again.
 * The class also supplies a logger backed by LOG, a network-type provider backed by Device, and a
 * trusted-host check that parses the host out of the URL by hand.
 */
package net.jalvovia;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;

import network.HttpConfig;
import network.HttpEvent;
import network.HttpLogger;
import network.NetworkTypeProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import util.StringUtil;

public class AppHttpClient extends HttpEvent
{
    /**
     * Runs once when the class loads, so HttpConfig is enabled before any instance exists.
     */
    static
    {
        HttpConfig.setEnabled(true);
    }

    public OnHttpEventListener eventListener;

    // 转发事件
    public OnHttpEventListener forwardingListener = (event, what, objResp) -> {
        if (eventListener != null)
            eventListener.onHttpEvent(event, what, objResp);
    };

    private String prepareUrl(String url)
    {
        // The toast is only a hint; the request still goes ahead with the processed URL.
        if (Device.getNetworkType() == -1)
            APP.showToast(R.string.tip_net_error);

        return Util.processUrl(url);
    }

    @Override
    public void post(String url, Map<String, String> map)
    {
        // A null map becomes an empty HashMap, so the superclass always receives a non-null map;
        // upload and submit do the same.
        super.post(prepareUrl(url), null == map ? new HashMap<>() : map);
    }

    public AppHttpClient()
    {
        super();
    }

    public AppHttpClient(NetworkTypeProvider provider)
    {
        super(provider);
    }

    /**
     * Goes through the overridden setListener, so the listener ends up behind forwardingListener
     * like every other listener.
     */
    public AppHttpClient(OnHttpEventListener listener)
    {
        super();
        setListener(listener);
    }

    /**
     * The listener is stored in a field, so it stays in place for later requests on this client,
     * not just this get.
     */
    public void getWithListener(String url, OnHttpEventListener listener)
    {
        setListener(listener);
        get(url);
    }

    /**
     * Headers are set before get, so they are in place when the request is issued.
     */
    public void getWithHeaders(String url, Map<String, String> headerMap)
    {
        setHeaders(headerMap);
        get(url);
    }

    /**
     * The map goes to post's map argument, not through setHeaders.
     */
    public void postWithHeaders(String url, Map<String, String> headerMap)
    {
        post(url, headerMap);
    }

    /**
     * extraHeaders go through setHeaders before the post; headerMap is passed as post's map
     * argument.
     */
    public void postWithExtraHeaders(String url,
                                     Map<String, String> headerMap, Map<String, String> extraHeaders)
    {
        setHeaders(extraHeaders);
        post(url, headerMap);
    }

    @Override
    public void get(String url)
    {
        super.get(prepareUrl(url));
    }

    @Override
    public void request(String url)
    {
        super.request(prepareUrl(url));
    }

    @Override
    public boolean isTrustedHost(String url)
    {
        // A null or empty URL is never trusted.
        if (!StringUtil.isNotEmpty(url))
            return false;
        String host = extractHost(url);
        if (host.isEmpty())
            return false;
        // Named domains match exactly or as a dot-separated suffix: "m.books-app.example" passes,
        // "xbooks-app.example" does not.
        if (isDomainOf(host, "books-mobile.example") || isDomainOf(host, "books-app.example")
                || isDomainOf(host, "bookstore.example") || isDomainOf(host, "publisher.example"))
            return true;
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}") && (host.startsWith("192.168.6")
                || host.startsWith("203.0.113.10") || host.startsWith("203.0.113.11") || host.startsWith("203.0.113.2")
                || host.startsWith("203.0.113.3"));
    }

    /**
     * The leading dot stops a host that merely ends with the same letters from counting as a
     * subdomain.
     */
    private static boolean isDomainOf(String host, String domain)
    {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private static String extractHost(String url)
    {
        String s = url.trim();
        int schemeEnd = s.indexOf("://");
        if (schemeEnd >= 0)
            s = s.substring(schemeEnd + 3);
        int end = s.length();
        // Takes the earliest of the four delimiters, whichever comes first.
        for (char c : new char[]{'/', '\\', '?', '#'})
        {
            int i = s.indexOf(c);
            if (i >= 0 && i < end)
                end = i;
        }
        s = s.substring(0, end);
        // lastIndexOf removes all of the user info, even if it contains more than one '@'.
        int at = s.lastIndexOf('@');
        if (at >= 0)
            s = s.substring(at + 1);
        // Everything from the first colon on is dropped, which removes the port.
        int colon = s.indexOf(':');
        if (colon >= 0)
            s = s.substring(0, colon);
        return s.toLowerCase(Locale.ROOT);
    }

    @Override
    public void downloadFile(String url, String path, String fileMd5)
    {
        super.downloadFile(prepareUrl(url), path, fileMd5);
    }

    @Override
    public void postBytesToFile(String url, byte[] postData, String filePath)
    {
        super.postBytesToFile(prepareUrl(url), postData, filePath);
    }

    @Override
    public void upload(String url, Map<String, String> headerMap, String pwd, boolean isEncrypt)
    {
        super.upload(prepareUrl(url), headerMap == null ? new HashMap<>() : headerMap, pwd, isEncrypt);
    }

    @Override
    public HttpLogger getLogger()
    {
        // A new logger object is returned on each call; errors go to LOG.E and info to LOG.I.
        return new HttpLogger()
        {
            @Override
            public void error(String tag, String message)
            {
                    LOG.E(tag, message);
            }

            @Override
            public void info(String tag, String message)
            {
                    LOG.I(tag, message);
            }
        };
    }

    @Override
    public NetworkTypeProvider getNetworkTypeProvider()
    {
        // The provider calls Device.getNetworkType each time it is asked, so it reports the
        // current network rather than a cached value.
        return () -> Device.getNetworkType();
    }

    @Override
    public void setListener(OnHttpEventListener listener)
    {
        // The caller's listener is stored before the forwarder is registered, so the forwarder can
        // find it as soon as it is registered.
        eventListener = listener;
        super.setListener(forwardingListener);
    }

    @Override
    public void submit(String url, Map<String, String> headerMap)
    {
        super.submit(prepareUrl(url), null == headerMap ? new HashMap<>() : headerMap);
    }

    @Override
    public void fetchToFile(String url, String path)
    {
        super.fetchToFile(prepareUrl(url), path);
    }

    @Override
    public void postBytes(String url, byte[] postData)
    {
        super.postBytes(prepareUrl(url), postData);
    }

    @Override
    public void fetch(String url)
    {
        super.fetch(prepareUrl(url));
    }

    @Override
    public void loadToFile(String url, String path)
    {
        super.loadToFile(prepareUrl(url), path);
    }

    @Override
    public void postData(String url, byte[] postData)
    {
        super.postData(prepareUrl(url), postData);
    }

    @Override
    public void load(String url)
    {
        super.load(prepareUrl(url));
    }

    @Override
    public void sendBytes(String url, byte[] bytes)
    {
        super.sendBytes(prepareUrl(url), bytes);
    }
}
