/*
 * Checks both halves of crash reporting against the recording MobclickAgent. The default
 * uncaught-exception handler records the error and a process kill. The crash log reporter then
 * turns a log file written through LogUtil into one report with the package name, a device-info
 * section and the stored trace, and deletes the file. Both halves share the records list, so it is
 * cleared before each one.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import app.support.CrashLogReporter;
import oms.mmc.util.LogUtil;

/** The application's crash handler reports an uncaught exception; the crash log reporter reports stored logs. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsReportedAndStoredLogsAreSent() {
        Application app = RuntimeEnvironment.getApplication();
        MobclickAgent.records.clear();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.instance, handler);
        assertFalse(LogUtil.enabled); // not the debug certificate
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(MobclickAgent.records.contains("error java.lang.IllegalStateException: boom"));
        assertTrue(MobclickAgent.records.contains("killProcess"));
        // Robolectric's ShadowProcess only records the kill, so the test keeps running after it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        MobclickAgent.records.clear();
        LogUtil.writeToFile("crash.log", "java.lang.IllegalStateException: stored");
        File log = new File(LogUtil.logDir, "crash.log");
        assertTrue(log.exists());
        new CrashLogReporter(app).run();
        // One record for the one stored file; the message passed to the next assertion prints the
        // whole report if the package line is missing.
        assertEquals(1, MobclickAgent.records.size());
        String report = MobclickAgent.records.get(0);
        assertTrue(report, report.contains("应用程序包名:" + app.getPackageName()));
        assertTrue(report.contains("----- 设备信息 ----"));
        assertTrue(report.contains("java.lang.IllegalStateException: stored"));
        // The reporter removes the file after sending, so the same log is not read from disk
        // again.
        assertFalse(log.exists());
    }
}
