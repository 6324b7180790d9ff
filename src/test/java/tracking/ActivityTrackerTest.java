/*
 * Drives H5MainActivity through its lifecycle and checks the log records that reach a local stub
 * server, together with events still queued in the uploader. The @Before step points the log host
 * at the stub and clears the singletons, so each test builds them again from the new setting. The
 * helpers poll both the records the server received and the uploader's pending list, because an
 * event may either leave in a batch or wait there for the next one.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import analytics.LogExecutorHolder;
import analytics.LogManager;
import analytics.LogUploader;
import app.cache.DataPickCache;
import app.cache.DataPickPrefs;
import com.lzy.okgo.utils.MMCHostManage;
import oms.mmc.h5lib.ui.H5MainActivity;
import oms.mmc.util.MmkvUtil;
import stubserver.ApiServer;
import stubserver.LogRoutes;

/**
 * I4: the tracker MMCApplication registers logs the main screen's start, visit and end, and the log endpoint
 * (the stand-in server, reached through the host setting) receives them, with the batch a failed upload left behind.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Before
    public void pointLogHostAtServer() throws Exception {
        // Starts the stub server, adds the log routes and empties the records, so earlier tests
        // leave nothing behind.
        ApiServer.start();
        LogRoutes.install();
        LogRoutes.clear();
        // The host setting maps the forward domain to the stub server's address, so uploads meant
        // for the log domain reach this process.
        MmkvUtil.mmkv.encode("mmc_sp_local_host_data_key", "{\"list\":[{\"forwardDomains\":[\"https://sdk-log.example\"],"
                + "\"targetDomain\":\"http://" + ApiServer.hostAndPort() + "\"}]}");
        // Clearing these instances makes the next getInstance build fresh ones that read the host
        // setting written just above. This has to happen before the activity is built.
        MMCHostManage.instance = null;
        LogManager.instance = null;
        // A fresh log pool: threads another test's records left busy must not hold these up.
        LogExecutorHolder.instance = null;
        DataPickCache.instance = null;
        DataPickPrefs.instance = null;
    }

    @Test
    public void mainScreenLogsStartScanAndEndApp() throws Exception {
        // Seeds a batch as a failed upload leaves it: one JSON record per line under "logStr".
        DataPickCache.getInstance().preferences.edit().putString("logStr", "{\"event_id\":\"left from last run\"}\n").commit();

        // setup() runs create, start and resume, which is where $StartApp is expected to be
        // logged.
        ActivityController<H5MainActivity> controller = Robolectric.buildActivity(H5MainActivity.class).setup();
        LogUploader uploader = LogManager.getInstance().sender;
        // The left-over batch goes first; $StartApp may leave with it or wait for the next batch.
        awaitSentOrQueued(uploader, 2);
        // Record 0 has to be the seeded batch, which shows that the left-over batch is sent first.
        assertEquals("left from last run", new JSONObject(LogRoutes.records().get(0)).getString("event_id"));

        // Moves the clock on 1.5 s, so that the visit measured at pause comes out near 1.5 s.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        controller.pause().stop();
        // Three is the seeded record, $StartApp and $Scan, counted whether sent or still queued.
        awaitSentOrQueued(uploader, 3);
        controller.destroy();

        // Records 1 and 2 are read below, so all three must have been sent, not just queued.
        List<String> records = awaitRecords(3);
        JSONObject start = new JSONObject(records.get(1));
        JSONObject scan = new JSONObject(records.get(2));
        assertEquals("$StartApp", start.getString("event_id"));
        assertEquals("track", start.getString("log_type"));
        assertEquals("$Scan", scan.getString("event_id"));
        // Allows 0.1 s either side of the 1.5 s the clock was advanced.
        assertEquals(1.5, Double.parseDouble(scan.getJSONObject("attr").getString("$scan_time")), 0.1);
        assertEquals(H5MainActivity.class.getCanonicalName(), scan.getJSONObject("attr").getString("$screen_name"));
        // $EndApp is built after the last batch left; it waits in the queue for the next one, unless a flush
        // takes it along.
        boolean endApp = false;
        // Polls for up to about 10 s (500 rounds of 20 ms), accepting $EndApp either as the fourth
        // record sent or as the first one pending.
        for (int i = 0; i < 500 && !endApp; i++) {
            endApp = LogRoutes.records().size() > 3 && LogRoutes.records().get(3).contains("$EndApp")
                    || !uploader.pending.isEmpty() && "$EndApp".equals(uploader.pending.get(0).getString("event_id"));
            if (!endApp) Thread.sleep(20);
        }
        assertTrue(endApp);
        // Runs what is left on the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appIdO01SkipsStartAppButKeepsVisits() throws Exception {
        // With app_id "O01" stored, no $StartApp is expected, but the visit is still logged.
        DataPickPrefs.getInstance().preferences.edit().putString("app_id", "O01").commit();
        ActivityController<H5MainActivity> controller = Robolectric.buildActivity(H5MainActivity.class).setup();
        LogUploader uploader = LogManager.getInstance().sender;
        controller.pause().stop();
        awaitPending(uploader, 1);
        // The wait gives a late $StartApp time to show up. The check then requires that exactly
        // one record, the $Scan, is queued.
        Thread.sleep(200);
        assertEquals(1, uploader.pending.size());
        assertEquals("$Scan", uploader.pending.get(0).getString("event_id"));
        assertEquals("O01", uploader.pending.get(0).getString("app_id"));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to about 10 s and fails with the number of records sent so far.
     */
    static List<String> awaitRecords(int count) throws InterruptedException {
        for (int i = 0; i < 500 && LogRoutes.records().size() < count; i++) Thread.sleep(20);
        assertTrue("sent " + LogRoutes.records().size(), LogRoutes.records().size() >= count);
        return LogRoutes.records();
    }

    static void awaitSentOrQueued(LogUploader uploader, int count) throws InterruptedException {
        // Waits until at least one record has been sent and the sent plus queued records reach
        // count. For example, with count 2, one sent and one pending is enough.
        for (int i = 0; i < 500 && (LogRoutes.records().isEmpty() || LogRoutes.records().size() + uploader.pending.size() < count); i++) Thread.sleep(20);
        assertTrue(LogRoutes.records().size() >= 1);
        assertTrue(LogRoutes.records().size() + uploader.pending.size() >= count);
    }

    static void awaitPending(LogUploader uploader, int count) throws InterruptedException {
        // Polls up to about 10 s for count queued records and fails with the number queued.
        for (int i = 0; i < 500 && uploader.pending.size() < count; i++) Thread.sleep(20);
        assertTrue("queued " + uploader.pending.size(), uploader.pending.size() >= count);
    }
}
