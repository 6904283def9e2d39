/*
 * Fetches the body at a URL over HTTP as UTF-8 text and parses it as a JSON object.
 * getStringFromUrl reads the whole response in 4096-byte chunks and disconnects in a finally
 * block, even when reading fails. getJSONFromUrl wraps that result.
 */
package com.teldaren.vaporsrus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonParser {

    /**
     * Fetch failures surface as IOException and a body that isn't a JSON object surfaces as
     * JSONException; neither is caught here.
     */
    public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
        return new JSONObject(getStringFromUrl(url));
    }

    // The body of the page at url; an IOException when it can't be fetched
    static String getStringFromUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = input.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            // Decoding waits until all bytes are in, so a multi-byte UTF-8 character split across
            // two reads still decodes whole.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
