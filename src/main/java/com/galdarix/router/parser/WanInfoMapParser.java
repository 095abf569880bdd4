/*
 * Parses a reply into a key/value map, except that replies beginning with ok, doreboot or
 * rebooting are returned as their lowercased, trimmed text.
 */
package com.galdarix.router.parser;

import android.text.TextUtils;

public class WanInfoMapParser extends BaseParser {
    @Override
    public Object parse(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (string.toLowerCase().startsWith("ok") || string.toLowerCase().trim().startsWith("doreboot")
                    || string.toLowerCase().trim().startsWith("rebooting")) {
                return string.toLowerCase().trim();
            }
            return stringToMap(string);
        }
        return null;
    }
}
