package net.selvatro.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import app.network.ResourceIds;
import app.network.TextStyler;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.about_layout);
        TextStyler.applyActivityText(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TextStyler.applyActivityText(this);
    }
}
