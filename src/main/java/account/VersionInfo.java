/*
 * Serializable pair of a name and a numeric version code held as a string, ordered by descending
 * code.
 */
package account;

import java.io.Serializable;

public class VersionInfo implements Serializable ,Comparable<VersionInfo> {
    public static final long serialVersionUID = 7793628999094101798L;
    public String versionCode;
    public String name;

    public VersionInfo(String name, String versionCode) {
        this.versionCode = versionCode;
        this.name = name;
    }

    @Override
    public int compareTo(VersionInfo another) {
        // The result is the other code minus this one, so 12 sorts before 9. Codes that are not
        // numeric throw NumberFormatException.
        return (Integer.parseInt(another.versionCode) - Integer.parseInt(this.versionCode));
    }
}
