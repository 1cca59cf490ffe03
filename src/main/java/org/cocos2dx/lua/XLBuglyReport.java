package org.cocos2dx.lua;

import com.tencent.bugly.crashreport.BuglyLog;

public class XLBuglyReport {
    private static final String TAG = "XLBuglyReport";

    /** level is an android.util.Log priority as text: "6" error, "5" warn, any other info. */
    public static void buglyLog(String level, String msg) {
        if ("6".equals(level)) {
            BuglyLog.e(TAG, msg);
        } else if ("5".equals(level)) {
            BuglyLog.w(TAG, msg);
        } else {
            BuglyLog.i(TAG, msg);
        }
    }
}
