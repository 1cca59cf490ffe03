/*
 * SMS send result: errCode "0" is read as sent, otherwise errDesc is shown; data is a free-form
 * map.
 */
package com.dalsalia.protostar.bean;

import java.util.Map;

public class VerifyCodeBean {
    public String errCode;
    public String errDesc;
    public Map<String, Object> data;

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }
}
