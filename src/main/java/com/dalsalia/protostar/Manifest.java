/*
 * Declares custom permission names as string constants inside a nested permission class, each
 * built on the same application id prefix.
 */
package com.dalsalia.protostar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ixianlai.xlchess.permission.C2D_MESSAGE";
    public static final String KW_SDK_BROADCAST = "com.ixianlai.xlchess.permission.KW_SDK_BROADCAST";
    /**
     * Unlike the other four names, this one has an extra push segment before permission.
     */
    public static final String MESSAGE = "com.ixianlai.xlchess.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.ixianlai.xlchess.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.ixianlai.xlchess.permission.PROCESS_PUSH_MSG";
  }
}
