/*
 * Builds a ClientList from the text after wlanUserList=, with one ClientInfo per |-separated
 * entry. Each entry's dash-separated fields are handed to ClientInfo.setFields.
 */
package com.galdarix.router.parser;

import com.galdarix.router.model.ClientInfo;
import com.galdarix.router.model.ClientList;

/**
* @description:解析当前连接上的用户列表，用于黑名单
*/
public class WlanUserListParser extends BaseParser {

    /**
     * Replaced at the start of each parse and filled by parseUserInfo, so parseUserInfo must only
     * run inside parse.
     */
    private ClientList info;

    /**
     * @category 解析每一个用户信息
     */
    private void parseUserInfo(String string) {
        String[] strs = string.split("\\-"); // 除去-，将一段字符串分割成项
        ClientInfo item = info.createItem();
        item.setFields(strs);
        info.addItem(item);
    }

    /**
     * @category 解析用户列表
     */
    @Override
    protected Object parse(String string) {
        info = new ClientList();
        int pos = string.indexOf("wlanUserList=");
        if (pos != -1) {
            // Everything after the key up to the end of the reply is taken, including any later
            // lines. An empty tail still splits into one empty entry and adds one item.
            String listText = string.substring(pos + "wlanUserList=".length(), string.length());
            if (listText != null) {
                String[] userList = listText.split("\\|"); // 除去|，将一段字符串分割成多段
                for (int i = 0; i < userList.length; i++) {
                    parseUserInfo(userList[i]);
                }
            }
        }
        return info;
    }
}
