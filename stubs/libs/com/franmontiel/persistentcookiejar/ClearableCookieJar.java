/*
 * Stand-in for PersistentCookieJar (com.github.franmontiel), which no registry here serves.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    void clearSession();

    void clear();
}
