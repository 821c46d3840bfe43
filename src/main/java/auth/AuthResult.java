package auth;

/**
 * What a third-party platform (facebook, google_plus, weixin, line...) handed back after the user
 * authorised the app: its access token, the user's id on that platform and the token's expiry
 * time in epoch milliseconds (0 when the platform gives none).
 */
public class AuthResult {
    public final String platform;
    public String accessToken;
    public String openId;
    public long expiresTime;

    public AuthResult(String platform) {
        this.platform = platform;
    }
}
