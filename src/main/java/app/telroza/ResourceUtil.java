/*
 * Looks up resource ids by name and type in the app's package; Android returns 0 when none
 * matches.
 */
package app.telroza;

import com.torbedor.iReader.app.APP;

public class ResourceUtil {

    public static int getResourceId(String name,String type){
        return APP.getAppContext().getResources().getIdentifier(name, type, APP.getPackageName());
    }

    public static int getStringResId(String key){
        return getResourceId(key,"string");
    }

}
