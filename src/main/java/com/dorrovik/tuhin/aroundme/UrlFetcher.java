/*
 * Downloads a URL with a plain HTTP GET and returns the body as one string.
 */
package com.dorrovik.tuhin.aroundme;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {

    public String fetchUrl(String strUrl) {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        // Any failure while connecting or reading is logged and not rethrown, so the caller gets
        // an empty string and cannot tell an error from an empty body.
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // readLine drops line terminators, so a body with the lines "a" and "b" comes back as
            // "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();
        } catch (Exception e) {
            Log.d("Exception - reading url", e.toString());
        } finally {
            try {
                iStream.close();
                urlConnection.disconnect();
            } catch (Exception e) {
                Log.d("Google Place Read Task", e.toString());
            }
        }

        return data;
    }
}
