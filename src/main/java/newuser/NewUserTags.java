package newuser;

import com.torbedor.iReader.DB.SPHelper;

/**
 * The gender and reading tags a new user picked on first run, kept in the app preferences.
 */
public class NewUserTags {

    public static final String KEY_GENDER = "new_user_gender";
    public static final String KEY_TAGS = "new_user_tags";

    public static void save(String gender, String tags) {
        SPHelper.getInstance().setString(KEY_GENDER, gender == null ? "" : gender);
        SPHelper.getInstance().setString(KEY_TAGS, tags == null ? "" : tags);
    }
}
