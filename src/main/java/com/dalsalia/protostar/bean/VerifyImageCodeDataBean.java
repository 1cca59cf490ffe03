package com.dalsalia.protostar.bean;

/** A captcha: its key goes back with the code typed; image is a base64 PNG. */
public class VerifyImageCodeDataBean {
    public String key;
    public String image;
}
