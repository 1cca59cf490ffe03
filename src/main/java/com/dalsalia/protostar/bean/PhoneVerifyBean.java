/*
 * Holds the meta string that the /phone/verify call answers.
 */
package com.dalsalia.protostar.bean;

public class PhoneVerifyBean {
    private String meta;

    public String getMeta() {
        return meta;
    }
}
