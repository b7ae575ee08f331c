/*
 * Performs blocking HTTP or HTTPS GET requests and returns the response body as one string.
 * httpGet packs the whole parameter map into a single JSON query value, while httpGetNormal sends
 * each entry as its own encoded pair built by urlParamsFormatNormal. For HTTPS URLs both methods
 * first call useDefaultTrust, which replaces the process-wide default SSL socket factory, and then
 * set VERIFY_TALDALIA on that one connection. Either method returns null on a non-200 status or on
 * any exception.
 */
package com.taldalia.sdkfunnel.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/**
 * 网络请求相关操作
 */
public class HttpUtils {

    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String TAG = "AcmeSDK--";

    // 使用系统默认的域名校验
    public final static HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates straight to the platform's default hostname verifier; neither request
            // method in this class installs it.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    // 验证域名
    public final static HostnameVerifier VERIFY_TALDALIA = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            String host = hostname.toLowerCase();
            // A host passes only if its lowercased name contains one of these four substrings
            // anywhere in it and the platform's default verifier also accepts the session's
            // certificate.
            boolean hostAccepted = host.contains("acme") || host.contains("sy") || host.contains("upload") || host.contains("sdk");
            return hostAccepted && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * 处理http的Get请求
     */
    public static String httpGet(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        InputStreamReader isr = null;
        String result = null;
        try {
            // The map is serialized as one JSON object, e.g. {a=1} becomes {"a":"1"}, and then
            // URL-encoded as the single performance_data value, giving %7B%22a%22%3A%221%22%7D;
            // null params leave that value empty.
            String paramsStr = "";
            if (params != null) {
                JSONObject reqJson = new JSONObject(params);
                paramsStr = reqJson.toString();
            }
            LogUtils.d("json: " + paramsStr);
            paramsStr = params == null ? "" : urlParamsFormat(paramsStr, "UTF-8");
            String httpGet = url + "?" + "performance_data=" + paramsStr;
            LogUtils.d("httpGet: httpGet = " + httpGet);
            URL realUrl = new URL(httpGet);
            // The protocol test ignores case. useDefaultTrust runs before openConnection so that
            // the new connection takes up the freshly installed default factory.
            if (realUrl.getProtocol().toUpperCase().equals("HTTPS")) {
                useDefaultTrust();
                HttpsURLConnection https = (HttpsURLConnection) realUrl.openConnection();
                https.setHostnameVerifier(VERIFY_TALDALIA);

                conn = https;
            } else {
                conn = (HttpURLConnection) realUrl.openConnection();
            }
            // getResponseCode sends the request. Any code but 200, including other 2xx codes,
            // counts as failure, and the finally block still disconnects before null is returned.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("AcmeSDK", "get connection failed. code:" + conn.getResponseCode() + "message:" + conn.getResponseMessage() + ";url:" + httpGet);
                return null;
            }
            isr = new InputStreamReader(conn.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            String current;
            StringBuffer stringBuffer = new StringBuffer();  // 使用StringBuffer
            // readLine drops line terminators and the lines are joined without them, so a
            // multi-line body comes back as one line. The reader decodes with the platform default
            // charset.
            while ((current = br.readLine()) != null) {  // 读取全部内容
                stringBuffer.append(current);  // 将每次读到的内容变为字符串联
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
            Log.d("AcmeSDK--", "httpGet: " + e);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 处理http的Get请求
     */
    public static String httpGetNormal(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        InputStreamReader isr = null;
        String result = null;
        try {
            // Unlike httpGet, parameters go out as separate key=value pairs. Null params leave the
            // URL ending in a bare "?".
            String paramsStr = params == null ? "" : urlParamsFormatNormal(params, "UTF-8");
            String httpGet = url + "?" + paramsStr;
            LogUtils.d("httpGet = " + httpGet);
            URL realUrl = new URL(httpGet);
            if (realUrl.getProtocol().toUpperCase().equals("HTTPS")) {
                useDefaultTrust();
                HttpsURLConnection https = (HttpsURLConnection) realUrl.openConnection();
                https.setHostnameVerifier(VERIFY_TALDALIA);

                conn = https;
            } else {
                conn = (HttpURLConnection) realUrl.openConnection();
            }
            // Status checking and body reading work the same way as in httpGet; only the query
            // string differs.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("AcmeSDK", "get connection failed. code:" + conn.getResponseCode() + "message:" + conn.getResponseMessage() + ";url:" + httpGet);
                return null;
            }
            isr = new InputStreamReader(conn.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            String current;
            StringBuffer stringBuffer = new StringBuffer();  // 使用StringBuffer
            while ((current = br.readLine()) != null) {  // 读取全部内容
                stringBuffer.append(current);  // 将每次读到的内容变为字符串联
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 使用系统默认的证书校验安装 SSL 套接字工厂
     */
    public static void useDefaultTrust() {
        // Each call builds a new TLS context. A failure is only printed and leaves the earlier
        // default factory in place.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // null 表示使用系统默认的信任管理器
            sc.init(null, null, new SecureRandom());
            // setDefaultSSLSocketFactory is static, so the change applies to every
            // HttpsURLConnection created afterwards in the process, not only to those opened here.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * URL编码参数
     */
    public static String urlParamsFormat(String params, String code) throws UnsupportedEncodingException {
        // Form-encodes the whole string in the given charset, so spaces become +. An unknown
        // charset throws UnsupportedEncodingException to the caller.
        return URLEncoder.encode(params, code);
    }

    public static String urlParamsFormatNormal(Map<String, String> params, String code) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Entries with a null or empty key are dropped, and a null value becomes empty. Pairs
            // are URL-encoded in the given charset and appended in the map's iteration order,
            // e.g. {a=1 2, b=null} gives "a=1+2&b=".
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (sb.length() > 0) {
                    sb.append(PARAMETER_SEPARATOR);
                }
                sb.append(URLEncoder.encode(key, code));
                sb.append(NAME_VALUE_SEPARATOR);
                sb.append(URLEncoder.encode(value, code));
            }
        }
        // The whole query, values included, goes to LogUtils, which prints only when its switch is
        // on.
        LogUtils.d("urlParamsFormatNormal，sb=" + sb.toString());
        return sb.toString();
    }
}
