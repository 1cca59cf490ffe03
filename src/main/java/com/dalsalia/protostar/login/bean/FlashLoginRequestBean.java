/*
 * Holds the app id, user id, one-key info and an optional SMS phone and code; FlashLoginPresenter
 * fills appId and chuanglanInfo, adds userId when binding, and turns it into JSON with GsonUtils.
 */
package com.dalsalia.protostar.login.bean;

/** The JSON body of the bind and one-key login requests. */
public class FlashLoginRequestBean {
    public String appId;
    public int userId;
    public ChuanglanInfo chuanglanInfo;
    private Sms sms;

    public void setSms(Sms sms) {
        this.sms = sms;
    }

    public static class Sms {
        private String phone;
        private String code;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public static class ChuanglanInfo {
        public String moduleId;
        public String token;
    }
}
