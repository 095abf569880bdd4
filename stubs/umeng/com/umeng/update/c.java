package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the vendor's update-check service, which is not rebuilt and cannot be reached:
 * it keeps the listener and answers every check with "no update" (status 1, no info) on the
 * main looper.
 */
public class c {
    private static l listener;

    /** Back to the defaults: no listener. */
    public static void a() {
        listener = null;
    }

    /** Whether checks run on Wi-Fi only; the stand-in reaches no network, so it makes no difference. */
    public static void a(boolean onlyWifi) {
    }

    public static void a(l updateListener) {
        listener = updateListener;
    }

    /** Check asked for by the user. */
    public static void a(Context context) {
        answer();
    }

    /** Silent check. */
    public static void b(Context context) {
        answer();
    }

    private static void answer() {
        final l target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.a(1, null);
                }
            });
        }
    }
}
