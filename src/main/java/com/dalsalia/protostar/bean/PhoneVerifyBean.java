package com.dalsalia.protostar.bean;

/** The answer of verify: its code tells whether the phone has an account. */
public class PhoneVerifyBean {
    private String meta;

    public String getMeta() {
        return meta;
    }
}
