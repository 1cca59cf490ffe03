// Stand-in for the customer-service chat SDK: shows that the chat was opened.
package com.dalsalia.sdk;

import android.app.Activity;
import android.widget.Toast;

public class Feedback {
    public static final String OPENED = "Customer service chat opened";

    public static void openQiyu(Activity activity) {
        Toast.makeText(activity, OPENED, Toast.LENGTH_LONG).show();
    }
}
