package http;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A reply body taken as it came, for callers that parse it themselves.
 */
public class RawResponse {

    private final byte[] bytes;
    private final Charset charset;

    public RawResponse(byte[] bytes, Charset charset) {
        this.bytes = bytes;
        this.charset = charset == null ? StandardCharsets.UTF_8 : charset;
    }

    public byte[] bytes() {
        return bytes;
    }

    public String string() {
        return new String(bytes, charset);
    }
}
