/*
 * Base for parsers that turn a router's text reply into objects. parse(InputStream) reads the
 * whole stream into a string, skips work when the attached RequestTask is cancelled or the text is
 * empty, and hands the text to the subclass's parse(String). parseString does the same for text
 * already in hand. Subclasses build results with the line-based key=value helpers, and can report
 * a code and message that are read back through getCode and getMsg.
 */
package com.galdarix.router.parser;

import android.text.TextUtils;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
* @category 请求结果解析器的基类
*/

public abstract class BaseParser implements IParser {
    public static final String TAG = "BaseParser";

    /**
     * Optional task whose cancelled flag is checked before parsing; while it is null, parsing is
     * never skipped for cancellation.
     */
    private RequestTask mTask;
    /**
     * Stays "-1", with an empty message, unless a subclass calls setCode or setMsg during parse.
     */
    protected String code = "-1";
    protected String msg = "";

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object parse(InputStream inputStream) {
        Object obj = null;
        if (inputStream == null) {
            return obj;
        }
        // Any failure while reading or parsing, including exceptions thrown by the subclass, is
        // printed and turned into a null result. The finally block closes the stream on every
        // path, including the early returns.
        try {
            try {
                String str = HttpUtil.readString(inputStream);
                // Checked after the read, so a task cancelled during a slow download still yields
                // null rather than a parsed object.
                if (mTask != null && mTask.isCancelled()) {
                    return obj;
                }
                if (TextUtils.isEmpty(str)) {
                    return obj;
                }
                obj = parse(str);
                return obj;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    protected abstract Object parse(String str);

    @Override
    public Object parseString(String str) {
        Object obj = null;
        try {
            if ((mTask == null || !mTask.isCancelled()) && !TextUtils.isEmpty(str)) {
                obj = parse(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    protected void setCode(String code) {
        this.code = code;
    }

    protected void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestTask(RequestTask task) {
        mTask = task;
    }

    /**
     * Splits text into lines and splits each trimmed, non-empty line at "=" into a
     * BasicNameValuePair, keeping order and duplicates. Parts after a second "=" are dropped, so
     * "a=b=c" gives ("a","b"). "a=" gives ("a","") because split drops the trailing empty part.
     * Empty input returns null, not an empty list.
     */
    protected ArrayList stringToList(String str) {
        ArrayList list = null;
        if (!TextUtils.isEmpty(str)) {
            String[] strs = str.split("\n");
            if (null != strs && strs.length != 0) {
                list = new ArrayList();
                for (int i = 0; i < strs.length; i++) {
                    String element = strs[i].trim();
                    if (!TextUtils.isEmpty(element)) {
                        String[] items = element.split("=");
                        if (null != items && items.length != 0) {
                            if (items.length == 1) {
                                list.add(new BasicNameValuePair(items[0], ""));
                            } else {
                                list.add(new BasicNameValuePair(items[0], items[1]));
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Uses the same line and "=" rules as stringToList but fills a HashMap, so a repeated key
     * keeps its last value; "x=1\nx=2" maps x to "2".
     */
    protected Map stringToMap(String str) {
        Map map = null;
        if (!TextUtils.isEmpty(str)) {
            String[] strs = str.split("\n");
            if (null != strs && strs.length != 0) {
                map = new HashMap();
                for (int i = 0; i < strs.length; i++) {
                    String element = strs[i].trim();
                    if (!TextUtils.isEmpty(element)) {
                        String[] items = element.split("=");
                        if (null != items && items.length != 0) {
                            if (items.length == 1) {
                                map.put(items[0], "");
                            } else {
                                map.put(items[0], items[1]);
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

}
