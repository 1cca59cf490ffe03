// Stand-in for WeChat sign-in. The WeChat account signed in on the device is the system property
// wechat.account; with none, sign-in is refused (null). The auth code is single-use and names the
// account, which the account server's third-party side reads back.
package com.dalsalia.sdk.wechat;

import android.app.Activity;

import java.util.UUID;

public class WeChatAuth {
    public static final String ACCOUNT_SETTING = "wechat.account";

    public static String authorize(Activity activity) {
        String account = System.getProperty(ACCOUNT_SETTING);
        return account == null || account.isEmpty() ? null : UUID.randomUUID() + ":" + account;
    }
}
