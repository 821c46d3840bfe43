/*
 * Holds app-wide switches and values that Gson writes into the "general" preferences entry, next
 * to the read config. Each change method sets one field and calls ConfigMgr.getInstance().save(),
 * which writes both configs at once; fields without such a method are set directly by callers such
 * as ConfigChanger, which save afterwards. A new instance, built when nothing is stored, starts
 * with the values given here.
 */
package com.torbedor.iReader.read.Config;

/**
 * App-wide settings: night mode, app lock, reader skin, shelf class, progress display, the eye
 * protection filter service, push and reminder switches. The change methods save at once.
 */
public class Config_General {

    /**
     * Set through changeNight by ConfigChanger.enableNightMode; the theme switch itself is done
     * there.
     */
    public boolean mEnableNight;
    public boolean mEnableAutoNight;
    public boolean mEnableAppLock;
    public boolean mEnableShowProgress = true;
    public String mReaderSkin = "";
    public String mBookShlefCurrClass = "";
    /** The day theme last used, restored when night mode ends. */
    public String mReadStyleRec = Config_Read.THEME_DEFAULT;
    public boolean showReadProgress = true;
    public boolean screenFilterEnabled;
    public boolean softOpenBookEffect = true;
    public boolean storeSettingTipShown;

    /**
     * Push switches, all on by default.
     */
    public boolean pushUpdateEnabled = true;
    public boolean pushRecommendEnabled = true;
    public boolean pushSignEnabled = true;
    public boolean pushTicketEnabled = true;
    public boolean signNotifyEnabled = true;

    /**
     * Reminder switches, all on by default; each has its own change method that saves.
     */
    public boolean activityReminder = true;
    public boolean recommendReminder = true;
    public boolean signReminder = true;
    public boolean ticketReminder = true;
    public boolean updateReminder = true;

    /**
     * Records the flag only; it does not change the read theme.
     */
    public void changeNight(boolean night) {
        mEnableNight = night;
        ConfigMgr.getInstance().save();
    }

    /**
     * ConfigChanger.enableNightMode restores this key when night ends, so storing a night theme
     * key here would bring night colors back.
     */
    public void changeReadStyleRec(String themeKey) {
        mReadStyleRec = themeKey;
        ConfigMgr.getInstance().save();
    }

    public void setReaderSkin(String skin) {
        mReaderSkin = skin;
        ConfigMgr.getInstance().save();
    }

    public void setSignNotifyEnabled(boolean enabled) {
        signNotifyEnabled = enabled;
        ConfigMgr.getInstance().save();
    }

    public void changeActivityReminder(boolean on) {
        activityReminder = on;
        ConfigMgr.getInstance().save();
    }

    public void changeRecommendReminder(boolean on) {
        recommendReminder = on;
        ConfigMgr.getInstance().save();
    }

    public void changeSignReminder(boolean on) {
        signReminder = on;
        ConfigMgr.getInstance().save();
    }

    public void changeTicketReminder(boolean on) {
        ticketReminder = on;
        ConfigMgr.getInstance().save();
    }

    public void changeUpdateReminder(boolean on) {
        updateReminder = on;
        ConfigMgr.getInstance().save();
    }
}
