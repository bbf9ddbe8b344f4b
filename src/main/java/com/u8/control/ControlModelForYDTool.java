/*
 * HTTP client for form posts: a lazily created singleton starts one named worker thread per call,
 * performs a blocking POST with 10-second timeouts, and hands exactly one outcome back through a
 * main-looper Handler.
 */
package com.u8.control;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts form data on a thread of its own and answers on the main thread: the body when the server
 * answers 200, else the HTTP status or the error.
 */
public class ControlModelForYDTool {

    private static ControlModelForYDTool instance;

    public static synchronized ControlModelForYDTool getInstance() {
        if (instance == null) {
            instance = new ControlModelForYDTool();
        }
        return instance;
    }

    public void sdkInfoRequest(final String url, final String postData, final RequestCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The thread name "sdkInfoRequest" is what Screen.requestsRunning looks for to know a
        // request is still out.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postData.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    // Pre-set to the status so any non-200 answer fails with it, e.g. a 404 gives
                    // onFail("404"); a 201 fails too.
                    error = String.valueOf(status);
                    if (status == HttpURLConnection.HTTP_OK) {
                        body = read(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Any exception, a timeout included, replaces the status with the exception's
                    // text; disconnect is skipped on this path.
                    error = e.toString();
                }
                final String response = body;
                final String errorCode = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is decided by the body being non-null, so a 200 with an empty
                        // body still calls onSuccess("").
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        }, "sdkInfoRequest").start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop; chunks are joined before
        // decoding, so a multi-byte character split across reads stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
