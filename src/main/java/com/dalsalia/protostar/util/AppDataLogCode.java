/*
 * Holds a single public string constant and nothing else.
 */
package com.dalsalia.protostar.util;

public class AppDataLogCode {
    public static final String SBW7XCDFXT_B0R6MWC2HT_QRWY60LD0I = "SBW7XCDFXT B0R6MWC2HT QRWY60LD0I";
}
