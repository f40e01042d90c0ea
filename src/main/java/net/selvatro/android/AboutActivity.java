/*
 * Shows a static text screen whose layout comes from layout(), which subclasses override. Its text
 * is restyled through TextStyler on creation and again on each configuration change the activity
 * handles itself.
 */
package net.selvatro.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import app.network.ResourceIds;
import app.network.TextStyler;

/**
 * The about screen; HelpActivity is the same with its own layout.
 */
public class AboutActivity extends Activity {

    int layout() {
        return ResourceIds.LayoutIds.about_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        TextStyler.applyActivityText(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TextStyler.applyActivityText(this);
    }
}
