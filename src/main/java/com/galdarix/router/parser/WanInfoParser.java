/*
 * Returns the text unchanged when it is exactly ok in any case; otherwise parses key=value lines
 * into an ordered list of pairs.
 */
package com.galdarix.router.parser;

import android.text.TextUtils;

public class WanInfoParser extends BaseParser {
    @Override
    protected Object parse(String string) {
        if (TextUtils.isEmpty(string)) return null;
        if (string.toLowerCase().equals("ok")) {
            return string;
        } else {
            return stringToList(string);
        }
    }
}
