/*
 * Sends form-encoded HTTP requests and returns the response body as a string, reporting each
 * outcome through SyLogManager. LeLanHttpGet puts the encoded parameters into the URL query, and
 * LeLanHttpPost writes them as the request body. Both return the body only for status 200 and null
 * otherwise. A successful read is logged at HTTP_RESPONESE_NORMAL, another status at
 * HTTP_RESPONSE_ERROR, and an exception at EXCEPTION, each log entry carrying the URL, encoded and
 * raw params, and method. urlParamsFormat is the shared encoder for both requests.
 */
package com.fendavel.tools.utils.net;

import android.text.TextUtils;

import com.sy.log.SyLogManager;
import com.sy.log.common.LogLevel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 通讯--发送获取设备指纹请求
 */
public class DevStrHttpUtils {

    /**
     * Separators that urlParamsFormat uses to join name=value pairs with "&".
     */
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR ="&";
    //Host 使用系统默认规则校验
    public static final HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * GET variant: returns the body on status 200, otherwise null, after logging the outcome.
     */
    public static String LeLanHttpGet(String url, Map<String, String> params) {
        String result = null;
        HttpURLConnection connection = null;
        InputStreamReader in = null;
        String paramsEncoded="";
        try {
            if(params!=null)
                paramsEncoded = urlParamsFormat(params, "UTF-8");//通过URLEncoder编码成http请求的参数
            URL realUrl = new URL(url + "?" + paramsEncoded);
            // 打开和URL之间的连接
            String protol = realUrl.getProtocol();
            if("HTTPS".equals(protol.toUpperCase())){
                //打开和URL之间的连接
                connection = (HttpURLConnection)realUrl.openConnection();
            }else {
                connection = (HttpURLConnection) realUrl.openConnection();
            }
            // Only a read timeout of 2000 ms is set here; the connect timeout keeps the
            // connection's default.
            connection.setReadTimeout(2 * 1000);  //设置超时时间
            // getResponseCode sends the request, so connection failures surface here and go to the
            // catch block.
            if (connection.getResponseCode() == 200) {
                in = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer stringBuffer = new StringBuffer();
                String temp = null;
                // readLine drops line terminators, so a multi-line body is returned joined with no
                // separators.
                while ((temp = bufferedReader.readLine()) != null) {
                    stringBuffer.append(temp);
                }
                result = stringBuffer.toString();
                SyLogManager.getInstance().reportLog(null,LogLevel.HTTP_RESPONESE_NORMAL,url,"paramsEncoded="+paramsEncoded+"\nparams="+String.valueOf(params),connection.getResponseCode()+"",stringBuffer.toString(),"{\"reqMethod\": \"GET\"}" );
            }else{
                // On a non-200 status the status code and message are logged and result stays
                // null.
                SyLogManager.getInstance().reportLog(null,LogLevel.HTTP_RESPONSE_ERROR,url,"paramsEncoded="+paramsEncoded+"\nparams="+String.valueOf(params),connection.getResponseCode()+"",connection.getResponseMessage()+"","{\"reqMethod\": \"GET\"}" );
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed URL, timeout or IO error, is printed and reported,
            // and the method returns null.
            SyLogManager.getInstance().reportLog(null,LogLevel.EXCEPTION,url,"paramsEncoded="+paramsEncoded+"\nparams="+String.valueOf(params),"",e.toString(),"{\"reqMethod\": \"GET\"}");
        }finally{
            // The connection is disconnected and the reader closed on every path, including after
            // an exception.
            if(connection!=null){
                connection.disconnect();
            }
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * POST variant with the same contract: body on status 200, null on any other status or
     * exception.
     */
    public static String LeLanHttpPost(String url, Map<String, String> params) {
        String result=null;
        String paramsEncoded="";
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        try {
            if(params!=null)
            paramsEncoded = urlParamsFormat(params, "UTF-8");//通过URLEncoder编码成http请求的参数
            URL urlStr = new URL(url);
            String protol = urlStr.getProtocol();
            // An HTTPS URL yields an HttpsURLConnection; no verifier is set on it, so the
            // platform's default hostname check applies.
            if("HTTPS".equals(protol.toUpperCase())){
                //打开和URL之间的连接，Host 使用系统默认规则校验
                conn = (HttpsURLConnection)urlStr.openConnection();
            }else {
                //打开和URL之间的连接
                conn = (HttpURLConnection) urlStr.openConnection();
            }
            conn.setDoInput(true);// 向服务器读取数据
            // setDoOutput must be true before getOutputStream, or the body cannot be written.
            conn.setDoOutput(true);// 想服务器写数据
            // Connect and read are each limited to 2000 ms, so a slow server yields null rather
            // than blocking the background task for long.
            conn.setConnectTimeout(2 * 1000);//设置超时时间
            conn.setReadTimeout(2 * 1000);//设置超时时间
            // 请求方式
            conn.setRequestMethod("POST");
            // 设置通用的请求属性
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is later written with writeBytes, which keeps only the low byte of each
            // char; this is lossless because URL-encoded text is plain ASCII.
            conn.setRequestProperty("Charset", "utf-8");
            //获得输出流 writer--写出
            DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
            //把所有数据写出去
            writer.writeBytes(paramsEncoded);
            //立即发送
            writer.flush();
            //关闭流
            writer.close();

            //判断是否请求成功
            if (conn.getResponseCode() == 200){
                in = new InputStreamReader(conn.getInputStream());
                // The body is read line by line and concatenated without line terminators, the
                // same way as in the GET method.
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer stringBuffer = new StringBuffer();
                String temp = null;
                while ((temp = bufferedReader.readLine()) != null) {
                    stringBuffer.append(temp);
                }
                result = stringBuffer.toString();
                SyLogManager.getInstance().reportLog(null,LogLevel.HTTP_RESPONESE_NORMAL,url,"paramsEncoded="+paramsEncoded+"\nparams="+String.valueOf(params),conn.getResponseCode()+"",stringBuffer.toString(),"{\"reqMethod\": \"POST\"}" );
            }else {
                // A non-200 status is logged with its status code and message, and null is
                // returned.
                SyLogManager.getInstance().reportLog(null,LogLevel.HTTP_RESPONSE_ERROR,url,"paramsEncoded="+paramsEncoded+"\nparams="+String.valueOf(params),conn.getResponseCode()+"",conn.getResponseMessage()+"","{\"reqMethod\": \"POST\"}" );
            }
        }catch (Exception e) {
            // Exceptions here are only reported to SyLogManager, not printed, and result stays
            // null.
            SyLogManager.getInstance().reportLog(null,LogLevel.EXCEPTION,url,"paramsEncoded="+paramsEncoded+"\nparams="+String.valueOf(params),"",e.toString(),"{\"reqMethod\": \"POST\"}");
        }finally{
            // Cleanup runs on every path, so the connection is released even after a timeout.
            if(conn!=null){
                conn.disconnect();
            }
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 用哈希表进行编码
     * @param params 参数表
     * @param charset 编码
     * @return 编码后的请求参数
     * @throws UnsupportedEncodingException
     */
    public static String urlParamsFormat(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        // Throws UnsupportedEncodingException when charset is unknown; both callers pass "UTF-8".
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            // Pairs with an empty or null key or a null value are skipped, e.g. {a="1", ""="x",
            // b=null, c="d e"} encodes to "a=1&c=d+e" in that iteration order.
            if (!TextUtils.isEmpty(key) && value != null) {
                String name = URLEncoder.encode(key, charset);
                String val = URLEncoder.encode(value, charset);
                // "&" is added only once a pair has already been written, so skipped entries leave
                // no stray separators.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(PARAMETER_SEPARATOR);
                }
                stringBuilder.append(name);
                stringBuilder.append(NAME_VALUE_SEPARATOR);
                stringBuilder.append(val);
            }
        }
        // An empty map, or one with every entry skipped, yields an empty string.
        return stringBuilder.toString();
    }

}
