// Stand-in for OkGo (com.lzy.okgo 3.x, not served): logs each request and response at the chosen level.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;
    private final Logger logger;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url()
                + (printLevel == Level.BASIC ? "" : "\n" + request.headers()));
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        StringBuilder log = new StringBuilder("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (printLevel != Level.BASIC) {
            log.append('\n').append(response.headers());
        }
        // At BODY, only the response body is logged, peeked up to 1 MiB; OkGo's interceptor also
        // logs a plain-text request body.
        if (printLevel == Level.BODY && response.body() != null) {
            ResponseBody peek = response.peekBody(1024L * 1024L);
            log.append('\n').append(peek.string());
        }
        logger.log(colorLevel, log.toString());
        return response;
    }
}
