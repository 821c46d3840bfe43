/*
 * Keeps the phone region list, keyed by dial code, in one static insertion-ordered map. getRegions
 * fills the map on first use or after it was emptied, either from JSON in a private preferences
 * file or, when none is saved, from eleven built-in regions. saveRegions replaces the map from a
 * CountryCode list and saves it as that JSON, and showRegion picks one entry to display.
 * resetRegions creates the map, so both fill paths call it before adding entries.
 */
package app.login;

import account.SolutionConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import util.StringUtil;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;
import com.torbedor.read.kt.model.CountryCode;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import locale.LocaleUtil;

import serialization.GsonHelper;

import reflection.TypeReference;

public class RegionConfig {
    public static LinkedHashMap<String, RegionEntry> regionMap;
    public static final String regionKey = "region_config";
    /**
     * Index i here, in nameRes and in countryCodes describes the same region.
     */
    public static final String[] dialCodes = {"+852", "+853", "+886", "+65", "+60", "+66",
            "+62", "+91", "+84", "+63", "+82",};

    public static void loadDefaultRegions() {
        try {
            resetRegions();
            int[] nameRes = {R.string.region_hk, R.string.region_am, R.string.region_tw, R.string.region_sp,
                    R.string.region_my, R.string.region_th, R.string.region_id, R.string.region_in,
                    R.string.region_vn, R.string.region_ph, R.string.region_kr};

            String[] countryCodes = {"HK", "MO", "TW", "SG", "MY", "TH", "ID", "IN", "VN", "PH", "KR"};
            // The bound 11 matches the length of all three arrays; insertion order becomes
            // iteration order and so decides showRegion's final fallback.
            for (int i = 0; i < 11; i++) {
                RegionEntry item = new RegionEntry(dialCodes[i], APP.getString(nameRes[i]), countryCodes[i]);
                regionMap.put(dialCodes[i], item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SharedPreferences getPrefs() {
        return APP.getCurrentContext().getSharedPreferences("sp_region_config", Context.MODE_PRIVATE);
    }

    public static void resetRegions() {
        if (regionMap == null) {
            regionMap = new LinkedHashMap<>();
        } else {
            regionMap.clear();
        }
    }

    public static Map<String, RegionEntry> getRegions() {
        // An empty map counts as not loaded, so clearRegions forces a reload from storage on the
        // next call.
        if (regionMap == null || regionMap.isEmpty()) {
            String data = getPrefs().getString(regionKey, "");
            if (StringUtil.isEmpty(data)) {
                loadDefaultRegions();
            } else {
                // The type token keeps the generic value type, so entries are read back as
                // RegionEntry objects.
                Type type = new TypeReference<LinkedHashMap<String, RegionEntry>>() {
                }.getType();
                regionMap = (LinkedHashMap<String, RegionEntry>) new GsonHelper().configure().create().fromJson(data, type);
            }
        }
        return regionMap;
    }

    public static void clearRegions() {
        if (regionMap != null) {
            regionMap.clear();
        }
    }

    public static void saveRegions(List<CountryCode> countryList) {
        // A null or empty list leaves both the current map and the stored JSON untouched.
        if (countryList != null && !countryList.isEmpty()) {
            resetRegions();
            for (CountryCode code : countryList) {
                RegionEntry region = new RegionEntry(code.getCode(), code.getCountry(), code.getCountry_code());
                // A duplicate dial code replaces the earlier value but keeps its original position
                // in the order.
                regionMap.put(code.getCode(), region);
            }
            SharedPreferences sp = getPrefs();
            SharedPreferences.Editor editor = sp.edit();
            String json = new GsonHelper().configure().create().toJson(regionMap);
            editor.putString(regionKey, json);
            editor.apply();
            SPHelper.getInstance().setString(regionKey, null);
        }
    }

    public static void showRegion(TextView name, TextView code) {
        Map<String, RegionEntry> regionMap = getRegions();
        String language = LocaleUtil.getLanguage();
        String countryLocal = "";
        if (!TextUtils.isEmpty(language)) {
            String[] languageCountry = language.split("-");
            if (languageCountry.length == 2) {
                // A language such as 'zh-tw' yields 'TW'; a value without exactly one '-' gives no
                // locale country.
                countryLocal = languageCountry[1].toUpperCase();
            }
        }
        String countryCode = SolutionConfig.getSalesTag();
        boolean isDataSet = false;
        String tmpCode = null;
        // A region whose country code equals the sales tag wins at once; otherwise the last region
        // matching the locale country is used; otherwise the first region. With the default map
        // and tag 'MY', '+60' is shown.
        for (String key : regionMap.keySet()) {
            String item = regionMap.get(key).getCountryCode();
            if (countryCode.equalsIgnoreCase(item)) {
                name.setText(regionMap.get(key).getLocalizedName());
                code.setText(regionMap.get(key).getCode());
                isDataSet = true;
                break;
            }
            if (countryLocal.equalsIgnoreCase(item)) {
                tmpCode = key;
            }
        }
        if (!isDataSet) {
            if (!TextUtils.isEmpty(tmpCode)) {
                name.setText(regionMap.get(tmpCode).getLocalizedName());
                code.setText(regionMap.get(tmpCode).getCode());
            } else {
                // Fall back to the first configured region
                String firstKey = regionMap.keySet().iterator().next();
                name.setText(regionMap.get(firstKey).getLocalizedName());
                // Every fill path uses the dial code as the key, so the key serves as the code
                // here.
                code.setText(firstKey);
            }
        }
    }
}
