package com.pellerio.crew.ui.schedule.details.apiRequests;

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
 * Runs two requests in sequence: a form login, then a GET for e-learning details. It returns the
 * raw details body, or null if that second request fails. onPostExecute does nothing with the
 * result.
 */
public class getElearningDetailsAPI extends AsyncTask<String, String, String> {

        private Exception exception;

        protected void onPreExecute() {
        }

        // params: [0] company, [1] user, [2] password, [3] base URL, [4] e-learning id
        protected String doInBackground(String... params) {

            // Paths are appended directly to params[3], so the base URL must end with "/". A base
            // of ".../api/" gives ".../api/login".
            String loginUrlFinal = params[3]+"login";
            // The id is concatenated without encoding, so it must already be safe to use in a
            // query string.
            String getUrlFinal = params[3] + "Execute/MobAppPersGetElearningDetails?ElearningId="+ params[4];

            Log.e("API_URL",getUrlFinal);

            // Session cookie from the login request is reused by the details request
            CookieHandler.setDefault(new CookieManager());
            // A login failure is only logged. The details request below runs whatever the login
            // outcome.
            try {
                // Open a Connection
                URL url = new URL(loginUrlFinal);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Set methods
                urlConnection.setRequestMethod("POST");
                // This makes the POST carry the form body written below.
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("Company", params[0])
                        .appendQueryParameter("User", params[1])
                        .appendQueryParameter("Password", params[2]);

               // Builds a form-urlencoded body, e.g. User "a b" becomes "User=a%20b". It is
               // written as UTF-8.
               String loginQuery = builder.build().getEncodedQuery();
                OutputStream outputStream = urlConnection.getOutputStream();

                BufferedWriter bufferedWriter= new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                bufferedWriter.write(loginQuery);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // The login body is read and then thrown away. Only the cookies stored from this
                // response matter to the next request.
                try {
                    // Create a BufferedReader to parser the Response and a StringBuilder to store it in
                    BufferedReader inLogin = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder stringBuilderLogin = new StringBuilder();
                    String lineInLogin;
                    while ((lineInLogin = inLogin.readLine()) != null) {
                        stringBuilderLogin.append(lineInLogin).append("\n");
                    }
                    inLogin.close();
                    Log.i("Login: ", urlConnection.getResponseMessage());
                } finally {
                    // Disconnect the Connection
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // There was a serious Error, Log it !!
                Log.e("ERROR", e.getMessage(), e);
            }

            try {
                // Open a Connection
                URL url = new URL(getUrlFinal);


                HttpURLConnection urlConnectionGetELearningDetails = (HttpURLConnection) url.openConnection();
                // Set methods
                urlConnectionGetELearningDetails.setRequestMethod("GET");
                urlConnectionGetELearningDetails.addRequestProperty("Content-Type", "application/json");
                try {
                    // Create a BufferedReader to parser the Response and a StringBuilder to store it in
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(urlConnectionGetELearningDetails.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = in.readLine()) != null) {
                        // Each line gets "\n" appended, so a non-empty result always ends with a
                        // newline.
                        stringBuilder.append(line).append("\n");
                    }
                    in.close();
                    //Return the Full String
                    return stringBuilder.toString();
                } finally {
                    // Disconnect the Connection
                    urlConnectionGetELearningDetails.disconnect();
                }
            } catch (Exception e) {
                // There was a serious Error, Log it !!
                Log.e("ERROR", e.getMessage(), e);
                // null is the only failure signal the caller gets.
                return null;
            }
        }

        protected void onPostExecute(String responseJson) {
        }

}
