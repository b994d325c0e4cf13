/*
 * Opens the private preferences file "settings" through the application context of
 * MainActivity.mainActivity, which must already be set.
 */
package com.evnenix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnenix.MainActivity;

public class PreferenceHelper {
    public static SharedPreferences getSharedPreferences() {
        return MainActivity.mainActivity.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
