/*
 * An OkHttp request body that reads a file from disk only when the request is written, instead of
 * loading it into memory first.
 */
package http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body that streams a file from disk when the request is written.
 */
public class FileRequestBody extends RequestBody {

    private final MediaType contentType;
    private final File file;

    public FileRequestBody(MediaType contentType, File file) {
        this.contentType = contentType;
        this.file = file;
    }

    public static FileRequestBody create(MediaType contentType, File file) {
        return new FileRequestBody(contentType, file);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // Read from the file at call time; a file that does not exist reports 0.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write opens a new source, so the body can be written again, and the source is
        // closed even when copying fails.
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}
