package user;

/** Listens to the reader's web-window preferences (UserPrefs.setListener). */
public interface UserPrefsListener {
}
