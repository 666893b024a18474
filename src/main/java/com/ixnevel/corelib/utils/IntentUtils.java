package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Hands an entity from one screen to the next without Intent extras. putString stores the
 * object as JSON under its class and each superclass; getEntity reads it back as a new object.
 * One value is kept per class: the latest put replaces the earlier one. Kept in
 * SharedPreferences, so it survives the process being restarted.
 */
public class IntentUtils {

    private static final String NAME = "xs_intent_data";
    private static IntentUtils instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private IntentUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized IntentUtils getInstance(Context context) {
        if (instance == null) {
            instance = new IntentUtils(context);
        }
        return instance;
    }

    /**
     * Stores the entity; null is ignored.
     */
    public void putString(Object entity) {
        if (entity == null) {
            return;
        }
        String json = gson.toJson(entity);
        SharedPreferences.Editor editor = preferences.edit();
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            editor.putString(c.getName(), json);
        }
        editor.apply();
    }

    /**
     * @return a copy of the last entity stored as this class, or null when none was stored
     */
    public <T> T getEntity(Class<T> clazz) {
        String json = preferences.getString(clazz.getName(), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
