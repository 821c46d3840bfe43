/*
 * Runs one loopback server socket whose daemon thread accepts connections and gives each one its
 * own daemon worker. The worker parses a single GET request, finds the requested path in the
 * current book through open, and streams the bytes back under a hand-built HTTP/1.1 header.
 * bookPath is volatile and read once per request, so start can switch books while workers run; a
 * request already open keeps reading the entry it opened. Each connection gets one response and is
 * then closed.
 */
package server;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A small HTTP server on the loopback interface that serves the audio and video files packed in
 * the open book, so the media player can stream them: GET {baseUrl}/?path=<url-encoded path>
 * answers with the book entry at that path (a zip entry of an EPUB, or a file next to the book
 * for an unpacked one). Range requests are answered with 206 so players can seek.
 */
public class AudioSource {

    private static final AudioSource INSTANCE = new AudioSource();

    /**
     * Null until start succeeds; read and replaced only under the instance lock in start and
     * getBaseUrl.
     */
    private ServerSocket serverSocket;
    private volatile String bookPath;

    public static AudioSource getInstance() {
        return INSTANCE;
    }

    /**
     * Serves the book at bookPath; port 0 picks a free port. Starting again only switches book.
     */
    public synchronized void start(String bookPath, int port) {
        // Set before the running check, so a second call points the live server at the new book
        // without rebinding; the port passed on that call is ignored.
        this.bookPath = bookPath;
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        try {
            serverSocket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            e.printStackTrace();
            serverSocket = null;
            return;
        }
        // The loop keeps its own socket reference and ends when that socket is closed, even if the
        // field is later replaced.
        final ServerSocket socket = serverSocket;
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "audio-source-client");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // accept throws once the socket is closed, which ends the accept thread.
                        return;
                    }
                }
            }
        }, "audio-source");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public void init(String bookPath, int port) {
        start(bookPath, port);
    }

    /**
     * "http://127.0.0.1:port", or "" while the server is not running.
     */
    public synchronized String getBaseUrl() {
        // Reports "" after a failed bind too, since start then leaves the field null.
        if (serverSocket == null || serverSocket.isClosed()) {
            return "";
        }
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            // ISO-8859-1 maps each byte to one char, so header lines are read byte for byte.
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            // -1 means no range was asked for, or the range gave no end.
            long rangeStart = -1;
            long rangeEnd = -1;
            String header;
            while ((header = reader.readLine()) != null && !header.isEmpty()) {
                String lower = header.toLowerCase(Locale.US);
                // Reads only the first "start-end" form. For example, "bytes=500-999" gives 500
                // and 999, and "bytes=500-" gives 500 and -1. A suffix range such as "bytes=-500"
                // has its dash at index 0 and is ignored, so the whole entry is sent.
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String spec = lower.substring(lower.indexOf("bytes=") + 6).trim();
                    int dash = spec.indexOf('-');
                    if (dash > 0) {
                        rangeStart = Long.parseLong(spec.substring(0, dash).trim());
                        String end = spec.substring(dash + 1).trim();
                        rangeEnd = end.isEmpty() ? -1 : Long.parseLong(end);
                    }
                }
            }
            String[] parts = requestLine.split(" ");
            OutputStream out = s.getOutputStream();
            if (parts.length < 2 || !"GET".equals(parts[0])) {
                writeStatus(out, "405 Method Not Allowed");
                return;
            }
            // parts[1] is the request target, such as "/?path=OEBPS%2Fa.mp3". It is prefixed with
            // the loopback origin only so Uri can return the decoded path parameter.
            String path = Uri.parse("http://127.0.0.1" + parts[1]).getQueryParameter("path");
            Entry entry = open(path);
            if (entry == null) {
                writeStatus(out, "404 Not Found");
                return;
            }
            try (InputStream in = entry.stream) {
                long length = entry.length;
                long start = 0;
                long end = length - 1;
                // A start at or past the entry length falls back to a full 200 reply. An end
                // before the start or past the last byte becomes the last byte. For a 1000-byte
                // entry and "bytes=500-", the reply is 206 with "bytes 500-999/1000" and
                // Content-Length 500.
                boolean partial = rangeStart >= 0 && rangeStart < length;
                if (partial) {
                    start = rangeStart;
                    if (rangeEnd >= start && rangeEnd < length) {
                        end = rangeEnd;
                    }
                }
                StringBuilder head = new StringBuilder();
                head.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
                head.append("Content-Type: ").append(mimeType(path)).append("\r\n");
                head.append("Accept-Ranges: bytes\r\n");
                head.append("Content-Length: ").append(end - start + 1).append("\r\n");
                if (partial) {
                    head.append("Content-Range: bytes ").append(start).append('-').append(end)
                            .append('/').append(length).append("\r\n");
                }
                head.append("Connection: close\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                // Entry streams have no random access, so the bytes before the range are skipped
                // or read and dropped.
                skipFully(in, start);
                long remaining = end - start + 1;
                byte[] buffer = new byte[16 * 1024];
                while (remaining > 0) {
                    // Never asks for more than the range still needs, so the body matches
                    // Content-Length unless the stream ends early.
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    remaining -= n;
                }
                out.flush();
            } finally {
                // Closes the zip the entry came from; the stream itself is closed by the
                // try-with-resources above.
                entry.close();
            }
        } catch (Exception e) {
            // The player closed the connection or asked for something unreadable.
        }
    }

    /**
     * Stream and byte length of one book entry. zip is set only for zip entries, so it can be
     * closed after the stream.
     */
    private static final class Entry {
        InputStream stream;
        long length;
        ZipFile zip;

        void close() {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The entry at path inside the current book: a zip entry (leading "/" ignored) or, for a
     * book that is not a zip, a file relative to the book's folder.
     */
    private Entry open(String path) throws IOException {
        String book = bookPath;
        if (book == null || path == null || path.isEmpty()) {
            return null;
        }
        String name = path.startsWith("/") ? path.substring(1) : path;
        File bookFile = new File(book);
        if (bookFile.isFile()) {
            try {
                ZipFile zip = new ZipFile(bookFile);
                ZipEntry zipEntry = zip.getEntry(name);
                // An entry whose size is unknown (-1) is not served, because the header needs
                // Content-Length up front. The zip is then closed and a file next to the book is
                // tried instead.
                if (zipEntry != null && zipEntry.getSize() >= 0) {
                    Entry entry = new Entry();
                    entry.zip = zip;
                    entry.stream = zip.getInputStream(zipEntry);
                    entry.length = zipEntry.getSize();
                    return entry;
                }
                zip.close();
            } catch (IOException notZip) {
                // Not a zip book: look next to it.
            }
        }
        // A book that is a folder serves as its own base; otherwise the book's parent folder does.
        // The canonical-path prefix test rejects names such as "../x" that resolve outside that
        // base.
        File base = bookFile.isDirectory() ? bookFile : bookFile.getParentFile();
        File file = base == null ? null : new File(base, name);
        if (file == null || !file.isFile()
                || !file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            return null;
        }
        Entry entry = new Entry();
        entry.stream = new FileInputStream(file);
        entry.length = file.length();
        return entry;
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            // skip may return 0 before the end; reading one byte tells a stalled skip apart from
            // the end of the stream.
            if (skipped <= 0) {
                if (in.read() < 0) {
                    return;
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * The type comes from the file extension alone; any other extension is sent as generic binary.
     */
    private static String mimeType(String path) {
        String p = path.toLowerCase(Locale.US);
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".m4a") || p.endsWith(".aac")) return "audio/mp4";
        if (p.endsWith(".ogg")) return "audio/ogg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp4") || p.endsWith(".m4v")) return "video/mp4";
        if (p.endsWith(".webm")) return "video/webm";
        if (p.endsWith(".3gp")) return "video/3gpp";
        return "application/octet-stream";
    }
}
