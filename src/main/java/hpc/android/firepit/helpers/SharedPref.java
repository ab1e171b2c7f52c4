/*
 * Stores the passcode, language code and temperature unit in the app's private "firepit"
 * preference file. Every getter and setter first reloads the static preferences handle from the
 * Activity it is given, so no separate initialization call is needed. Setters write with commit,
 * which blocks until the value is on disk.
 */
package hpc.android.firepit.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private static final String SHARED_PREF_NAME = "firepit";
    private static final String TAG_PASSCODE = "passcode";
    private static final String TAG_LANGUAGE = "language";
    private static final String TAG_TEMP_UNIT = "tempunit";
    private static SharedPreferences preferences;

    private static void initPref(Activity activity) {
        preferences = activity.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }


    /**
     * This value is returned when no passcode was ever set, and it marks the passcode as disabled.
     */
    public static final String PASSCODE_DISABLE = "0";
    public static String getPasscode(Activity activity) {
        initPref(activity);
        return preferences.getString(TAG_PASSCODE, PASSCODE_DISABLE);
    }

    public static void setPasscode(Activity activity, String passcode) {
        initPref(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_PASSCODE, passcode);
        editor.commit();
    }

    public static int getLanguage(Activity activity) {
        initPref(activity);
        // Defaults to LocaleHandler's English code, so a fresh install runs in English.
        return preferences.getInt(TAG_LANGUAGE, LocaleHandler.ENGLISH_CODE);
    }

    public static void setLanguage(Activity activity, int lang_code) {
        initPref(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TAG_LANGUAGE, lang_code);
        editor.commit();
    }


    /**
     * Utils.convertTemp also tests against these unit constants; Fahrenheit is the default.
     */
    public static final int FAHRENHEIT = 0;
    public static final int CELSIUS = 1;

    public static int getTempUnit(Activity activity) {
        initPref(activity);
        return preferences.getInt(TAG_TEMP_UNIT, FAHRENHEIT);
    }

    public static void setTempUnit(Activity activity, int tempUnit) {
        initPref(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TAG_TEMP_UNIT, tempUnit);
        editor.commit();
    }

}
