package com.galdarix.router.activity;

/**
 * Mutable hour and minute pair that the picker listeners update in place. Both fields start at 0
 * until they are assigned.
 */
class PickedTime {

    int hour;
    int minute;
}
