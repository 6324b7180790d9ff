/*
 * Checks that two identical GET requests to a local stub server are answered from one network call
 * when they share a cache key, use IF_NONE_CACHE_REQUEST and carry an ExpiringRequestCache policy.
 * It then checks the boundary of cacheExpire directly.
 */
package order.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.CallResult;
import callback.HttpCallback;
import http.mmc.MMCHttp;
import stubserver.ApiServer;

/** I5: the request cache PayFragment gives its introducer-image request serves a second request without the network. */
@RunWith(RobolectricTestRunner.class)
public class ExpiringRequestCacheTest {
    /**
     * Counts how often the stub handler ran; an AtomicInteger, because the handler runs on the
     * server's thread while the test reads it.
     */
    private static final AtomicInteger served = new AtomicInteger();

    @Test
    public void secondRequestWithinADayComesFromTheCache() throws Exception {
        ApiServer.start();
        // Each hit answers with a new count, so a second network reply ({"n":2}) can be told from
        // a cached copy of the first ({"n":1}).
        ApiServer.register("/infra-test/pages", exchange -> ApiServer.send(exchange, 200, "{\"n\":" + served.incrementAndGet() + "}"));
        String url = "http://" + ApiServer.hostAndPort() + "/infra-test/pages";
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            GetRequest<String> request = MMCHttp.getRequest(url);
            // Both iterations use the same key, so the second request can find the entry the first
            // one stored.
            request.cacheKey("infra_test_pages");
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
            request.cacheTime(1000L);
            request.cachePolicy(new ExpiringRequestCache<>(request));
            request.execute(new HttpCallback() {
                @Override
                public void onSuccess(CallResult<String> result) {
                    answers.add(result.data);
                }
            });
            // Waits for answer number i+1: up to 500 rounds of 10 ms (about 5 s), idling the main
            // looper each round so that callbacks queued there can run.
            for (int t = 0; t < 500 && answers.size() <= i; t++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        }
        assertEquals(List.of("{\"n\":1}", "{\"n\":1}"), answers);
        assertEquals(1, served.get());

        ExpiringRequestCache<String> cache = new ExpiringRequestCache<>(MMCHttp.getRequest(url));
        // With the first two arguments at 0 and 1000, the entry still counts as fresh at
        // 86,400,000 in the third argument and expires one millisecond later.
        assertFalse(cache.cacheExpire(0L, 1000L, 86_400_000L));
        assertTrue(cache.cacheExpire(0L, 1000L, 86_400_001L));
    }
}
