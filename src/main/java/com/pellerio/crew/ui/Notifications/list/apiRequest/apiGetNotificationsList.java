/*
 * Logs in by posting the company, user and password as form fields, then fetches the notifications
 * list with a GET that carries the session cookie from that login. The cookie passes between the
 * two requests through a CookieManager installed as the process-wide default at the start of each
 * run. A failed login is only logged and the fetch still runs; a failed fetch returns null. Both
 * UI-thread callbacks are empty, so nothing here consumes the result and a caller must take it
 * from the task itself.
 */
package com.pellerio.crew.ui.Notifications.list.apiRequest;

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
 * Async which fetch from API the list of notifications related to the logged user
 */
public class apiGetNotificationsList extends AsyncTask<String, String, String> {

    private Exception exception;

    @Override
    protected void onPreExecute() {

    }

    /**
     * Returns the notifications response body with every line followed by "\n", or null when the
     * second request fails.
     */
    @Override
    protected String doInBackground(String... params) {
        // params[0] = companyName
        // params[1] = LoggedUserID
        // params[2] = LoggedUserPW
        // params[3] = ApiURL
        String loginUrl = params[3] + "login";
        // params[3] is joined to the path with no separator, so it must end with "/" for both the
        // login URL and this URL to be valid.
        String notificationsUrl = params[3] + "Execute/MobAppPersGetNotificationsList";

        Log.e("API_URL", notificationsUrl);

        // HttpURLConnection stores and sends cookies through the default CookieHandler, so this is
        // what lets the GET below reuse the login session; each run replaces any earlier default.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(loginUrl).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("Company", params[0])
                    .appendQueryParameter("User", params[1])
                    .appendQueryParameter("Password", params[2]);

            // Produces a form-encoded body such as Company=a&User=b&Password=c, with each value
            // percent-encoded.
            String query = builder.build().getEncodedQuery();

            // A failure while writing the body also reaches the finally block that disconnects.
            try {
            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();

            os.close();

                // Reading the response is what completes the login exchange; the body collected
                // here is discarded and only the status message is logged.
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
            // Execution continues to the fetch, which then has no session cookie from this run.
            Log.e("ERROR Sync51", e.getMessage(), e);
        }

        // Fetch the data using the session cookie from the login request
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(notificationsUrl).openConnection();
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
                // Even a one-line body gains a trailing newline: a response of [] becomes "[]\n".
                return result.toString();
            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            Log.e("ERROR Sync52", e.getMessage(), e);
            // A null result is the only failure signal the caller gets; the cause is only in the
            // log.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {

    }
}
