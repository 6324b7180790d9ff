/*
 * Starts the local stub server with four routes (an echo that answers with the request method, its
 * parsed parameters and its X-Token header as JSON, a 400 carrying a JSON error body, a 502
 * carrying an HTML body, and a slow route held back by a latch), then drives a freshly built
 * VolleyHttpClient against them. Listener callbacks arrive only when the Robolectric main looper
 * is idled, so every wait here alternates idling that looper with sleeping or joining. Recorder
 * keeps the callback order, the payload and the error message so each test can assert on them
 * after the fact.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.http.response.MultipartRequest;
import asynctask.AsyncTaskError;
import stubserver.ApiServer;

/** I2: the Volley client sends string, JSON and blocking requests to the local server and reports errors and cancels. */
@RunWith(RobolectricTestRunner.class)
public class VolleyHttpClientTest {
    /**
     * Both latches are static and count down only once; slowArrived tells the test that the slow
     * handler has been entered, and release lets that handler answer, though it waits at most five
     * seconds.
     */
    private static final CountDownLatch slowArrived = new CountDownLatch(1);
    private static final CountDownLatch release = new CountDownLatch(1);
    private VolleyHttpClient client;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Volley's BaseHttpStack names the org.apache.http classes Android carries; on the JVM they come from
        // org.apache.httpcomponents:httpclient (test scope).
        ApiServer.start();
        // The echo handler reads the body before it builds "params", so POST form fields and GET
        // query fields both end up in the same place; checked JSON exceptions are wrapped so the
        // lambda can rethrow them.
        ApiServer.register("/infra-test/volley/echo", exchange -> {
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", exchange.getRequestMethod());
                echo.put("params", new JSONObject(ApiServer.params(exchange, ApiServer.readBody(exchange))));
                echo.put("token", exchange.getRequestHeaders().getFirst("X-Token"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ApiServer.send(exchange, 200, echo.toString());
        });
        ApiServer.register("/infra-test/volley/refused", exchange -> ApiServer.send(exchange, 400, "{\"code\":4001,\"msg\":\"验证码错误\"}"));
        // The 502 route writes raw HTML with an explicit length and closes the body itself, which
        // gives the client an error whose body is not JSON.
        ApiServer.register("/infra-test/volley/broken", exchange -> {
            byte[] html = "<html>bad gateway</html>".getBytes();
            exchange.sendResponseHeaders(502, html.length);
            exchange.getResponseBody().write(html);
            exchange.getResponseBody().close();
        });
        ApiServer.register("/infra-test/volley/slow", exchange -> {
            // The count-down comes before the blocking wait, so the test knows the request is in
            // flight before it cancels it.
            slowArrived.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ApiServer.send(exchange, 200, "{}");
        });
        base = "http://" + ApiServer.hostAndPort() + "/infra-test/volley/";
        // Clearing the static instance makes getInstance build a new client against this test's
        // application.
        VolleyHttpClient.instance = null;
        client = VolleyHttpClient.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stringJsonAndBlockingRequestsReachTheServer() throws Exception {
        HttpRequest get = request("echo");
        get.builder.addParam(1, "page");
        get.builder.headers.put("X-Token", "t1");
        Recorder<String> strings = new Recorder<>();
        client.request(get, strings);

        HttpRequest post = request("echo");
        post.builder.method = Request.Method.POST;
        post.builder.addParam("张三", "name");
        Recorder<JSONObject> json = new Recorder<>();
        client.jsonObjectRequest(post, json, "page");

        String[] blocking = new String[1];
        // syncRequest blocks the thread that calls it, so it runs on its own thread; the
        // one-element array carries the result out of the lambda.
        Thread caller = new Thread(() -> blocking[0] = client.syncRequest(request("echo"), null));
        caller.start();
        strings.await();
        json.await();
        // The loop runs up to 500 rounds of 10 ms idling plus a 10 ms join, which is about ten
        // seconds at most, and it stops as soon as the blocking caller has finished.
        for (int i = 0; i < 500 && caller.isAlive(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            caller.join(10);
        }

        // For a string request the listener sees onResponse, then onSuccess, then onFinish, in
        // that order.
        assertEquals(List.of("response", "success", "finish"), strings.events);
        JSONObject getEcho = new JSONObject(strings.data);
        assertEquals("GET", getEcho.getString("method"));
        assertEquals("1", getEcho.getJSONObject("params").getString("page"));
        assertEquals("t1", getEcho.getString("token"));
        assertEquals("POST", json.data.getString("method"));
        assertEquals("张三", json.data.getJSONObject("params").getString("name"));
        assertEquals("GET", new JSONObject(blocking[0]).getString("method"));
    }

    @Test
    public void errorsCarryTheServerMessageOrTheFallback() throws Exception {
        Recorder<String> refused = new Recorder<>();
        client.request(request("refused"), refused);
        Recorder<String> broken = new Recorder<>();
        client.request(request("broken"), broken);
        refused.await();
        broken.await();
        // A 400 reaches onError and then onFinish with no success; its message is the msg field of
        // the JSON body, while the HTML 502 body yields the client's fixed fallback text instead.
        assertEquals(List.of("error", "finish"), refused.events);
        assertEquals("验证码错误", refused.error);
        assertEquals("網絡異常,請稍後重試!", broken.error);
    }

    @Test
    public void cancelledRequestIsNotDelivered() throws Exception {
        Recorder<String> slow = new Recorder<>();
        // The "screen" tag is what cancelRequest uses below to find and drop this request.
        client.request(request("slow"), slow, "screen");
        assertTrue(slowArrived.await(5, TimeUnit.SECONDS));
        // The cancel happens while the server is still holding the request; the release that
        // follows lets the server send its answer to a request that is already cancelled.
        client.cancelRequest("screen");
        release.countDown();
        // The sleep and the idle give a late response the chance to be delivered; the test passes
        // if no callbacks arrive at all, or if some arrive but none of them is success.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(slow.events.toString(), slow.events.isEmpty() || !slow.events.contains("success"));
    }

    @Test
    public void getParamsJoinTheQueryTheUrlAlreadyHas() throws Exception {
        // The URL already carries a query string, so the added params must be appended to it. The
        // name value holds a space, an ampersand and an equals sign, so the check that "x" is
        // absent shows the value was encoded rather than split into an extra parameter.
        HttpRequest get = request("echo?from=app");
        get.builder.addParam(1, "page");
        get.builder.addParam("張 三&x=1", "name");
        Recorder<String> strings = new Recorder<>();
        client.request(get, strings);
        strings.await();
        JSONObject params = new JSONObject(strings.data).getJSONObject("params");
        assertEquals("app", params.getString("from"));
        assertEquals("1", params.getString("page"));
        assertEquals("張 三&x=1", params.getString("name"));
        assertFalse(params.has("x"));
    }

    @Test
    public void uploadBodyEndsTheFileRightBeforeTheClosingBoundary() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), "abc".getBytes());
        // Only the multipart body is built here; nothing is sent. The check is that the file's
        // bytes are followed directly by CRLF and the closing boundary, with "--" after it.
        MultipartRequest upload = new MultipartRequest(request("echo"), Collections.singletonMap("file", file.getPath()), new Recorder<String>());
        String body = new String(upload.getBody(), "UTF-8");
        assertTrue(body, body.endsWith("\r\n\r\nabc\r\n--" + upload.boundary + "--\r\n"));
    }

    /**
     * Each request starts with a builder pointed at base plus path; callers then add params,
     * headers or a method.
     */
    private HttpRequest request(String path) {
        HttpRequest request = new HttpRequest();
        request.builder = new HttpRequest.Builder(base + path);
        return request;
    }

    /**
     * Records callback names in the order they arrive, together with the last success payload and
     * the last error message.
     */
    private static final class Recorder<T> implements HttpListener<T> {
        final List<String> events = new ArrayList<>();
        T data;
        String error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            events.add("success");
        }

        @Override
        public void onError(AsyncTaskError error) {
            this.error = error.message;
            events.add("error");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onResponse(HttpResponse httpResponse) {
            events.add("response");
        }

        void await() {
            // Polls up to 500 times, idling the main looper for 10 ms and sleeping 10 ms on each
            // pass, until onFinish has been recorded; it fails the test if that never happens.
            for (int i = 0; i < 500 && !events.contains("finish"); i++) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue(events.contains("finish"));
        }
    }
}
