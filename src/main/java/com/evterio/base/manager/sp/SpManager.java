// the app's key-value settings, one SharedPreferences file of
// RippleApi's context. set writes in the background (apply), setCommit at once (commit).
package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.evterio.base.RippleApi;

/**
 * Stateless singleton over one private preferences file. Every getter returns the given default
 * when the key is absent.
 */
public class SpManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final SpManager INSTANCE = new SpManager();
    private static final String FILE = "app_settings";

    public static SpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looks up the preferences through RippleApi's context on every call instead of keeping a
     * reference, so this manager holds no state of its own.
     */
    private SharedPreferences sp() {
        return RippleApi.getInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example a String saved under a key later read as an int.
     */
    public int get(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * apply() returns at once and writes to disk later. A get made right afterwards already sees
     * the new value in memory.
     */
    public void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void set(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * commit() writes to disk before returning. Its boolean result is not passed on to the caller.
     */
    public void setCommit(String key, String value) {
        sp().edit().putString(key, value).commit();
    }
}
