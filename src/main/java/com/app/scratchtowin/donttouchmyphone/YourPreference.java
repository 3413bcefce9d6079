/*
 * Wraps one private SharedPreferences file behind a single shared instance holding the PIN, the
 * tone index and a text size under keys chosen by callers. getInstance builds the instance on its
 * first call with that caller's context and returns the same one afterwards. Writes commit
 * synchronously, and the int reads return 0 for a missing key, which callers take as no PIN or the
 * first tone.
 */
package com.app.scratchtowin.donttouchmyphone;

import android.content.Context;
import android.content.SharedPreferences;

public class YourPreference {
    private static YourPreference yourPreference;
    private SharedPreferences sharedPreferences;

    public static YourPreference getInstance(Context context) {
        if (yourPreference == null) {
            yourPreference = new YourPreference(context);
        }
        return yourPreference;
    }

    private YourPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("YourCustomNamedPreference", Context.MODE_PRIVATE);
    }

    // to save password
    public void saveData(String key, int value) {
        // saveData and save_tone write ints the same way, so the PIN and the tone differ only by
        // their key.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // to get data
    public int getData(String key) {
        if (sharedPreferences != null)
            return sharedPreferences.getInt(key, 0);
        return 0;
    }
    // to save text size
    public void put_text_size(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a String, which is how get_text_size reads it.
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }
    // to get text size
    public String get_text_size(String key) {
        if (sharedPreferences != null)
            return sharedPreferences.getString(key, "");
        return "";
    }

    // to save tones

    public void save_tone(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // to get tone
    public int get_tone(String key) {
        if (sharedPreferences != null)
            return sharedPreferences.getInt(key, 0);
        return 0;
    }

}
