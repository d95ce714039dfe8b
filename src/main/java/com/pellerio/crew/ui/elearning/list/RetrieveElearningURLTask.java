package com.pellerio.crew.ui.elearning.list;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Logs in with company, user and password, then fetches the e-learning module lookup for one
 * module in the same cookie session. Its Content is the player URL. params: [0] company, [1] user,
 * [2] password, [3] module id, [4] base URL, to which paths are appended directly, so it must end
 * with a separator. Returns the body, or null when the lookup request fails. Subclasses ask other
 * procedures, or other requests with their own params, in the same two steps.
 */
public class RetrieveElearningURLTask extends AsyncTask<String, Void, String> {

    /** The procedure asked about the module; the module lookup answers the player URL. */
    protected String procedure() {
        return "MobAppPersElearningModuleLookupInterface";
    }

    /** The base URL, ending in a separator, that the login path is appended to. */
    protected String baseUrl(String... params) {
        return params[4];
    }

    /** The request sent after the login, in its session. */
    protected String requestUrl(String... params) {
        return params[4] + "Execute/" + procedure() + "?ModuleID=" + params[3];
    }

    @Override
    protected String doInBackground(String... params) {

        URL url = null;
        HttpURLConnection conn = null;

        String loginUrl = baseUrl(params) + "login";

        String apiUrl = requestUrl(params);

        Log.e("API_URL", apiUrl);

        // Session cookie from the login request is reused by the following request
        CookieManager msCookieManager = new CookieManager();
        CookieHandler.setDefault(msCookieManager);

        try {
            url = new URL(loginUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("Company", params[0])
                    .appendQueryParameter("User", params[1])
                    .appendQueryParameter("Password", params[2]);
            String query = builder.build().getEncodedQuery();

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line).append("\n");
                }
                in.close();

                Log.i("Login: ", conn.getResponseMessage());
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("ERROR Elearning URL login", e.getMessage(), e);
        }

        try {
            url = new URL(apiUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Content-Type", "application/json");

            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line).append("\n");
                }
                in.close();
                return response.toString();
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("ERROR Elearning URL", e.getMessage(), e);
            return null;
        }
    }
}
