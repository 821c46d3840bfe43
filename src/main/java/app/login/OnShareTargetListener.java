package app.login;

/**
 * Callback reporting which of four enumerated share targets was chosen.
 */
public interface OnShareTargetListener {
	enum ShareTarget {
		qq,
		sina,
		torbedor,
		weixin
	}
	
	void onShareTargetSelected(ShareTarget target);
}
