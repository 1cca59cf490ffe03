// Stand-in for the auth page of the carrier's one-key sign-in SDK (see OneKeyLoginManager): the
// masked number, the login button and the config's custom views.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuthPageActivity extends Activity {
    private final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager.page = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String phone = OneKeyLoginManager.phone();
        TextView number = new TextView(this);
        number.setText(phone.replaceAll("(?<=.{3}).(?=.{4})", "*"));
        root.addView(number);
        Button login = new Button(this);
        login.setText("One-key login");
        login.setOnClickListener(v -> manager.login());
        root.addView(login);
        for (View view : manager.config.customViews) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        manager.loginListener.getOneKeyLoginStatus(OneKeyLoginManager.BACK, "{}");
    }

    @Override
    protected void onDestroy() {
        if (manager.page == this) {
            manager.page = null;
        }
        super.onDestroy();
    }
}
