package org.cocos2dx.lua;

import com.tencent.bugly.crashreport.BuglyLog;

public class XLBuglyReport {
    private static final String TAG = "XLBuglyReport";

    /** level is an android.util.Log priority as text: "3" debug, "4" info, "5" warn, "6" error. */
    public static void buglyLog(String level, String msg) {
        switch (level) {
            case "3":
                BuglyLog.d(TAG, msg);
                break;
            case "5":
                BuglyLog.w(TAG, msg);
                break;
            case "6":
                BuglyLog.e(TAG, msg);
                break;
            default:
                BuglyLog.i(TAG, msg);
        }
    }
}
