/*
 * Mutable static strings giving default channel and SDK identifiers.
 */
package org.cocos2dx.lua;

public class ConstString {
    public static String channelID = "official";
    public static String subChannelID = "0";
    public static String CSTID = "onekey";
    public static String chuanglanshanyanAppId = "protostar";
}
