/*
 * String-keyed bag of request parameters backed by a HashMap; every instance starts with
 * httpmethod set to GET, and RequestTask reads the method and URL from it.
 */
package com.galdarix.router.http;

import java.util.HashMap;

public class TaskParams {
    private HashMap params = null;

    public TaskParams() {
        this.params = new HashMap();
        // default use GET's method
        params.put("httpmethod", "GET");
    }

    public TaskParams(String key, Object value) {
        this();
        this.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {

        Object obj = params.get(key);
        if (obj != null) {
            try {
                // Only Integer values are returned; a String "5" or a Long fails the cast and the
                // default comes back.
                defaultValue = (Integer) obj;
            } catch (ClassCastException e) {

            }
        }
        return defaultValue;
    }

    public String getString(String key) {
        Object object = this.get(key);
        // Uses toString, so an Integer 8 reads as "8"; a missing key gives null.
        return object == null ? null : object.toString();
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }
}
