/*
 * Holds the app id string shared by the app's code.
 */
package com.dalsalia.protostar.util;

public class GameConfig {
    public static final String appid = "2002";
}
