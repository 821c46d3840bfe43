package auth;

/**
 * Receives the outcome of a third-party authorisation started with
 * {@link LoginHelper#authorize}. result is one of the LoginHelper.RESULT_* codes; authResult is
 * set only on success and errorString only on failure.
 */
public interface AuthListener {
    void onAuthComplete(String authorType, int result, AuthResult authResult, String errorString);
}
