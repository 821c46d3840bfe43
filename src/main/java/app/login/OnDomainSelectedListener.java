/*
 * Callback delivering one selected domain string to its listener.
 */
package app.login;

public interface OnDomainSelectedListener {
	void onDomainSelected(String domain);
}
