/*
 * request and post only shape the URL or the form body, then both hand off to send. send runs the
 * call on the shared thread pool and posts one Runnable to the main looper, which calls success,
 * or error when it is not null. The token is read from Variable at the moment request is called.
 * The singleton keeps no per-request state, so calls may overlap.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.variable.Variable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET and form POST off the main thread; the reply text, or the failure, is delivered on the main
 * thread. A reply with an HTTP error status is a failure. The error listener may be null. While a
 * user is signed in, a GET that carries no access_token is sent with the user's.
 */
public class DataRequestUtil {
    private static DataRequestUtil mInstance;
    /**
     * Static and cached: each concurrent request gets its own thread, and idle threads are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * context is not used; the first call creates the single instance.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataRequestUtil();
        }
        return mInstance;
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN) && !url.contains("access_token=")) {
            url += (url.contains("?") ? "&" : "?") + "access_token=" + URLEncoder.encode(Variable.SETTING_USER_TOKEN);
        }
        send(url, null, success, error);
    }

    public void post(String url, SuccessResponseListener success, ErrorResponseListener error, Map<String, ?> params) {
        StringBuilder body = new StringBuilder();
        // params must not be null. {a=1, b=null} yields a=1&b=, in the map's iteration order; an
        // empty map still sends a POST, with an empty body.
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey())).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
        send(url, body.toString(), success, error);
    }

    private void send(final String url, final String body, final SuccessResponseListener success, final ErrorResponseListener error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String failure = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    // A null body means GET, the connection's default method.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // For 4xx and 5xx the body is not read, and a 404 reports "HTTP 404".
                    if (code >= 400) {
                        failure = "HTTP " + code;
                    } else {
                        result = read(conn.getInputStream());
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // An exception without a message still counts as a failure, since "" is not
                    // null.
                    failure = e.getMessage() == null ? "" : e.getMessage();
                }
                // Final copies so the main-thread Runnable can capture them.
                final String ok = result;
                final String fail = failure;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fail == null) {
                            // success must not be null; it gets the whole body text.
                            success.successResponse(ok);
                        } else if (error != null) {
                            error.errorResponse(fail);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads to the end of the stream and decodes every byte as UTF-8, whatever charset the
        // reply names.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
