/*
 * Installs itself as the default uncaught-exception handler when constructed, keeping the handler
 * it replaces. In debug mode (LogUtil.enabled) a crash is logged to Logcat and passed on to that
 * earlier handler. Otherwise it is reported to the analytics service, logged, and the process
 * kills itself. The context field must be set for reporting.
 */
package app.ui;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.lang.Thread.UncaughtExceptionHandler;

import oms.mmc.util.LogUtil;

public final class CrashHandler implements UncaughtExceptionHandler {
  public static CrashHandler instance = null;

  public Context   context;

  public final UncaughtExceptionHandler defaultHandler;

  public CrashHandler() {
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable ex) {
    if (ex != null) {
      if (!LogUtil.enabled) { // 不是Debug模式
        MobclickAgent.reportError(context, ex);
        LogUtil.logErrorWithCaller("程序异常退出", ex);
        ex.printStackTrace();
      } else {
        Log.e("MMCDebug", "程序异常退出", ex);
      }
    }

    if (LogUtil.enabled) { // 调试模式
      defaultHandler.uncaughtException(thread, ex);
    } else {
      MobclickAgent.onKillProcess(context);
      Process.killProcess(Process.myPid());
    }
  }

}
