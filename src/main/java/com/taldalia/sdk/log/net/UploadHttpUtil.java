/*
 * Sends files as multipart/form-data POST bodies and returns the server reply as text. uploadFile
 * posts a single file with 30-second connect and read timeouts and swallows I/O errors. post
 * writes one text part per parameter, then one part per file, and lets IOException reach the
 * caller; UploadProxy uses it. Each call draws a fresh random UUID as the part boundary and ends
 * the body with --boundary--.
 */
package com.taldalia.sdk.log.net;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class UploadHttpUtil {
    private static final String TAG = String.format("GameSdk_%s", "UploadHttpUtil");

    /**
     * 5 * 6 * 1000 = 30000 ms, used for both the connect and the read timeout.
     */
    private static final int TIME_OUT = 5 * 6 * 1000;   //超时时间
    private static final String CHARSET = "utf-8"; //设置编码

    /**
     * Returns the reply text, or null when file is null or when a MalformedURLException or
     * IOException is caught.
     */
    public static String uploadFile(File file, String urlPath) {
        String result = null;
        // A random UUID makes it very unlikely that the boundary text also appears inside the file
        // bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("Charset", CHARSET);  //设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            // With a null file the connection is opened but nothing is written, and the method
            // returns null.
            if (file != null) {
                /** * 当文件不为空，把文件包装并且上传 */

                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意：
                 * name里面的值为服务器端需要key   只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的   比如:abc.png
                 */
                sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                // getBytes() uses the platform default charset, so a non-ASCII file name in the
                // header is encoded that way.
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks and writes only len bytes, so a short final read adds
                // no stale buffer bytes.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // This CRLF ends the file data; without it the closing boundary would be read as
                // part of the file.
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应码并读取响应的流
                 */
                int res = conn.getResponseCode();
                Log.e(TAG, "response code:" + res);
                Log.e(TAG, "request success");
                InputStream input = conn.getInputStream();
                StringBuffer response = new StringBuffer();
                int ch;
                // Appends one char per byte with no charset decoding.
                while ((ch = input.read()) != -1) {
                    response.append((char) ch);
                }
                result = response.toString();
                Log.e(TAG, "result : " + result);
                return result;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    // 模拟form表单的形式
    public static String post(String requestUrl, Map<String, String> requestParam, Map<String, File> files) throws IOException {
        String BOUNDARY = UUID.randomUUID().toString();

        //打开连接
        URL url = new URL(requestUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        //设置读取超时
        connection.setReadTimeout(10 * 1000);
        // 设置数据流
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        //设置请求方式
        connection.setRequestMethod("POST");

        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Charsert", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

        //创建流对象
        StringBuilder stringBuilder = new StringBuilder();
        // 添加文本参数param
        for (Map.Entry<String, String> entry : requestParam.entrySet()) {
            // Each text part is --boundary, its headers, a blank line, the raw value and CRLF.
            stringBuilder.append("--").append(BOUNDARY).append("\r\n");
            stringBuilder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
            stringBuilder.append("Content-Type: text/plain; charset=UTF-8\r\n");
            stringBuilder.append("Content-Transfer-Encoding: 8bit\r\n");
            stringBuilder.append("\r\n");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("\r\n");
        }
        // All text parameters are sent before any file part.
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        //写入参数内容
        dos.write(stringBuilder.toString().getBytes());
        //写入文件流
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("--").append(BOUNDARY).append("\r\n");
                stringBuilder.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + entry.getValue().getName() + "\"\r\n");
                stringBuilder.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
                stringBuilder.append("\r\n");
                dos.write(stringBuilder.toString().getBytes());
                // 读取文件
                InputStream fis = new FileInputStream(entry.getValue());

                // Progress is logged after every chunk against the file's length.
                long fileSize = entry.getValue().length();
                Log.d(TAG, "File size: " + fileSize);
                int totalRead = 0;
                byte[] buf = new byte[1024];
                int readLen;
                while ((readLen = fis.read(buf)) != -1) {
                    dos.write(buf, 0, readLen);
                    totalRead += 1024;
                    Log.d(TAG, String.format("%d/%d", totalRead, fileSize));
                }
                // 换行
                fis.close();
                dos.write("\r\n".getBytes());
            }
        }
        // 结束位
        dos.write(("--" + BOUNDARY + "--" + "\r\n").getBytes());
        dos.flush();
        // The body is closed before getResponseCode so the request is complete when the response
        // is read.
        dos.close();

        // 获取返回内容
        int responseCode = connection.getResponseCode();
        InputStream is = connection.getInputStream();
        StringBuilder responseBuilder = new StringBuilder();
        // A status other than 200 leaves the builder empty, so the method returns "".
        if (responseCode == 200) {
            int ch;
            while ((ch = is.read()) != -1) {
                responseBuilder.append((char) ch);
            }
        } else {
            Log.d(TAG, "error: " + responseCode);
        }
        // The connection is released before returning, whatever the status code.
        connection.disconnect();
        Log.d(TAG, responseBuilder.toString());
        return responseBuilder.toString();
    }
}
