package com.galdarix.router.activity;

/**
 * Mutable hour and minute that the picker listeners update in place.
 */
class PickedTime {

    int hour;
    int minute;
}
