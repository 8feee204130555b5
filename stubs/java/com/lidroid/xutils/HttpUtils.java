// Stand-in for xUtils 2 (com.lidroid.xutils), not served here: sends a form request with HttpURLConnection off the main thread and calls back on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    /** Successful GET answers by URL, kept for cacheExpiry ms: {expiry time, ResponseInfo}. */
    private static final Map<String, Object[]> GET_CACHE = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 15000;
    private long cacheExpiry = 60000;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** How long (ms) a GET answer is reused for the same URL. */
    public HttpUtils configCurrentHttpCacheExpiry(long cacheExpiry) {
        this.cacheExpiry = cacheExpiry;
        return this;
    }

    /** Sends the request on a background thread; the callback runs on the main thread. */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     RequestCallBack<String> callBack) {
        // Here send returns nothing, so a request cannot be cancelled through xUtils's
        // HttpHandler. The callback also gets only onSuccess or onFailure, never onStart or
        // onLoading.
        EXECUTOR.execute(() -> {
            try {
                ResponseInfo<String> info = method == HttpRequest.HttpMethod.GET ? cachedGet(url) : null;
                if (info == null) {
                    info = execute(method, url, params);
                }
                ResponseInfo<String> done = info;
                mainHandler.post(() -> callBack.onSuccess(done));
            } catch (HttpException e) {
                mainHandler.post(() -> callBack.onFailure(e, e.getMessage()));
            }
        });
    }

    private ResponseInfo<String> cachedGet(String url) {
        synchronized (GET_CACHE) {
            Object[] entry = GET_CACHE.get(url);
            if (entry != null && (Long) entry[0] > System.currentTimeMillis()) {
                @SuppressWarnings("unchecked")
                ResponseInfo<String> info = (ResponseInfo<String>) entry[1];
                return info;
            }
            GET_CACHE.remove(url);
            return null;
        }
    }

    private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] body = (params == null ? "" : params.toFormBody()).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                // This HttpException carries only the message, not the status code that xUtils's
                // HttpException exposes through getExceptionCode().
                throw new HttpException(code + " " + conn.getResponseMessage(), null);
            }
            String result;
            try (InputStream in = conn.getInputStream()) {
                result = new String(in.readAllBytes(), charsetOf(conn.getContentType()));
            }
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() == null) {
                    continue; // the status line
                }
                for (String value : e.getValue()) {
                    headers.add(new BasicHeader(e.getKey(), value));
                }
            }
            ResponseInfo<String> info = new ResponseInfo<>(headers.toArray(new Header[0]), result);
            if (method == HttpRequest.HttpMethod.GET && cacheExpiry > 0) {
                synchronized (GET_CACHE) {
                    GET_CACHE.put(url, new Object[]{System.currentTimeMillis() + cacheExpiry, info});
                }
            }
            return info;
        } catch (IOException | RuntimeException e) {
            throw new HttpException(e.toString(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}
