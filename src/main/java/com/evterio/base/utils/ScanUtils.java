// the ids of the articles the user has opened ("scanned"), kept in
// SharedPreferences; init loads them.
package com.evterio.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evterio.base.RippleApi;

import java.util.HashSet;
import java.util.Set;

public class ScanUtils {
    private static final ScanUtils INSTANCE = new ScanUtils();
    private static final String FILE = "scanned_articles";
    private static final String KEY = "ids";

    /**
     * This is the in-memory copy of the stored ids. isScan reads only this set, so it stays empty
     * until init runs.
     */
    private final Set<String> scanned = new HashSet<>();

    public static ScanUtils getInstance() {
        return INSTANCE;
    }

    public void init() {
        scanned.clear();
        // init replaces the in-memory set with the stored one rather than merging the two.
        scanned.addAll(prefs().getStringSet(KEY, new HashSet<String>()));
    }

    public boolean isScan(String docId) {
        return scanned.contains(docId);
    }

    public void addScan(String docId) {
        // Set.add returns false for a duplicate, so an id already seen causes no write. A null id
        // is ignored.
        if (docId != null && scanned.add(docId)) {
            // A new set is stored each time, so the preferences never hold the field that this
            // class keeps changing. apply writes in the background.
            prefs().edit().putStringSet(KEY, new HashSet<>(scanned)).apply();
        }
    }

    private SharedPreferences prefs() {
        return RippleApi.getInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
