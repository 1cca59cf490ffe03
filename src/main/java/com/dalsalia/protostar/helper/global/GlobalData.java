/*
 * Holds one process-wide login flag, false until some code sets it.
 */
package com.dalsalia.protostar.helper.global;

public class GlobalData {
    public static boolean isLoginSuccess;
}
