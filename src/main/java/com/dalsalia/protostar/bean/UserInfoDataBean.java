/*
 * The user record inside a login answer, with its id, access token and guest flag;
 * FlashLoginPresenter uses the two setters to patch a record before storing it.
 */
package com.dalsalia.protostar.bean;

public class UserInfoDataBean {
    public int userId;
    public String accessToken;
    public int isGuest;

    public int getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }
}
