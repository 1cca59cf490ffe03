/*
 * The answer of the /wechat/config call for one unionid: a new-user flag and three int settings,
 * with getters and no setters in this class.
 */
package com.dalsalia.protostar.bean;

public class WechatLoginConfigBean {
    private boolean isNewUser;
    private int needBindPhone;
    private int popType;
    private int registerPath;

    public boolean isNewUser() {
        return isNewUser;
    }

    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public int getPopType() {
        return popType;
    }

    public int getRegisterPath() {
        return registerPath;
    }
}
