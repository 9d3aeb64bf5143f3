package com.lorsaria.photovideolocker.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Class used to set value and get value into shared preference.
 */
public final class AppPref {

    public static final String PREF_NAME = "user_data";
    public static final String PREF_HINT_NAME = "app_hint_data";
    public static final String IS_STATUS_CHANGED = "isStatusChanged";
    public static final String IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE";
    public static final String IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET_KEY";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS_KEY";
    private static final String KEY_CACHE_LOCATION = "key_cache_location";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS_KEY";
    // its for knowing current user is belong to EEA / no
    public static final String EEA_USER_KEY = "EEA_USER";


    private static AppPref instance;

    private static SharedPreferences sharedPreferences, sharedPreferencesHint;
    private SharedPreferences.Editor edit, editHint;

    /**
     * Singleton Pattern.Method used to get the instance of the AppPref class.
     *
     * @param context This is the context of the current class.
     * @return return the instance of the AppPref class.
     */
    public static synchronized AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref(context);
        }
        return instance;
    }

    /**
     * Private Constructor used to initialize Shared Preference object.
     *
     * @param context This is the context of this class.
     */
    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        sharedPreferencesHint = context.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE);
        editHint = sharedPreferencesHint.edit();
    }

    /**
     * Method used to clear all values of the user preferences.
     */
    public void clear() {
        edit.clear().commit();
    }

    /**
     * Method used to get the value from shared preferences.
     *
     * @param key          This key is used to get the data.
     * @param defaultValue This default value is the default parameter.
     * @return This method return the value.
     */
    public String getValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Method used to get the value from shared preferences.
     *
     * @param key          This key is used to get the data.
     * @param defaultValue This default value is the default parameter.
     * @return This method return the value.
     */
    public int getValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public int getCacheLocation() {
        return sharedPreferences.getInt(KEY_CACHE_LOCATION, 2);
    }

    public void setCacheLocation(int mode) {
        sharedPreferences.edit().putInt(KEY_CACHE_LOCATION, mode).commit();
    }

    /**
     * Method used to get the value from shared preferences.
     *
     * @param key          This key is used to get the data.
     * @param defaultValue This default value is the default parameter.
     * @return This method return the value.
     */
    public long getValue(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Method used to get the value from shared preferences.
     *
     * @param key          This key is used to get the data.
     * @param defaultValue This default value is the default parameter.
     * @return This method return the value.
     */
    public float getValue(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * Method used to get the value from shared preferences.
     *
     * @param key          This key is used to get the data.
     * @param defaultValue This default value is the default parameter.
     * @return This method return the value.
     */
    public boolean getValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Method used to set the value in shared preferences.
     *
     * @param key   This key is used to store the data.
     * @param value This is the value to store.
     */
    public void setValue(String key, String value) {
        edit.putString(key, value).commit();
    }

    /**
     * Method used to set the value in shared preferences.
     *
     * @param key          This key is used to store the data.
     * @param value        This is the value to store.
     */
    public void setValue(String key, int value) {
        edit.putInt(key, value).commit();
    }

    /**
     * Method used to set the value in shared preferences.
     *
     * @param key          This key is used to store the data.
     * @param value        This is the value to store.
     */
    public void setValue(String key, long value) {
        edit.putLong(key, value).commit();
    }

    /**
     * Method used to set the value in shared preferences.
     *
     * @param key          This key is used to store the data.
     * @param value        This is the value to store.
     */
    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value).commit();
    }

    /**
     * Method used to set the value in shared preferences.
     *
     * @param key          This key is used to store the data.
     * @param value        This is the value to store.
     */
    public void setValue(String key, float value) {
        edit.putFloat(key, value).commit();
    }

    /**
     * Method used to get the value from HINTpreferences.
     *
     * @param key          This key is used to get the data.
     * @param defaultValue This default value is the default parameter.
     * @return This method return the value.
     */
    public boolean getHintValue(String key, boolean defaultValue) {
        return sharedPreferencesHint.getBoolean(key, defaultValue);
    }

    /**
     * Method used to set the value in HINTpreferences.
     *
     * @param key          This key is used to store the data.
     * @param value        This is the value to store.
     */
    public void setHintValue(String key, boolean value) {
        editHint.putBoolean(key, value).commit();
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    public void setStringSet(String key, Set<String> value) {
        edit.putStringSet(key, value).commit();
    }


}
