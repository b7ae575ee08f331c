/*
 * Sends form-style HTTP requests and returns the response body as one string. httpGet puts the
 * encoded params in the URL query, and httpPost writes them as a form body. tryRequest walks a
 * list of URLs, trying GET and then POST on each, until one gives a non-empty body. Both request
 * methods build their parameter string with urlParamsFormat, attach VERIFY_TALDALIA to HTTPS
 * connections, and report every outcome to SyLogManager; failures also go to
 * SyMonitorCollectionManager. useDefaultTrust changes the process-wide HTTPS socket factory, so it
 * only affects connections created after it runs.
 */
package com.taldalia.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.sy.log.SyLogManager;
import com.sy.log.SyMonitorCollectionManager;
import com.sy.log.common.LogLevel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class TaldaLiaHttpUtils {

    // 私有常量
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
    /**
     * With a limit of 1, shouldRetry can only answer true when retryCount is 0.
     */
    private static final int MAX_RETRIES = 1;  // 最多重试1次
    private static final int INITIAL_CONNECT_TIMEOUT = 6000;
    private static final int INITIAL_READ_TIMEOUT = 8000;
    private static final float BACKOFF_MULTIPLIER = 1.5f;
    private static final int MAX_TIMEOUT = 20000;  // 最大超时20秒

    // 辅助方法：计算重试超时
    private static int calculateTimeout(int initialTimeout, int retryCount) {
        // Grows the timeout by a factor of 1.5 per retry and caps it at MAX_TIMEOUT. A connect
        // timeout of 6000 gives 6000, 9000 and 13500. A read timeout of 8000 gives 8000, 12000 and
        // 18000, then 27000, which is clipped to 20000. The int cast drops any fraction.
        return Math.min(
                (int) (initialTimeout * Math.pow(BACKOFF_MULTIPLIER, retryCount)),
                MAX_TIMEOUT
        );
    }

    // 辅助方法：判断是否应该重试
    private static boolean shouldRetry(int responseCode, Exception exception, int retryCount) {
        // The limit is checked first, so once it is reached neither a 5xx code nor a network
        // exception leads to a retry.
        if (retryCount >= MAX_RETRIES) {
            return false;
        }

        // 服务器错误重试
        if (responseCode >= 500) {
            return true;
        }

        // 网络异常重试
        if (exception instanceof java.net.SocketTimeoutException) {
            return true;
        }

        if (exception instanceof java.net.ConnectException) {
            return true;
        }

        if (exception instanceof java.net.SocketException) {
            return true;
        }

        // A 4xx code, or any exception type not listed above (for example another IOException), is
        // not retried.
        return false;
    }

    public static String httpGet(String strUrl, Map<String, String> httpParams) {
        HttpURLConnection conn = null;
        int retryCount = 0;
        InputStreamReader in = null;
        // Stays "" when httpParams is null, so the URL and the log lines can still be built.
        String paramsEncoded = "";

        try {
            // With retryCount 0 these come out at 6000 ms for connect and 8000 ms for read.
            int connectTimeout = calculateTimeout(INITIAL_CONNECT_TIMEOUT, retryCount);
            int readTimeout = calculateTimeout(INITIAL_READ_TIMEOUT, retryCount);
            //get params
            if (httpParams != null) {
                paramsEncoded = urlParamsFormat(httpParams, "UTF-8");
            }

            TaldaLiaLog.d("get url：" + strUrl + ", params：" + httpParams);
            // The '?' is always appended, so with no params the URL ends in a bare '?'.
            String fullUrl = strUrl + "?" + paramsEncoded;
            TaldaLiaLog.d("fullUrl：" + fullUrl);

            //GET
            URL url = new URL(fullUrl);
            // Only HTTPS connections get VERIFY_TALDALIA; plain HTTP connections have no hostname
            // check here.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(VERIFY_TALDALIA);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestProperty("User-Agent", "AcmeSDK/1.4.0");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "Keep-Alive");

            // getResponseCode is what actually sends the request, using the default GET method. A
            // network failure surfaces here as an exception and goes to the catch block.
            int resultCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                in = new InputStreamReader(conn.getInputStream());
                StringBuffer sb = new StringBuffer();
                String line;
                BufferedReader br = new BufferedReader(in);
                // readLine drops line terminators, so a multi-line body comes back joined with no
                // separators.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONESE_NORMAL, strUrl, "paramsEncoded=" + paramsEncoded + "\nparams=" + httpParams, resultCode + "", sb.toString(), "{\"reqMethod\": \"GET\"}");
                TaldaLiaLog.i("httpGet result：" + sb.toString());
                return sb.toString();
            } else {
                // Any code other than 200, including 201 or 204, is logged as an error, and the
                // method falls through to return "".
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, strUrl, "paramsEncoded=" + paramsEncoded + "\nparams=" + httpParams, conn.getResponseCode() + "", conn.getResponseMessage() + "", "{\"reqMethod\": \"GET\"}");
                SyMonitorCollectionManager.getInstance().setOtherEventMsg(strUrl, conn.getResponseCode() + ", " + conn.getResponseMessage());
            }
        } catch (Exception e) {
            SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, strUrl, "paramsEncoded=" + paramsEncoded + "\nparams=" + httpParams, "", e.toString(), "{\"reqMethod\": \"GET\"}");
            SyMonitorCollectionManager.getInstance().setOtherEventMsg(strUrl, e.toString());
        } finally {
            // Disconnect and close run on every path, including the early return of the body.
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned for both a non-200 code and an exception, so callers cannot tell these apart
        // from an empty 200 body.
        return "";
    }

    public static String httpPost(String strUrl, Map<String, String> httpParams) {
        HttpURLConnection conn = null;
        // Stays null unless a 200 arrives, whereas httpGet returns "" on failure. tryRequest's
        // isEmpty check handles both.
        String resultStr = null;
        InputStreamReader in = null;
        String paramsEncoded = "";

        try {
            if (httpParams != null) {
                paramsEncoded = urlParamsFormat(httpParams, "UTF-8");
            }

            URL url = new URL(strUrl);
            TaldaLiaLog.d("psot url：" + strUrl + ", params：" + httpParams);
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(VERIFY_TALDALIA);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            // Fixed 6-second timeouts; calculateTimeout is not applied on this path.
            conn.setConnectTimeout(6 * 1000);
            conn.setReadTimeout(6 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");

            // getOutputStream opens the connection, so the body is written before getResponseCode
            // reads the reply. writeBytes keeps only the low byte of each char. That is enough
            // here because the percent-encoded params are ASCII.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(paramsEncoded);
            dos.flush();
            dos.close();

            int resultCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                in = new InputStreamReader(conn.getInputStream());
                StringBuffer sb = new StringBuffer();
                String line;
                BufferedReader br = new BufferedReader(in);
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                resultStr = sb.toString();

                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONESE_NORMAL, strUrl, "paramsEncoded=" + paramsEncoded + "\nparams=" + httpParams, conn.getResponseCode() + "", sb.toString(), "{\"reqMethod\": \"POST\"}");
                TaldaLiaLog.i("httpPost result：" + resultStr);
            } else {
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, strUrl, "paramsEncoded=" + paramsEncoded + "\nparams=" + httpParams, conn.getResponseCode() + "", conn.getResponseMessage() + "", "{\"reqMethod\": \"POST\"}");
                SyMonitorCollectionManager.getInstance().setOtherEventMsg(strUrl, conn.getResponseCode() + ", " + conn.getResponseMessage());

            }
        } catch (Exception e) {
            SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, strUrl, "paramsEncoded=" + paramsEncoded + "\nparams=" + httpParams, "", e.toString(), "{\"reqMethod\": \"POST\"}");
            SyMonitorCollectionManager.getInstance().setOtherEventMsg(strUrl, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }

    /**
     * 将map型转为请求参数型
     *
     * @param data      待转换Map
     * @param urlEncode 参数编码所用的字符集
     * @return urlParamString eg. "param1=value1&param12=value2&param3=value3"
     */
    public static String urlParamsFormat(Map<String, String> data, String urlEncode) throws UnsupportedEncodingException {
        StringBuilder urlParamString = new StringBuilder();
        Set<String> keys = data.keySet();
        // Pairs follow the map's own key order. A pair with an empty or null key or value is
        // skipped: {a="1 2", b=""} gives "a=1+2". A null map throws before the loop, which is why
        // callers check for null first.
        for (String key : keys) {
            String value = data.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                key = URLEncoder.encode(key, urlEncode);
                value = URLEncoder.encode(value, urlEncode);
                // The separator goes in only after a pair has already been written, so skipped
                // entries never leave a stray '&'.
                if (urlParamString.length() > 0) {
                    urlParamString.append(PARAMETER_SEPARATOR);
                }
                urlParamString.append(key);
                urlParamString.append(NAME_VALUE_SEPARATOR);
                urlParamString.append(value);
            }
        }
        return urlParamString.toString();
    }

    /**
     * 使用系统默认的证书校验安装 SSL 套接字工厂
     */
    public static void useDefaultTrust() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // null 表示使用系统默认的信任管理器
            sslContext.init(null, null, new SecureRandom());
            // Replaces the default factory for every HttpsURLConnection created afterwards in the
            // process, not just the ones made by this class.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (final Exception e) {
            // On failure the previous default factory stays in place.
            e.printStackTrace();
        }

    }

    /**
     * 主机名验证对象 使用系统默认规则校验主机名
     */
    public static final HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Looks up the default verifier on each call, so it follows any later change to that
            // default.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * 按主机名关键字验证主机，并由系统默认规则按证书校验主机名
     */
    public static final HostnameVerifier VERIFY_TALDALIA = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Both tests must pass. First, the lowercased hostname must contain one of five fixed
            // substrings. Only then, through short-circuit evaluation, is the default
            // certificate-based check consulted; a host matching none of the substrings is
            // rejected without it.
            return (hostname.toLowerCase().contains("acme")
                    || hostname.toLowerCase().contains("sy")
                    || hostname.toLowerCase().contains("upload")
                    || hostname.toLowerCase().contains("foobarplay")
                    || hostname.toLowerCase().contains("bazhost"))
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * 依次尝试多个 URL 发送 HTTP 请求（先 GET 后 POST），直到成功一个
     *
     * @param urls         URL 数组
     * @param httpParams   请求参数
     * @return 响应内容，如果所有 URL 都失败则返回空字符串
     */
    public static String tryRequest(String[] urls, Map<String, String> httpParams) {
        // An empty array skips the loop and returns "". A null array throws NullPointerException
        // out of this method, since the loop sits outside the try.
        for (String url : urls) {
            try {
                String res = TaldaLiaHttpUtils.httpGet(url, httpParams);
                // isEmpty treats httpGet's "" and httpPost's null the same way. If GET fails, POST
                // is tried on the same URL, and if that also fails the loop moves to the next URL.
                if (!TextUtils.isEmpty(res)) {
                    return res;
                }
                res = TaldaLiaHttpUtils.httpPost(url, httpParams);
                if (!TextUtils.isEmpty(res)) {
                    return res;
                }
            } catch (Exception e) {
                // httpGet and httpPost catch their own exceptions, so this only sees what escapes
                // them. After logging, the loop goes on to the next URL.
                Log.e("AcmeSDK", "URL 的网络请求失败: " + url + "error:" + e);
            }
        }
        return "";
    }
}
