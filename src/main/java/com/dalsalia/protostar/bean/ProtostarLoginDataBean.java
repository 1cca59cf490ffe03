package com.dalsalia.protostar.bean;

/** The login info that loginForProtostar answers. */
public class ProtostarLoginDataBean {
    public int registerDay;
    public int isRegister;
    public int isGuest;
}
