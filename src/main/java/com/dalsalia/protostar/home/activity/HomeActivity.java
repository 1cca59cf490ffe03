/*
 * Shows one text line from the home string with two numbers: the page from the starting intent, 0
 * if absent, and the static registerDay.
 */
package com.dalsalia.protostar.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalsalia.protostar.R;

/** The home page that a login opens. */
public class HomeActivity extends Activity {
    public static final String PAGE = "page";
    /**
     * Static so FlashLoginPresenter can set it before this page opens; it stays 0 until set.
     */
    public static int registerDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ((TextView) findViewById(R.id.tv_home)).setText(getString(R.string.home, getIntent().getIntExtra(PAGE, 0), registerDay));
    }
}
