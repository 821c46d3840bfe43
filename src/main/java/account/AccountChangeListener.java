/*
 * Callbacks run before and after a switch from one account identifier to another, each returning a
 * boolean.
 */
package account;

/**
 * 用户帐号切换事件监听
 */
public interface AccountChangeListener {

	boolean onBeforeAccountChange(String oldAccountUin, String newAccountUin);
	
	boolean onAfterAccountChange(String oldAccountUin, String newAccountUin);
	

}
