/*
 * Sends HTTP GET and POST requests with form-encoded parameters and returns the response body as
 * one string, reporting each outcome (success, error status, exception) through SyLogManager.
 * LeLanHttpGet appends the encoded parameters to the URL, while LeLanHttpPost writes them as the
 * request body; both use 5 second timeouts and return null on failure. sendPostRequest instead
 * puts the parameters in the URL, uses 10 second timeouts, retries only when an exception is
 * thrown and returns an empty string on failure. urlParamsFormat and buildQueryString do the
 * encoding, and readResponse reads the UTF-8 body for sendPostRequest.
 */
package com.taldalia.game.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sy.log.SyLogManager;
import com.sy.log.common.LogLevel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class LeLanHttpUtils {

    public static final HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            if ("youhostname".equals(hostname)) {
                return true;
            } else {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }
    };

    public static String LeLanHttpGet(String url, Map<String, String> params) {

        URL restURL;
        HttpURLConnection connection = null;
        InputStreamReader inReader = null;
        BufferedReader reader;
        String resultJson = null;
        // Starts as "" so the exception report in the catch block has a value even if encoding
        // fails.
        String paramsEncoded = "";
        try {
            if (null != params) {
                paramsEncoded = urlParamsFormat(params, "UTF-8");
            }

            // 创建URL对象
            restURL = new URL(url + "?" + paramsEncoded);

            String protocol = restURL.getProtocol();
            boolean isHttps = protocol.toUpperCase().equals("HTTPS");

            // No request method is set, so the connection uses the default GET.
            connection = (HttpURLConnection) restURL.openConnection();
            int timeout = 5 * 1000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            // 得到服务器的输入流
            if (connection.getResponseCode() != 200) {
                // Any status other than 200, including other 2xx codes, counts as failure. The
                // status and message are reported, and the finally block still disconnects before
                // null is returned.
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, url + "", "paramsEncoded=" + paramsEncoded + "\nparams=" + params, connection.getResponseCode() + "", connection.getResponseMessage() + "", "{\"reqMethod\": \"GET\"}");
                return null;
            }
            // No charset is given, so the body is decoded with the platform default charset.
            inReader = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(inReader);
            StringBuffer tempBuf = new StringBuffer();
            String temp;
            // readLine drops line terminators, so a multi-line body comes back joined into a
            // single line.
            while ((temp = reader.readLine()) != null) {
                tempBuf.append(temp);
            }
            resultJson = tempBuf.toString();
            SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONESE_NORMAL, url + "", "paramsEncoded=" + paramsEncoded + "\nparams=" + params, connection.getResponseCode() + "", resultJson, "{\"reqMethod\": \"GET\"}");
            return resultJson;
        } catch (Exception e) {
            e.printStackTrace();
            SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, url + "", "paramsEncoded=" + paramsEncoded + "\nparams=" + params, "", e.toString() + "", "{\"reqMethod\": \"GET\"}");
        } finally {
            // Runs on the return paths too, so the connection is released whether the call
            // succeeds, fails on status or throws.
            if (connection != null) {
                connection.disconnect();
            }
            if (inReader != null) {
                try {
                    inReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, when resultJson is still null.
        return resultJson;
    }


    /**
     * Same result contract as LeLanHttpGet, but the encoded parameters form the request body. For
     * {"id":"7","name":"a b"}, the body is "id=7&name=a+b", in the map's iteration order.
     */
    public static String LeLanHttpPost(String url, Map<String, String> params) {
        // 创建URL对象
        HttpURLConnection connection = null;
        InputStreamReader inReader = null;
        BufferedReader reader;
        String resultJson = null;
        String paramsEncoded = "";
        try {
            if (null != params) {
                paramsEncoded = urlParamsFormat(params, "UTF-8");
            }
            URL restURL = new URL(url);

            String protocol = restURL.getProtocol();
            boolean isHttps = protocol.toUpperCase().equals("HTTPS");

            if (isHttps) {
                connection = (HttpsURLConnection) restURL.openConnection();
            } else {
                connection = (HttpURLConnection) restURL.openConnection();
            }
            // setDoOutput(true) and the POST method must be set before getOutputStream, because
            // the connection opens at that call and its settings can no longer change.
            connection.setDoInput(true);
            connection.setDoOutput(true);
            int timeout = 5 * 1000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");

            // 往服务器里面发送数据
            DataOutputStream dataos = new DataOutputStream(connection.getOutputStream());

            // writeBytes keeps only the low byte of each char, which loses nothing here because
            // URLEncoder output is ASCII.
            dataos.writeBytes(paramsEncoded);
            dataos.flush();
            // Closing the stream ends the body before getResponseCode sends the request and reads
            // the status line.
            dataos.close();

            // 得到服务器的输入流
            if (connection.getResponseCode() != 200) {
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, url + "", "paramsEncoded=" + paramsEncoded + "\nparams=" + params, connection.getResponseCode() + "", connection.getResponseMessage() + "", "{\"reqMethod\": \"POST\"}");
                return null;
            }
            inReader = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(inReader);
            StringBuffer tempBuf = new StringBuffer();
            String temp;
            while ((temp = reader.readLine()) != null) {
                tempBuf.append(temp);
            }
            resultJson = tempBuf.toString();

            // Reports the same text that is stored in resultJson.
            SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONESE_NORMAL, url + "", "paramsEncoded=" + paramsEncoded + "\nparams=" + params, connection.getResponseCode() + "", tempBuf.toString(), "{\"reqMethod\": \"POST\"}");
            return resultJson;
        } catch (Exception e) {
            SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, url + "", "paramsEncoded=" + paramsEncoded + "\nparams=" + params, "", e.toString() + "", "{\"reqMethod\": \"POST\"}");
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (inReader != null) {
                try {
                    inReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultJson;
    }

    /**
     * Returns the body on status 200 and an empty string on every other outcome, never null. The
     * loop makes up to maxRetries + 1 = 3 attempts, and only thrown exceptions cause another
     * attempt; any HTTP status returns at once. In the worst case this waits 2 × 2000 ms between
     * attempts, plus up to 10 s connect and 10 s read timeouts per attempt.
     */
    public static String sendPostRequest(String urlStr, Map<String, String> params) {
        HttpURLConnection connection = null;
        int maxRetries = 2;
        int retryDelayMillis = 2000; // 2 seconds
        // Keeps the first failure's text across attempts, so the final report names the first
        // exception rather than the last.
        String exceptionString = null;

        String postDataEncoded = "";

        for (int i = 0; i <= maxRetries; i++) {
            try {
                // 使用UTF-8进行编码
                postDataEncoded = buildQueryString(params);
                String finalUrl = buildFinalUrl(urlStr, postDataEncoded);
                URL url = new URL(finalUrl);

                connection = (HttpURLConnection) url.openConnection();

                // 配置连接属性
                configureConnection(connection);

                // 写入请求参数
                try (OutputStream os = connection.getOutputStream()) {
                    // The body is this fixed literal. The parameters travel only in the URL built
                    // above.
                    os.write("paramsEncoded=".getBytes(StandardCharsets.UTF_8));
                }

                // 检查响应状态码
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    exceptionString = null;
                    return readResponse(connection);
                } else if (responseCode == 405) {
                    // A 405 status returns "" without reporting, unlike other non-200 codes.
                    return "";
                } else {
                    SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, urlStr, "queryString=" + postDataEncoded, "" + connection.getResponseCode(), "" + connection.getResponseMessage(), "{\"reqMethod\": \"POST\"}");
                    return "";
                }
            } catch (Exception e) {
                if (exceptionString == null) {
                    exceptionString = e.toString();
                }
                // Sleeps only between attempts, never after the last one.
                if (i < maxRetries) {
                    try {
                        Thread.sleep(retryDelayMillis);
                    } catch (InterruptedException ie) {
                        // Restores the interrupt flag so callers can still see the interruption,
                        // then abandons the remaining attempts.
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                        return "";
                    }
                } else {
                    e.printStackTrace();
                    SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, urlStr, "queryString=" + postDataEncoded, "", exceptionString, "{\"reqMethod\": \"POST\"}");
                    return "";
                }
            } finally {
                // Each attempt disconnects its own connection, including attempts that return. The
                // variable is reassigned on the next attempt.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // The last attempt returns on every path, so this line only satisfies Java's rule that the
        // method must return a value.
        return "";
    }

    private static String buildFinalUrl(String urlStr, String postData) {
        if (TextUtils.isEmpty(postData)) {
            return urlStr;
        }
        String separator = urlStr.contains("?") ? "&" : "?";
        return urlStr + separator + postData;
    }

    /**
     * Encodes every entry as key=value joined by "&", always in UTF-8. Unlike urlParamsFormat, it
     * does not skip empty keys or null values.
     */
    private static String buildQueryString(Map<String, String> params) throws IOException {
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (postData.length() > 0) {
                postData.append("&");
            }
            postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            postData.append("=");
            postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return postData.toString();
    }

    /**
     * Must run before getOutputStream, since request properties cannot be changed once the
     * connection is open. The 10 second timeouts apply to both connecting and reading.
     */
    private static void configureConnection(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);

        // 设置超时时间为10秒
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);

        // 确保Content-Type使用UTF-8进行编码
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Charset", "utf-8");
        // 设置 User-Agent 标头
        connection.setRequestProperty("User-Agent", "Your-App-Name/1.0");

        // 设置 Connection 标头
        connection.setRequestProperty("Connection", "Keep-Alive");
    }

    /**
     * Decodes explicitly as UTF-8 and joins lines with no separator. Try-with-resources closes the
     * reader even when reading throws.
     */
    private static String readResponse(HttpURLConnection connection) throws IOException {
        StringBuilder response = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String responseLine;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine);
            }
        }
        return response.toString();
    }

    /**
     * Returns false when context is null, when the connectivity service is missing or when there
     * is no active connected network.
     */
    private static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    // 一些参数字符串
    private static final String PARAMETER_SEPARATOR = "&";
    /**
     * Both constants are used only by urlParamsFormat when joining pairs.
     */
    private static final String NAME_VALUE_SEPARATOR = "=";

    /**
     * Skips entries with a null or empty key or a null value, but keeps an empty-string value as
     * "k=". {"a":"x","":"y","b":null,"c":""} gives "a=x&c=" in iteration order. An unknown encode
     * name throws UnsupportedEncodingException.
     */
    public static String urlParamsFormat(Map<String, String> parameters, String encode) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder();
        Set<String> keys = parameters.keySet();

        for (String key : keys) {

            String value = parameters.get(key);

            String encodedName = null;
            String encodedValue = null;

            if (!TextUtils.isEmpty(key) && null != value) {
                encodedName = URLEncoder.encode(key, encode); //将参数名、参数值编码
                encodedValue = URLEncoder.encode(value, encode);

                // "&" is added only before the second and later kept pairs, so the result never
                // starts with a separator, even when earlier entries were skipped.
                if (url.length() > 0) {
                    url.append(PARAMETER_SEPARATOR); //在URL中加入 &
                }
                url.append(encodedName);
                url.append(NAME_VALUE_SEPARATOR); //在URL中加入 =
                url.append(encodedValue);
            }
        }

        return url.toString();
    }


    private static int num = 0;
}
