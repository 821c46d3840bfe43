/*
 * Holds one region: its dial code, stored name and country code, with a no-argument constructor
 * and setters alongside the full constructor. getLocalizedName gives the name shown on screen.
 */
package app.login;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

public class RegionEntry {
    /**
     * Dial code such as '+65'; RegionConfig also uses it as the map key.
     */
    public String code;
    public String name;
    public String countryCode;

    public RegionEntry() {
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public RegionEntry(String code, String name, String countryCode) {
        this.code = code;
        this.name = name;
        this.countryCode = countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalizedName() {
        // For ten country codes, matched regardless of case, a string resource replaces the stored
        // name. For example, 'tw' gives region_code_tw, while 'VN' or a null country code keeps
        // the stored name.
        String tmpName = name;
        if ("TW".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_tw);
        } else if ("HK".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_hk);
        } else if ("SG".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_sg);
        } else if ("MY".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_my);
        } else if ("MO".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_mo);
        } else if ("JP".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_jp);
        } else if ("KR".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_kr);
        } else if ("RU".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_ru);
        } else if ("IN".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_in);
        } else if ("US".equalsIgnoreCase(this.countryCode)) {
            tmpName = APP.getString(R.string.region_code_us);
        }
        return tmpName;
    }
}
