package com.umeng.update;

/**
 * Stand-in for the update SDK's update information; the stand-in service never offers one.
 */
public class p {
}
