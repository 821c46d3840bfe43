package network;

/**
 * The three values of a signed API request: X-ZY-Sign, X-ZY-Client and X-ZY-Timestamp.
 */
public class SignedHeaders {

    public final String sign;
    public final String client;
    public final String timestamp;

    public SignedHeaders(String sign, String client, String timestamp) {
        this.sign = sign;
        this.client = client;
        this.timestamp = timestamp;
    }
}
