package com.dalsalia.protostar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixianlai.xlchess";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2002060000;
  public static final String VERSION_NAME = "2.14.3";
  // Fields from build type: release
  public static final String H5_GAME_DOMAIN = "https://api.game.example";
  public static final String PROTOSTAR_DOMAIN = "https://api.game.example";
  public static final String PROTOSTAR_DOMAIN_BINDIP = "https://active.game.example";
  public static final String PROTOSTAR_DOMAIN_H5 = "https://h5-chess.game.example";
  public static final String PROTOSTAR_DOMAIN_LOG = "https://log.game.example";
  public static final String PROTOSTAR_DOMAIN_OAUTH = "https://visitor.game.example";
  public static final String PROTOSTAR_DOMAIN_THIRD_PARTY = "http://third-party-api.game.example";
  public static final String PROTOSTAR_DOMAIN_VERIFY = "https://visitor.game.example";
  public static final String PROTOSTAR_PUSH = "https://push.pushsvc.example";
  public static final String isHuaFei = "false";
  public static final String isXiongMaoTiShen = "false";
  public static final boolean SHOW_TIME = Boolean.parseBoolean("false");
}
