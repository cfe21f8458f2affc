/*
 * Shows a fixed about screen: the layout holds the text, and the activity only picks that layout
 * and sets the title.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.os.Bundle;

/**
 * Names the app and what it is for.
 */
public class AboutUs extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("About");
    }
}
