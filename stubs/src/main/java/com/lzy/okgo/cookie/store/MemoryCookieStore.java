// Replacement for the unavailable OkGo 2.x library, written from the calls this app makes.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * In-memory cookie jar keyed by host, so a login's session cookie is sent on later calls
 * to the same host. Cookies are lost when the process ends.
 */
public class MemoryCookieStore implements CookieJar {

    private final Map<String, List<Cookie>> cookiesByHost = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = cookiesByHost.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookiesByHost.put(url.host(), stored);
        }
        for (Cookie cookie : cookies) {
            // A new cookie replaces one with the same name, domain and path.
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) stored.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = cookiesByHost.get(url.host());
        if (stored == null) return result;
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = stored.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() <= now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
