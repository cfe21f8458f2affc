/*
 * Shows a fixed help screen whose text lives in its layout; the activity only picks that layout
 * and sets the title.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.os.Bundle;

/**
 * Says in a few lines how to use the app.
 */
public class UserManual extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manual);
        setTitle("Help");
    }
}
