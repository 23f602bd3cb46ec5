// Stand-in for com.franmontiel.persistentcookiejar.PersistentCookieJar (PersistentCookieJar
// library, not served to this build), with its SetCookieCache and SharedPrefsCookiePersistor
// folded in: cookies are kept in memory, persistent ones also in SharedPreferences, so they
// outlive the process until they expire or are cleared.
package com.franmontiel.persistentcookiejar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final Map<String, Cookie> cache = new LinkedHashMap<>();
    private final SharedPreferences prefs;

    public PersistentCookieJar(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
        loadPersisted();
    }

    // Same identity as the library's: a cookie with the same key replaces the one before.
    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    private void loadPersisted() {
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse(entry.getKey().substring(0, entry.getKey().indexOf('|')));
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) cache.put(entry.getKey(), cookie);
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            cache.put(key(cookie), cookie);
            // A session cookie here also removes a persisted cookie under the same key, unlike the
            // library, which only writes persistent cookies to its persistor and leaves such an
            // entry in place.
            if (cookie.persistent()) editor.putString(key(cookie), cookie.toString());
            else editor.remove(key(cookie));
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<Map.Entry<String, Cookie>> it = cache.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            if (entry.getValue().expiresAt() < System.currentTimeMillis()) {
                it.remove();
                editor.remove(entry.getKey());
            } else if (entry.getValue().matches(url)) {
                valid.add(entry.getValue());
            }
        }
        editor.apply();
        return valid;
    }

    /** Drops the session (non-persistent) cookies and keeps the persisted ones. */
    public synchronized void clearSession() {
        cache.clear();
        loadPersisted();
    }

    public synchronized void clear() {
        cache.clear();
        prefs.edit().clear().apply();
    }
}
