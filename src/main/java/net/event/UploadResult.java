package net.event;

/**
 * What HttpEvent hands over with event 7 after a file was fetched to disk. url holds the
 * version stamp the server gave the file (its Last-Modified header, null when there was none);
 * passing it back to the next downloadFile of the same file lets the server answer "not
 * modified".
 */
public class UploadResult {

    public final String url;

    public UploadResult(String url) {
        this.url = url;
    }
}
