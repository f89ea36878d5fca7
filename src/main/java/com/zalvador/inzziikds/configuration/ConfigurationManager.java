/*
 * Keeps one static Configuration and moves it to and from the default SharedPreferences as JSON
 * under the key "config". load must run before getConfig returns anything other than null.
 */
package com.zalvador.inzziikds.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ConfigurationManager {

    private static Configuration config;

    public static Configuration getConfig() {
        return config;
    }

    public static boolean save(Context context) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();

            GsonBuilder builder = new GsonBuilder();
            builder.disableInnerClassSerialization();
            builder.serializeNulls();
            Gson gson = builder.create();

            // serializeNulls keeps null fields in the JSON, and apply writes the preferences
            // asynchronously, so a true result means the edit was queued.
            String configJson = gson.toJson(config);

            editor.putString("config", configJson);
            editor.apply();

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean load(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String configJson = preferences.getString("config", "");

            Gson gson = new Gson();
            // An absent key gives "", which Gson parses to null; the check below then puts a fresh
            // Configuration in place.
            config = gson.fromJson(configJson, Configuration.class);

            if (config == null) {
                config = new Configuration();
            }

            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
