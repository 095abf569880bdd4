/*
 * Contract for response parsers: parse from a stream or a string, then read the status code and
 * message.
 */
package com.galdarix.router.parser;

import java.io.InputStream;

/**
* @category 各个请求结果解析器
*/

public interface IParser {

    /**
     * 解析返回的结果
     */
    Object parse(InputStream str);

    Object parseString(String str);

    String getCode();

    String getMsg();

}
