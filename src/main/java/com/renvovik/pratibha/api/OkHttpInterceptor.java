/*
 * Logs one line before handing each call down the chain and one line after it, timing the span
 * around chain.proceed. A failed call is logged and the same IOException is rethrown, so callers
 * still see it. Logged bodies are capped at MAX_LOGGED_BODY bytes.
 */
package com.renvovik.pratibha.api;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Network interceptor that logs each request (method, URL, body) and its response (code, time,
 * body). Bodies are copied for the log, so the call itself sees them unchanged.
 */
public class OkHttpInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";
    private static final long MAX_LOGGED_BODY = 64 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "--> " + request.method() + " " + request.url() + requestBodyText(request.body()));

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + request.url() + ": " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;
        // peekBody copies at most 64 KiB of the response for the log and leaves the real body
        // unread for the caller.
        String body = response.body() != null ? response.peekBody(MAX_LOGGED_BODY).string() : "";
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms) " + body);
        return response;
    }

    private static String requestBodyText(RequestBody body) throws IOException {
        // One-shot and duplex bodies can be written only once, so reading them here would leave
        // nothing for the real request.
        if (body == null || body.isOneShot() || body.isDuplex()) {
            return "";
        }
        MediaType type = body.contentType();
        if (type != null && "multipart".equals(type.type())) {
            // Multipart bodies are summarised by their length; contentLength is -1 when the length
            // is unknown.
            return " (multipart, " + body.contentLength() + " bytes)";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // Falls back to UTF-8 when the content type names no charset.
        Charset charset = type != null ? type.charset(UTF8) : UTF8;
        long size = Math.min(buffer.size(), MAX_LOGGED_BODY);
        return " " + buffer.readString(size, charset);
    }
}
