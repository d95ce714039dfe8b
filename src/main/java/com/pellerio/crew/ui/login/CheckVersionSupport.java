package com.pellerio.crew.ui.login;

import android.net.Uri;

import com.pellerio.crew.ui.elearning.list.RetrieveElearningURLTask;

/**
 * Logs in with company, user and password, then asks in the same cookie session whether this app
 * version is supported. params: [0] company, [1] user, [2] password, [3] app version, [4] platform,
 * [5] app label, [6] base URL ending in a separator. Returns the body, or null on a failure.
 */
public class CheckVersionSupport extends RetrieveElearningURLTask {

    @Override
    protected String baseUrl(String... params) {
        return params[6];
    }

    @Override
    protected String requestUrl(String... params) {
        // The query values are URL-encoded, e.g. "4.1 beta" becomes "4.1%20beta".
        return params[6] + "Execute/MobAppCheckVersionSupport?" + new Uri.Builder()
                .appendQueryParameter("AppVersion", params[3])
                .appendQueryParameter("Platform", params[4])
                .appendQueryParameter("AppName", params[5])
                .build().getEncodedQuery();
    }
}
