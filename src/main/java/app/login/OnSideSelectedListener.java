package app.login;

/**
 * Callback reporting whether the left or right side was selected.
 */
public interface OnSideSelectedListener {
	public enum Side {
		left,
		right
	}
	
	void onSideSelected(Side side);
}
