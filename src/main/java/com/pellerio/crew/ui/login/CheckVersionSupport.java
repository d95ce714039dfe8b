package com.pellerio.crew.ui.login;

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
 * Logs in with company, user and password, then asks in the same cookie session whether this app
 * version is supported. params: [0] company, [1] user, [2] password, [3] app version, [4] platform,
 * [5] app label, [6] base URL ending in a separator. Returns the body, or null on a failure.
 */
public class CheckVersionSupport extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        String LoginUrl = params[6] + "login";

        // The query values are URL-encoded, e.g. "4.1 beta" becomes "4.1%20beta".
        String CheckUrl = params[6] + "Execute/MobAppCheckVersionSupport?" + new Uri.Builder()
                .appendQueryParameter("AppVersion", params[3])
                .appendQueryParameter("Platform", params[4])
                .appendQueryParameter("AppName", params[5])
                .build().getEncodedQuery();

        Log.e("API_URL", CheckUrl);

        // Session cookie from the login request is reused by the version check
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(LoginUrl).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("Company", params[0])
                    .appendQueryParameter("User", params[1])
                    .appendQueryParameter("Password", params[2]);

            // Sent as a form body, e.g. Company=A%20B&User=u&Password=p.
            String query = builder.build().getEncodedQuery();

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();

            os.close();

            try {
                // The login body is read only to finish the exchange.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                reader.close();
                Log.i("Login: ", urlConnection.getResponseMessage());

            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            // A failed login is only logged. The check still runs, just without a session cookie.
            Log.e("ERROR Sync51", e.getMessage(), e);
        }

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(CheckUrl).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.addRequestProperty("Content-Type", "application/json");

            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                reader.close();
                return result.toString();
            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            // Any failure here, including an HTTP error status, makes the task return null.
            Log.e("ERROR Sync52", e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {

    }
}
