package com.umeng.update;

/**
 * Stand-in for the update SDK's result listener: status 0 update, 1 no update, 3 time-out.
 */
public interface l {
    void a(int status, p info);
}
