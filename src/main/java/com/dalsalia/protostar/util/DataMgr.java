/*
 * Each value is serialized with GsonUtils and stored as a string under its key in the private
 * "DataMgr" preferences, then read back by parsing with GjsonUtil. Nothing is cached, so every
 * getter parses anew and sees the last write. The user record and the app login info live under
 * two keys; clear drops both along with any key written by setValue.
 */
package com.dalsalia.protostar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalia.protostar.app.MyApp;
import com.dalsalia.protostar.bean.ProtostarLoginDataBean;
import com.dalsalia.protostar.bean.UserInfoDataBean;
import com.dalsalia.protostar.bean.UserInfoResultBean;

/** The signed-in user and its login info, kept in SharedPreferences as JSON. */
public class DataMgr {
    private static final String USER_INFO = "userInfo";
    private static final String LOGIN_DATA = "loginData";
    private static final DataMgr INSTANCE = new DataMgr();

    public static DataMgr getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        // Writes use the given context and reads always MyApp.mContext; both open the same file,
        // so each sees the other's writes.
        return context.getSharedPreferences("DataMgr", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, Object value) {
        prefs(context).edit().putString(key, GsonUtils.toJson(value)).apply();
    }

    private static <T> T get(String key, Class<T> type) {
        return GjsonUtil.fromJson(prefs(MyApp.mContext).getString(key, null), type);
    }

    public void setValue(String key, Object value) {
        put(MyApp.mContext, key, value);
    }

    public UserInfoResultBean getUserinfo() {
        return get(USER_INFO, UserInfoResultBean.class);
    }

    public UserInfoDataBean getUserInfoData() {
        UserInfoResultBean userinfo = getUserinfo();
        // Null when no record comes back, so callers get null rather than an exception.
        return userinfo == null ? null : userinfo.getData();
    }

    public int getLoginUserId() {
        UserInfoDataBean data = getUserInfoData();
        // 0 stands for no stored user.
        return data == null ? 0 : data.getUserId();
    }

    public ProtostarLoginDataBean getLoginData() {
        return get(LOGIN_DATA, ProtostarLoginDataBean.class);
    }

    public void updateUserInfo(Context context, UserInfoResultBean userinfo) {
        put(context, USER_INFO, userinfo);
    }

    public void updateLoginUserInfo(Context context, ProtostarLoginDataBean loginData) {
        put(context, LOGIN_DATA, loginData);
    }

    public void clear(Context context) {
        // Removes every key in this file, including those written by setValue.
        prefs(context).edit().clear().apply();
    }
}
