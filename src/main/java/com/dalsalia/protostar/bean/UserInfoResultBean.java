/*
 * Wraps the user record of a login answer; data may be null.
 */
package com.dalsalia.protostar.bean;

public class UserInfoResultBean {
    public UserInfoDataBean data;

    public UserInfoDataBean getData() {
        return data;
    }
}
