package com.galdarix.router.activity;

/**
 * Mutable hour and minute pair. Both fields start at 0 until they are assigned.
 */
class PickerTime {

    int hour;
    int minute;
}
