/*
 * Callback reporting which of two choices was clicked, zero or one.
 */
package app.login;

public interface OnChoiceClickListener {
	public static final int CHOICE_FIRST = 0;
	public static final int CHOICE_SECOND = 1;
	
	void onClick(int which);
}
