/*
 * Application-wide lifecycle callbacks that feed automatic tracking events into LogManager.
 * Creating an activity that implements LogPickLifecycleObserver submits a flush task, starts log
 * collection on it, and usually queues "$StartApp". Every activity start begins a timer keyed by
 * class name plus toString. The matching stop queues a "$Scan" event under that key. Destroying an
 * observer activity clears the timers, queues "$EndApp", then flushes and stops the uploader.
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.lamandys.liba_datapick.compent.LogPickLifecycleObserver;
import com.velviria.lamandys.liba_datapick.enums.LogType;

import java.util.HashMap;

import org.json.JSONObject;

import analytics.LogExecutorHolder;
import analytics.LogFlushTask;
import analytics.LogManager;
import analytics.LogUploader;
import analytics.util.ActivityTitleResolver;
import app.cache.DataPickPrefs;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof LogPickLifecycleObserver) {
            LogManager logManager = LogManager.getInstance();
            // Called for its effect only, with the result discarded, before the static executor
            // field is read.
            LogExecutorHolder.getInstance();
            LogFlushTask flushTask = new LogFlushTask(logManager);
            // A failed submission is printed and creation carries on regardless.
            try {
                LogExecutorHolder.executor.execute(flushTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((LogPickLifecycleObserver) activity).startAppLogPick();
            // A missing app_id defaults to "", so "$StartApp" is skipped only when the stored id
            // is exactly "O01".
            if (!"O01".equals(DataPickPrefs.getInstance().preferences.getString("app_id", ""))) {
                JSONObject properties = new JSONObject();
                LogManager startManager = LogManager.getInstance();
                try {
                    startManager.enqueueLog(null, LogType.TRACK, "$StartApp", properties, "auto_track");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The key joins the simple class name with toString. For an activity that does not
        // override toString, this includes its identity hash, so two instances of one class get
        // separate timers.
        String timerKey = activity.getClass().getSimpleName() + activity.toString();
        LogManager.getInstance().startTimer(timerKey);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            String activityTitle = ActivityTitleResolver.getTitle(activity);
            String timerKey = activity.getClass().getSimpleName() + activity.toString();
            HashMap pendingTimers = LogManager.getInstance().pendingTimers;
            // A non-empty value stored under this key in pendingTimers replaces the resolved
            // title.
            if (pendingTimers.containsKey(timerKey)) {
                String cs = (String) pendingTimers.get(timerKey);
                if (!TextUtils.isEmpty(cs)) {
                    activityTitle = cs;
                }
            }
            timerKey = activity.getClass().getSimpleName() + activity.toString();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$title", activityTitle);
            jsonObject.put("$screen_name", activity.getClass().getCanonicalName());
            JSONObject properties = jsonObject;
            String extra = jsonObject.toString();
            LogManager logManager = LogManager.getInstance();
            try {
                // Unlike "$StartApp" and "$EndApp", this event passes the same key that
                // onActivityStarted timed.
                logManager.enqueueLog(timerKey, LogType.TRACK, "$Scan", properties, "auto_track");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Errors such as a JSONException or a failure in title resolution are printed, never
            // thrown back to the framework.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof LogPickLifecycleObserver) {
            // Timers are cleared before "$EndApp" is queued, so no pending title survives into the
            // next session.
            LogManager.getInstance().pendingTimers.clear();
            JSONObject properties = new JSONObject();
            LogManager logManager = LogManager.getInstance();
            try {
                logManager.enqueueLog(null, LogType.TRACK, "$EndApp", properties, "auto_track");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The uploader is read again before each use and null-checked each time; flush(false)
            // runs before stopScheduler.
            LogUploader uploader = LogManager.getInstance().sender;
            if (uploader != null) {
                uploader.flush(false);
            }
            uploader = LogManager.getInstance().sender;
            if (uploader != null) {
                uploader.stopScheduler();
            }
        }
    }
}
