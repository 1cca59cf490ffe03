/*
 * uploadLog copies its seven arguments into a fresh LogBean, field for field, and hands it to
 * HttpRequest.post as the body of a request to the log domain's /log/upload path.
 */
package com.dalsalia.protostar.bean;

import com.dalsalia.protostar.BuildConfig;
import com.dalsalia.protostar.util.HttpRequest;

/** A failed login, posted to the log server without waiting for its answer. */
public class LogBean {
    public String openid;
    public String unionid;
    public String phone;
    public String code;
    public String message;
    public String err;
    public String type;

    public static void uploadLog(String openid, String unionid, String phone, String code,
                                 String message, String err, String type) {
        LogBean log = new LogBean();
        log.openid = openid;
        log.unionid = unionid;
        log.phone = phone;
        log.code = code;
        log.message = message;
        log.err = err;
        log.type = type;
        // String.class is the type HttpRequest would parse the answer into; with a null callback
        // nothing reads it.
        HttpRequest.post(BuildConfig.PROTOSTAR_DOMAIN_LOG, "/log/upload", log, String.class, null);
    }
}
