/*
 * Holds process-wide state: static handles to the application context, resources and display
 * metrics, which are filled when the application is created, and a stack of live activities.
 * Activities push themselves when created and remove themselves when destroyed, so the top of the
 * stack is the newest screen still alive. The finish and exit helpers walk this stack to close
 * screens.
 */
package com.galdarix.router;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Process;
import android.util.DisplayMetrics;

import com.galdarix.router.util.DisplayUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class RouterApplication extends Application
{
    public static Context appContext;
    public static Resources resources;
    public static DisplayMetrics displayMetrics;
    private static Stack activityStack = new Stack();

    public static Activity getTopActivity() {
        return activityStack != null && !activityStack.empty() ? (Activity)activityStack.peek() : null;
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * an empty string when that list is null or empty, or when no entry matches.
     */
    private String getProcessName(final Context context) {
        final int processId = Process.myPid();
        final ActivityManager m = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = m.getRunningAppProcesses();

        if(processes != null && !processes.isEmpty()) {
            for(ActivityManager.RunningAppProcessInfo p : processes) {
                if(p.pid == processId) {
                    return p.processName;
                }
            }
        }

        return "";
    }

    public static void pushActivity(Activity activity) {
        if (activityStack==null) {
            activityStack = new Stack();
        }
        activityStack.push(activity);
    }

    public static void finishAllActivities() {
        if (activityStack!=null) {
            int count=activityStack.size();
            for (int i=0;i<count;i++) {
                Activity act=(Activity)activityStack.get(i);
                act.finish();
            }
            activityStack.removeAllElements();
        }
    }

    public static void removeActivity(Activity activity) {
        if (activityStack!=null) {
            activityStack.remove(activity);
        }
    }

    public static void finishMainActivities() {
        if (activityStack!=null) {
            int i=0;
            // The index advances only when nothing is removed, because a removal shifts later
            // items down. With [Main, Login, Main], index 0 removes Main and stays at 0, Login
            // moves it to 1, and then the last Main is removed.
            while (i<activityStack.size()) {
                Activity act=(Activity)activityStack.get(i);
                if (act instanceof com.galdarix.router.activity.MainActivity) {
                    activityStack.remove(act);
                    act.finish();
                } else {
                    i++;
                }
            }
        }
    }

    public static void exitApp() {
        finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void checkRemoteProcess() {
        String name = getProcessName(this);

        if(name.contains(":remote")) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set first so that code reading the statics, such as the list adapter's string
        // loading, finds them filled.
        appContext = this;
        resources = getResources();
        displayMetrics = DisplayUtil.getDisplayMetrics(this);

        checkRemoteProcess();
    }

}
