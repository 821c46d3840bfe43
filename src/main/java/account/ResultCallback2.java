package account;

/**
 * 返回两个参数 code 和message
 *
 */
public interface ResultCallback2 {
	/**
	 * Delivers a post status and a message as two strings.
	 */
	public void onResult(String post_status,String post_message);
}
