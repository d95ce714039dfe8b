/*
 * Logs in to a server, then sends one game feedback request as a GET and returns its reply text,
 * running in the background through AsyncTask. The params are company, user and password, then a
 * base URL, then a game id. A new process-wide CookieManager is installed first, so the login
 * POST's session cookie is sent with the feedback GET. A failed login is only logged and the
 * feedback request is still tried. The task result is the reply body, or null if the feedback
 * request throws.
 */
package com.pellerio.crew.ui.games.gamedetails.apiRequests;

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

public class apiSetGameLike extends AsyncTask<String, String, String> {

    private Exception exception;

    protected void onPreExecute() {

    }


    @Override
    protected String doInBackground(String... params) {

        URL url = null;
        HttpURLConnection conn = null;

        // params[3] is concatenated directly, so it must end with a slash for "login" and
        // "Execute/..." to form valid paths.
        String loginUrl = params[3] + "login";

        // params[4] is appended without URL encoding, so a game id containing spaces or "&"
        // changes the query string.
        String feedbackUrl = params[3] + "Execute/MobAppGameSetGameFeedback?gameId=" + params[4];

        Log.e("API_URL", feedbackUrl);

        // Session cookie from the login request is reused by the following request
        CookieManager msCookieManager = new CookieManager();
        // Replacing the default handler clears cookies from any earlier request in the process, so
        // each task logs in again.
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

            // The encoded query becomes the form body of the POST, e.g.
            // Company=A&User=b&Password=c.
            String query = builder.build().getEncodedQuery();

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            try {
                // getInputStream throws on an HTTP error status; reading the reply also lets the
                // cookie handler keep the session cookie.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line).append("\n");
                }
                in.close();

                Log.i("Login: ", conn.getResponseMessage());
            } finally{
                conn.disconnect();
            }
        } catch(Exception e) {
            // The login error is only logged, so the feedback GET below runs even without a
            // session.
            Log.e("ERROR Sync51", e.getMessage(), e);
        }


        try {
            url = new URL(feedbackUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Content-Type","application/json");

            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line).append("\n");
                }
                in.close();
                // Each line ends with "\n", so a non-empty reply always ends with a newline.
                return response.toString();
            } finally{
                conn.disconnect();
            }
        } catch(Exception e) {
            Log.e("ERROR Sync52", e.getMessage(), e);
            // Null is the failure signal passed to onPostExecute.
            return null;
        }
    }

    /**
     * Does nothing here; a caller gets the result only by overriding this method.
     */
    protected void onPostExecute(String returnData) {
        return;
    }
}
