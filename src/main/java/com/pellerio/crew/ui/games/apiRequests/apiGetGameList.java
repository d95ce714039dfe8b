/*
 * Background task that logs in to the web API and then fetches the full game list. doInBackground
 * takes the company, user, password and base URL in args[0] to args[3]. It installs a fresh
 * default CookieManager, so cookies set by the login POST go with the following list GET. A failed
 * login is only logged, and the list request still runs. A failed list request returns null;
 * otherwise the list response body is returned, with each line ending in "\n". onPreExecute and
 * onPostExecute do nothing here, so callers override onPostExecute to use the result.
 */
package com.pellerio.crew.ui.games.apiRequests;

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

public class apiGetGameList extends AsyncTask<String, String, String> {

    private Exception exception;

    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... args) {
        String json = "";

        String baseUrl = args[3];
        String loginUrl = baseUrl + "login";
        String gameListUrl = baseUrl + "Execute/MobAppGameGetGameList?getAll=true";
        Log.e("API_URL", gameListUrl);

        // This replaces the process-wide cookie handler, so cookies stored by any earlier handler
        // are no longer sent.
        CookieHandler.setDefault(new CookieManager());

        try {
            // Set up HTTP post
            // Open connection
            HttpURLConnection connection = (HttpURLConnection) (new URL(loginUrl)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // Create query parameters
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("Company", args[0])
                    .appendQueryParameter("User", args[1])
                    .appendQueryParameter("Password", args[2]);

            // Form-encoded body such as "Company=a&User=b&Password=c", with each value
            // percent-encoded.
            String query = builder.build().getEncodedQuery();

            // Send query
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);

            writer.flush();
            writer.close();
            os.close();

            try {
                // The login response body is read but not kept; only the response message is
                // logged.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                reader.close();
                Log.i("Login: ", connection.getResponseMessage());

            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            // Caught here so that a failed login still lets the game-list request below run.
            Log.e("ERROR Sync51", e.getMessage(), e);
        }

        try {
            // Create connection
            URL url = new URL(gameListUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.addRequestProperty("Content-Type", "application/json");

            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                reader.close();

                json = stringBuilder.toString();

            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            Log.e("ERROR Sync52", e.getMessage(), e);
            // null tells the caller the list request failed, unlike a body that is merely empty.
            return null;
        }

        return json;
    }

    protected void onPostExecute(String result) {
    }
}
