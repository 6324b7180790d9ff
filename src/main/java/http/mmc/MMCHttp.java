/*
 * Holds process-wide HTTP setup built around one shared OkHttpClient. A lazily initialised holder
 * configures the timeouts, SSL parameters and a logging interceptor exactly once. The static
 * helpers create OkGo GET and POST requests whose URLs first go through MMCHostManage host
 * replacement. cancelTag stops queued and running calls on the shared client that carry a matching
 * tag.
 */
package http.mmc;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.MMCHostManage;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import oms.mmc.util.LogUtil;

import ssl.SslConfig;

public final class MMCHttp {
    /**
     * This handler is bound to the main looper in the holder, so anything posted to it runs on the
     * UI thread.
     */
    public Handler handler;
    public Application application;
    public OkHttpClient okHttpClient;
    public HttpParams commonParams;
    public HttpHeaders commonHeaders;
    /**
     * Set to 0 in the holder.
     */
    public int retryCount;
    public CacheMode cacheMode;
    /**
     * Set to -1 in the holder, alongside CacheMode.NO_CACHE.
     */
    public long cacheTime;

    /**
     * The JVM runs this static block once, on the first access to InstanceHolder. The instance is
     * therefore built lazily and only once, with no explicit locking.
     */
    public static final class InstanceHolder {
        public static final MMCHttp instance;

        static {
            MMCHttp http = new MMCHttp();
            http.handler = new Handler(Looper.getMainLooper());
            http.retryCount = 0;
            http.cacheTime = -1L;
            http.cacheMode = CacheMode.NO_CACHE;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The read, write and connect timeouts are each 60000 ms, i.e. 60 seconds.
            builder.readTimeout(60000L, TimeUnit.MILLISECONDS);     //全局的读取超时时间
            builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);    //全局的写入超时时间
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);  //全局的连接超时时间
            // The socket factory and the trust manager come from the same SslConfig params object
            // and are installed together.
            SslConfig.SslParams sslSocketFactory = SslConfig.createParams();
            builder.sslSocketFactory(sslSocketFactory.socketFactory, sslSocketFactory.trustManager);
            builder.hostnameVerifier(SslConfig.hostnameVerifier);

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("MMCHttp");
            // LogUtil.enabled is read only once, when the client is built. It chooses BODY logging
            // (full request and response bodies) or NONE, and later changes to it do not affect
            // this client.
            if (LogUtil.enabled) {
                HttpLoggingInterceptor.Level printLevel = HttpLoggingInterceptor.Level.BODY;
                if (printLevel == null) {
                    throw new NullPointerException("level == null. Use Level.NONE instead.");
                }
                httpLoggingInterceptor.setPrintLevel(printLevel);
            } else {
                HttpLoggingInterceptor.Level printLevel = HttpLoggingInterceptor.Level.NONE;
                if (printLevel == null) {
                    throw new NullPointerException("level == null. Use Level.NONE instead.");
                }
                httpLoggingInterceptor.setPrintLevel(printLevel);
            }
            // Log records are emitted at the java.util.logging INFO level.
            httpLoggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(httpLoggingInterceptor);
            // The client is built before the instance is published, so any reader of instance sees
            // okHttpClient already set.
            http.okHttpClient = builder.build();
            instance = http;
        }
    }

    public static <T> GetRequest<T> getRequest(String url) {
        // The url is passed through replaceHost before the request is created; the response type T
        // is chosen by the caller.
        return new GetRequest<>(MMCHostManage.getInstance().replaceHost(url));
    }

    public static <T> PostRequest<T> postRequest(String url) {
        return new PostRequest<>(MMCHostManage.getInstance().replaceHost(url));
    }

    /**
     * Matching uses str.equals(tag), so str must be non-null, and a request without a tag never
     * matches.
     */
    public final void cancelTag(String str) {
        if (okHttpClient == null) {
            throw new NullPointerException("please call MMCHttp.getInstance().setOkHttpClient() first in application!");
        }
        // Queued calls are scanned first and then running calls. The dispatcher returns each list
        // as a snapshot, so cancelling inside a loop does not disturb the iteration.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (str.equals(call.request().tag())) {
                call.cancel();
            }
        }
        if (okHttpClient == null) {
            throw new NullPointerException("please call MMCHttp.getInstance().setOkHttpClient() first in application!");
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (str.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
