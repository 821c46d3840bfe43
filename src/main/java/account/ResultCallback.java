/*
 * Reports a success flag with an error number, then a separate completion.
 */
package account;

public interface ResultCallback {

    public void onResult(boolean success, int errno);

    public void onComplete();
}
