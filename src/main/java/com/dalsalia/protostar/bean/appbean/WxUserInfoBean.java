/*
 * The WeChat account info answered by /wx/userinfo: openid, unionid and two tokens, read through
 * getters and handed to callers as an RBResponse.
 */
package com.dalsalia.protostar.bean.appbean;

public class WxUserInfoBean extends RBResponse {
    private String openid;
    private String unionid;
    private String assToken;
    private String refreshToken;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getAssToken() {
        return assToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
