package http.mmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.utils.MMCHostManage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.net.CallResult;
import callback.HttpCallback;
import oms.mmc.util.MmkvUtil;
import stubserver.ApiServer;

/** I1: MMCHttp's GET and POST reach the local server through the host list, with the common params and headers. */
@RunWith(RobolectricTestRunner.class)
public class MMCHttpTest {
    /**
     * Static latches used only by the cancel test. slowArrived opens when the slow request reaches
     * the server; release lets its handler answer, after at most 5 seconds.
     */
    private static final CountDownLatch release = new CountDownLatch(1);
    private static final CountDownLatch slowArrived = new CountDownLatch(1);
    /**
     * Shared instance, so its common params and headers are saved before the test changes them and
     * put back afterwards.
     */
    private final MMCHttp http = MMCHttp.InstanceHolder.instance;
    private HttpParams savedParams;
    private HttpHeaders savedHeaders;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        ApiServer.register("/infra-test/echo", exchange -> {
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", exchange.getRequestMethod());
                // Query and body params are merged into one object, so GET and POST can be checked
                // the same way.
                echo.put("params", new JSONObject(ApiServer.params(exchange, ApiServer.readBody(exchange))));
                echo.put("app", exchange.getRequestHeaders().getFirst("X-App"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ApiServer.send(exchange, 200, echo.toString());
        });
        ApiServer.register("/infra-test/slow", exchange -> {
            slowArrived.countDown();
            try {
                // The wait is bounded, so the handler still answers if the test never releases it.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ApiServer.send(exchange, 200, "{}");
        });
        // The forwarded domain is what the tests call; the target is the local server's host and
        // port.
        MmkvUtil.mmkv.encode("mmc_sp_local_host_data_key", "{\"list\":[{\"forwardDomains\":[\"https://api.infra.example\"],"
                + "\"targetDomain\":\"http://" + ApiServer.hostAndPort() + "\"}]}");
        // Cleared so the host list written just above is the one in use.
        MMCHostManage.instance = null;
        savedParams = http.commonParams;
        savedHeaders = http.commonHeaders;
        // Fresh objects, so the channel param and X-App header are the only common values in play.
        http.commonParams = new HttpParams();
        http.commonParams.put("channel", "test");
        http.commonHeaders = new HttpHeaders();
        http.commonHeaders.put("X-App", "h5");
    }

    @After
    public void tearDown() {
        http.commonParams = savedParams;
        http.commonHeaders = savedHeaders;
    }

    @Test
    public void getAndPostReachServerWithCommonParamsAndHeaders() throws Exception {
        String[] answers = new String[2];
        // Both requests are started before any wait, so they run at the same time.
        MMCHttp.<String>getRequest("https://api.infra.example/infra-test/echo").params("q", "1").execute(new HttpCallback() {
            @Override
            public void onSuccess(CallResult<String> result) {
                answers[0] = result.data;
            }
        });
        MMCHttp.<String>postRequest("https://api.infra.example/infra-test/echo").params("name", "张三").execute(new HttpCallback() {
            @Override
            public void onSuccess(CallResult<String> result) {
                answers[1] = result.data;
            }
        });
        // Polls up to 500 times, with a 10 ms sleep and a main looper idle each time, about 5
        // seconds in all. The callbacks are delivered on the main looper.
        for (int i = 0; i < 500 && (answers[0] == null || answers[1] == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        JSONObject get = new JSONObject(answers[0]);
        assertEquals("GET", get.getString("method"));
        assertEquals("1", get.getJSONObject("params").getString("q"));
        // The common channel param shows up next to the request's own param for both GET and POST.
        assertEquals("test", get.getJSONObject("params").getString("channel"));
        assertEquals("h5", get.getString("app"));
        JSONObject post = new JSONObject(answers[1]);
        assertEquals("POST", post.getString("method"));
        assertEquals("张三", post.getJSONObject("params").getString("name"));
        assertEquals("test", post.getJSONObject("params").getString("channel"));
        assertEquals("h5", post.getString("app"));
    }

    @Test
    public void requestCancelledByTagNeverCallsBack() throws Exception {
        String[] heard = new String[1];
        MMCHttp.<String>getRequest("https://api.infra.example/infra-test/slow").tag("page").execute(new HttpCallback() {
            @Override
            public void onSuccess(CallResult<String> result) {
                heard[0] = "success";
            }

            @Override
            public void onError(CallResult<String> result) {
                heard[0] = "error";
            }

            @Override
            public void onFinish() {
                heard[0] = "finish";
            }
        });
        // The test waits until the request is in the server's handler, so the cancel hits a call
        // that is in flight.
        assertTrue(slowArrived.await(5, TimeUnit.SECONDS));
        http.cancelTag("page");
        // Releasing after the cancel makes the server answer, so the test checks that the answer
        // is dropped, not that none came.
        release.countDown();
        // The sleep and idle give a delivered answer time to reach the callbacks. None of the
        // three, not even onFinish, may have fired.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(heard[0]);
    }
}
