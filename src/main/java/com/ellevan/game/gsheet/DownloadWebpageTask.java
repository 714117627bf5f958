/*
 * Fetches a URL's text on a background thread and passes it, parsed as JSON, to an AsyncResult
 * callback on the UI thread. doInBackground hands the first argument to downloadUrl, which sends
 * an uncached GET request and reads the whole body through convertStreamToString. Any IOException
 * becomes a fixed message string. onPostExecute either unwraps a Google Visualization query
 * response to its inner object or wraps the text as a JSON array under "rows". If parsing fails,
 * the error is logged and the callback is not called.
 */
package com.ellevan.game.gsheet;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadWebpageTask extends AsyncTask<String, Void, String> {
    AsyncResult callback;

    public DownloadWebpageTask(AsyncResult callback){
        this.callback = callback;
    }

    /**
     * Joins lines with "\n", so the result always ends with a newline when any line was read; a
     * read error is thrown on, so a cut-off body is never returned.
     */
    private String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // The stream is closed on both the normal path and the error path; a failure to
                // close is only printed.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private String downloadUrl(String strUrl) throws IOException {
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Timeouts are in milliseconds: 10 s to wait for data and 15 s to connect.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            // For an HTTP error status, getInputStream throws IOException, so the body of an error
            // page is never read.
            urlConnection.getResponseCode();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            return convertStreamToString(iStream);

        } finally {
            if(iStream != null){
                iStream.close();
            }
        }
    }

    // Executing the url & retrieving the data
    @Override
    protected String doInBackground(String... url) {

        // Only url[0] is fetched; any further arguments are ignored.
        try {
            // Fetching the data from web sservice
            return downloadUrl(url[0]);
        } catch (IOException e) {
            // This text is not JSON, so the array parse in onPostExecute fails and the callback is
            // not called for a failed download.
            return "Unable to download the requested page.";
        }
    }

    @Override
    protected void onPostExecute(String _result) {
        boolean isJSON = false;
        String result = _result;
        // The marker counts only when it is found after the first character.
        if (result.indexOf("google.visualization.Query.setResponse") > 0){
            isJSON = true;
            // Keeps the text from the second "{" up to, but not including, the last "}". For
            // p({"a":{"c":2}}); that is {"c":2}.
            result = result.substring(result.indexOf("{", result.indexOf("{") + 1), result.lastIndexOf("}"));
        }
        Log.e("!!j", "1 - " + _result);
        try {
            try {
                if (isJSON) {
                    JSONObject jsonObject = new JSONObject(result);
                    callback.onResult(jsonObject);
                } else {
                    JSONObject json = new JSONObject();
                    // Any other body must be a JSON array; wrapping it as {"rows":[...]} means the
                    // callback always receives an object.
                    json.put("rows", new JSONArray(result));
                    callback.onResult(json);
                }
            } catch (JSONException e) {
                Log.e("!!j", "2 - " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        } catch (Exception e){
            Log.e("!!j", "5a - " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
