/*
 * Sends a signed, form-encoded POST on whatever thread runs it and reports the result to an
 * HttpCallback. run stamps the parameters with the current time and URL-encodes them into one
 * body. It rejects bodies over 8192 bytes, then posts to the configured host plus the endpoint,
 * with the signature, timestamp and appid as headers. Each path calls the callback once, unless an
 * unchecked exception leaves run.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

class PostRequestTask implements Runnable {
    final HashMap<String, Object> params;
    final HttpCallback callback;
    final String endpoint;

    PostRequestTask(SignatureHelper owner, HashMap<String, Object> params, HttpCallback callback, String endpoint) {
        this.params = params;
        this.callback = callback;
        this.endpoint = endpoint;
    }

    public void run() {

        HttpURLConnection connection = null;
        try {
            // 获取时间戳
            long timestamp = System.currentTimeMillis();
            // The timestamp goes into params before encoding, so it is signed and sent in the
            // body, and the same value fills the timestamp header. This changes the caller's map.
            this.params.put("timestamp", Long.toString(timestamp));
            Log.i("MeidanGames", params.toString());

            // 构建表单数据
            StringBuilder formData = new StringBuilder();
            // HashMap gives no fixed key order. The signature is computed over this same string
            // that is sent, so the signature and the body always agree.
            for (String key : this.params.keySet()) {
                // Each value must be a String. The cast otherwise throws ClassCastException, which
                // is not caught here.
                String value = (String) this.params.get(key);
                if (formData.length() != 0) {
                    formData.append("&");
                }
                formData.append(URLEncoder.encode(key, "UTF-8"));
                formData.append("=");
                formData.append(URLEncoder.encode(value, "UTF-8"));
            }
            // 构建请求
            String forSignStr = formData.toString();
            byte[] data = forSignStr.getBytes(StandardCharsets.UTF_8);

            // The limit counts UTF-8 bytes, while the log shows the char count. For example, 3000
            // three-byte characters make 9000 bytes and are rejected, though the log reports 3000.
            // The failure is reported before any connection is opened.
            if (data.length > 8192) {
                Log.e("MeidanGames", "Parameters too long: " + forSignStr.length());
                this.callback.onFailure(-1, "Parameters too long");
                return;
            }
            // 发起请求
            String url = String.format("%s%s", MyApplication.getAppInfo().getUrlHost(), this.endpoint);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);//设置连接超时时间，单位毫秒
            connection.setReadTimeout(5000);//设置读取数据超时时间，单位毫秒
            connection.setDoOutput(true);

            // 设置必要头部和签名
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("appid", (String) this.params.get("appid"));
            // The exact encoded form string is wrapped in fixed text before signing, so any change
            // to encoding or key order changes the signature.
            String signStr = String.format("SIGN_PREFIX%sSIGN_SUFFIX", forSignStr);
            String signature = SignatureHelper.sign(signStr);
            connection.setRequestProperty("signature", signature);
            connection.setRequestProperty("timestamp", Long.toString(timestamp));
            // 发送数据
            Log.i("MeidanGames", "加密参数:" + forSignStr);
            // These streams close at the end of the block, before getResponseCode reads the
            // answer.
            try (OutputStream out = connection.getOutputStream();
                 BufferedOutputStream bufOut = new BufferedOutputStream(out);
                 DataOutputStream output = new DataOutputStream(bufOut)) {

                final int chunkSize = 1024; // 每次发送1KB
                int totalLength = data.length;
                // The body is written in 1024-byte slices. A 2500-byte body goes out as 1024, 1024
                // and 452 bytes.
                for (int i = 0; i < totalLength; i += chunkSize) {
                    int currentChunkSize = Math.min(chunkSize, totalLength - i);
                    output.write(data, i, currentChunkSize);
                }
                output.flush();
            }

            // 处理响应
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, goes to
            // onFailure.
            if (responseCode == 200) {
                // 读取响应
                String response;
                // readLine drops line breaks, so a multi-line body reaches onResponse joined
                // without separators.
                try (InputStream in = connection.getInputStream();
                     InputStreamReader reader = new InputStreamReader(in);
                     BufferedReader buffer = new BufferedReader(reader)) {

                    StringBuilder responseBuilder = new StringBuilder();
                    String line;
                    while ((line = buffer.readLine()) != null) {
                        responseBuilder.append(line);
                    }
                    response = responseBuilder.toString();
                }
                // 回调成功
                this.callback.onResponse(response);
            } else {
                String errorMsg = "HTTP Error: " + responseCode;
                this.callback.onFailure(responseCode, errorMsg);
            }

        } catch (IOException e) {
            // Encoding errors, malformed URLs, 5000 ms connect or read timeouts and other I/O
            // failures are all IOExceptions, and all are reported with status -1.
            String errorMsg = "Network Error: " + e.getMessage();
            this.callback.onFailure(-1, errorMsg);
        } finally {
            // The connection is still null on the oversized-body return, so this check is needed
            // there.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
