package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the vendor's usage-analytics SDK, which is not rebuilt: every call is accepted
 * and nothing is recorded or sent.
 */
public class f {
    /** Screen paused. */
    public static void a(Context context) {
    }

    /** Screen resumed. */
    public static void b(Context context) {
    }

    /** Session start. */
    public static void c(Context context) {
    }

    /** Named event. */
    public static void a(Context context, String name) {
    }
}
