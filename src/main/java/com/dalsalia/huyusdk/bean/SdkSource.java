/*
 * A plain holder of an int sid and a String key.
 */
package com.dalsalia.huyusdk.bean;

public class SdkSource {
    public int sid;
    public String key;
}
