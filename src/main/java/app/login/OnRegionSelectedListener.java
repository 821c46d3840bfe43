package app.login;

/**
 * Callback delivering the region code string that was selected.
 */
public interface OnRegionSelectedListener {
    void onRegionSelected(String regionCode);
}
