package com.dalsalia.protostar.constant;

import com.dalsalia.protostar.app.MyApp;
import com.dalsalia.protostar.util.PrefUtils;

public class VisitorAndGuiderMode {
    /** The preference in which the game side keeps visitor-new mode. */
    public static final String VISITOR_NEW_MODE = "visitorNewMode";

    public static boolean isVisitorNewMode() {
        return PrefUtils.getFirstBoolean(MyApp.mContext, VISITOR_NEW_MODE, false);
    }
}
