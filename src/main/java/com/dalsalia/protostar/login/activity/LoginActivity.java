/*
 * Builds the intent that opens this page with an entrance type and a flag, and on creation wires
 * three buttons to the one-key, WeChat and SMS login paths. Only the SMS path passes the entrance
 * type on, which LoginVerifyActivity reads to switch to binding.
 */
package com.dalsalia.protostar.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalsalia.protostar.R;
import com.dalsalia.protostar.login.view.ChuangLanLoginView;

/** The launcher and the regular login page. */
public class LoginActivity extends Activity {
    /**
     * Int extra; 0 means a regular login, any other value makes LoginVerifyActivity bind the
     * phone.
     */
    public static final String ENTRANCE_TYPE = "entranceType";
    /** The caller's flag, carried as it is. */
    public static final String FLAG = "flag";

    /**
     * Uses entrance type 0, a regular login.
     */
    public static void startActivity(Context context, boolean flag) {
        startActivity(context, 0, flag);
    }

    public static void startActivity(Context context, int entranceType, boolean flag) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra(ENTRANCE_TYPE, entranceType).putExtra(FLAG, flag);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_one_key).setOnClickListener(v -> new ChuangLanLoginView().openLoginAuth(this, false));
        findViewById(R.id.btn_wechat).setOnClickListener(v -> startActivity(new Intent(this, LoginWeChatActivity.class)));
        // Passes on this page's entrance type, 0 if absent, so LoginVerifyActivity binds only when
        // this page was started for binding.
        findViewById(R.id.btn_phone).setOnClickListener(v -> startActivity(new Intent(this, LoginVerifyActivity.class)
                .putExtra(ENTRANCE_TYPE, getIntent().getIntExtra(ENTRANCE_TYPE, 0))));
    }
}
