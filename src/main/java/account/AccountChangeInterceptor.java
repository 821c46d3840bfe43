package account;

/**
 * The account-switch guard that a login request asks before it replaces the signed-in account.
 * It is {@link AccountChangeListener} under the name the mail login screens use.
 */
public interface AccountChangeInterceptor extends AccountChangeListener {
}
