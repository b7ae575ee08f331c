/*
 * Sends report requests through HttpURLConnection on the shared cached pool from ThreadPoolManager
 * and passes the outcome to a callback. Both post overloads and get funnel into request: form
 * posts encode the map with formatParams, JSON posts send the string as it is, and get appends the
 * encoded map as a query string. request returns at once, and the network work and the callback
 * run later on a pool thread.
 */
package com.sy.log.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Asynchronous HTTP for the report client: the callback runs on a pool thread, with the body of a
 * 200 reply or the error text.
 */
public class HttpUtils {
    /**
     * Ten seconds, applied separately to connecting and to each read.
     */
    private static final int TIME_OUT = 10 * 1000;

    public interface OnRequestCallBack {
        void onSuccess(String response);

        void onError(String error);
    }

    public static void post(String url, Map<String, String> params, OnRequestCallBack callBack) {
        request(url, "POST", "application/x-www-form-urlencoded", formatParams(params), callBack);
    }

    public static void post(String url, String json, OnRequestCallBack callBack) {
        request(url, "POST", "application/json; charset=utf-8", json, callBack);
    }

    public static void get(String url, Map<String, String> params, OnRequestCallBack callBack) {
        String query = formatParams(params);
        request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, "GET", null, null, callBack);
    }

    private static void request(final String url, final String method, final String contentType, final String body, final OnRequestCallBack callBack) {
        ThreadPoolManager.getInstance().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setReadTimeout(TIME_OUT);
                    conn.setRequestMethod(method);
                    // GET passes a null body, so only the post paths write output and set
                    // Content-Type. An empty string still opens the output stream.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        OutputStream out = conn.getOutputStream();
                        // The body is always encoded as UTF-8, which matches the charset named in
                        // the JSON content type.
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    // Only exactly 200 counts as success; any other code reaches onError as "code,
                    // message", for example "404, Not Found".
                    if (status != 200) {
                        callBack.onError(status + ", " + conn.getResponseMessage());
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    // read returns -1 at end of stream, and that ends the loop.
                    while ((n = in.read(b)) > 0) {
                        buf.write(b, 0, n);
                    }
                    in.close();
                    callBack.onSuccess(buf.toString("UTF-8"));
                } catch (Exception e) {
                    // Timeouts, malformed URLs (including an empty one) and I/O failures land
                    // here; the same text goes to the debug log and to onError.
                    Log.d("SyLog", method + " " + url + " failed: " + e);
                    callBack.onError(e.toString());
                } finally {
                    // Runs on every path, including the early return for a non-200 status.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Gives "" for null params. Keys and values are URL-encoded as UTF-8, so a space becomes + and
     * & becomes %26.
     */
    private static String formatParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped, so they are never sent as the text
                // "null".
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
