/*
 * Robolectric tests of the analytics log uploader against a local HTTP server. Records from the
 * app's event helpers wait in the uploader's pending list until the periodic flush task runs or
 * the tenth record arrives, and then go out as one batch. A refused upload must be saved in the
 * cache under "logStr" and sent ahead of the next records. Each test first points the log host at
 * the server and clears the log singletons.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.cache.DataPickCache;
import app.cache.DataPickPrefs;
import app.pay2.PayAnalytics;
import com.lzy.okgo.utils.MMCHostManage;
import oms.mmc.util.MmkvUtil;
import stubserver.ApiServer;
import stubserver.LogRoutes;
import track.InfoEvent;

/** LogUploader's batching and its handling of a failed upload (the records come from the app's own event classes). */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private LogUploader uploader;

    @Before
    public void pointLogHostAtServer() throws Exception {
        ApiServer.start();
        LogRoutes.install();
        LogRoutes.clear();
        // The stored host list maps the log domain to the local server's address, so uploads reach
        // LogRoutes instead of the network.
        MmkvUtil.mmkv.encode("mmc_sp_local_host_data_key", "{\"list\":[{\"forwardDomains\":[\"https://sdk-log.example\"],"
                + "\"targetDomain\":\"http://" + ApiServer.hostAndPort() + "\"}]}");
        MMCHostManage.instance = null;
        LogManager.instance = null;
        // A fresh log pool: threads another test's records left busy must not hold these up.
        LogExecutorHolder.instance = null;
        DataPickCache.instance = null;
        DataPickPrefs.instance = null;
        uploader = LogManager.getInstance().sender;
    }

    @Test
    public void failedUploadIsKeptAndSentWithTheNextBatch() throws Exception {
        PayAnalytics.trackClick("v1024_zhifu", "进入支付页面");
        awaitPending(1);
        // Arms the route to refuse one upload, so the flush below fails and the click record has
        // to be kept.
        LogRoutes.failUploads.set(1);
        new PeriodicFlushTask(uploader).run();
        String kept = "";
        // Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main looper on each
        // pass so work posted to it runs.
        for (int i = 0; i < 500 && kept.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            kept = DataPickCache.getInstance().preferences.getString("logStr", "");
        }
        assertTrue(kept, kept.contains("$Click"));
        assertEquals(0, LogRoutes.batches());

        new InfoEvent.Builder(LogType.INFO).build().send();
        awaitPending(1);
        new PeriodicFlushTask(uploader).run();
        // Two records in one batch, with the kept click first, show that the saved text was merged
        // ahead of the new info record.
        List<String> records = awaitRecords(2);
        JSONObject click = new JSONObject(records.get(0));
        assertEquals("$Click", click.getString("event_id"));
        assertEquals("支付模块", click.getJSONObject("attr").getString("$module"));
        assertEquals("进入支付页面", click.getJSONObject("attr").getString("v1024_zhifu"));
        JSONObject info = new JSONObject(records.get(1));
        assertEquals("info", info.getString("log_type"));
        assertEquals("ANDROID", info.getJSONObject("attr").getString("$sys"));
        assertEquals(1, LogRoutes.batches());
        ShadowLooper.idleMainLooper();
        // The default "x" would come back if the key were removed, so the expected "" means the
        // entry was emptied after the successful send.
        assertEquals("", DataPickCache.getInstance().preferences.getString("logStr", "x"));
    }

    @Test
    public void tenthRecordSendsTheBatchWithoutTheTimer() throws Exception {
        // Nine records stay below the batch size, so no batch may have gone out 200 ms later.
        for (int i = 0; i < 9; i++) PayAnalytics.trackClick("click" + i, "tag");
        awaitPending(9);
        Thread.sleep(200);
        assertEquals(0, LogRoutes.batches());
        PayAnalytics.trackClick("click9", "tag");
        assertEquals(10, awaitRecords(10).size());
        assertEquals(1, LogRoutes.batches());
        assertEquals(0, uploader.pending.size());
        ShadowLooper.idleMainLooper();
    }

    private static List<String> awaitRecords(int count) throws InterruptedException {
        for (int i = 0; i < 500 && LogRoutes.records().size() < count; i++) Thread.sleep(20);
        assertEquals(count, LogRoutes.records().size());
        return LogRoutes.records();
    }

    private void awaitPending(int count) throws InterruptedException {
        for (int i = 0; i < 500 && uploader.pending.size() < count; i++) Thread.sleep(20);
        assertTrue("queued " + uploader.pending.size(), uploader.pending.size() >= count);
    }
}
