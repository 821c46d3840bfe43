package app.theme;

import android.content.Context;

import com.torbedor.iReader.theme.AbsTheme;

/**
 * The theme of a reader skin, named after the skin.
 */
public class SkinTheme extends AbsTheme {

    public SkinTheme(String name, Context context) {
        super(name, context);
    }
}
