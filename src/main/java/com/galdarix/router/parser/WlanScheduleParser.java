/*
 * Reads a wireless schedule from the map form of a reply into a ScheduleSettings. The object is
 * returned with its defaults whenever the entry is missing or malformed, or the reply is not a
 * map.
 */
package com.galdarix.router.parser;

import com.galdarix.router.model.ScheduleSettings;
import com.galdarix.router.util.ParseUtil;

import java.util.Map;

public class WlanScheduleParser extends WanInfoMapParser {
    @Override
    public Object parse(String str) {
        ScheduleSettings result = new ScheduleSettings();
        Object retObj = super.parse(str);
        if (retObj instanceof Map) {
            String entry = (String) ((Map) retObj).get("wlanSch_getentry_1");
            if (entry != null && entry.startsWith("wlanSchedule")) {
                // Only an entry that splits into exactly seven dash-separated parts is used. For
                // example, wlanSchedule-1-0-5-0-480-1320 gives enabled true, weekdaysOnly false,
                // allDays false, start 480 and end 1320.
                String[] items = entry.split("\\-");// wlanSchedule-0-1-0-0-0-0
                if (items != null && items.length == 7) {
                    result.enabled = (ParseUtil.parseLeadingInt(items[1], 0) == 1);
                    result.weekdaysOnly = (ParseUtil.parseLeadingInt(items[2], 0) == 1);
                    int[] days = new int[7];
                    int dayMask = ParseUtil.parseLeadingInt(items[3], 1);
                    // Bit i of the mask becomes days[i], so a mask of 5 (binary 101) gives
                    // {1,0,1,0,0,0,0}.
                    for (int i = 0; i < 7; i++) {
                        days[i] = (dayMask >> i) & 0x01;
                    }
                    result.dayValues = days;
                    result.allDays = (ParseUtil.parseLeadingInt(items[4], 1) == 1);
                    result.startMinutes = ParseUtil.parseLeadingInt(items[5], 0);
                    result.endMinutes = ParseUtil.parseLeadingInt(items[6], 0);
                }
            }
        }
        return result;
    }
}
