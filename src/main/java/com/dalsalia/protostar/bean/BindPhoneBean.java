package com.dalsalia.protostar.bean;

/** The answer of checkBindPhone and bindPhoneByService: the bound phone, null when none. */
public class BindPhoneBean {
    public String phone;
}
