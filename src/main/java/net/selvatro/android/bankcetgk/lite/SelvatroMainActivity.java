/*
 * Starts two background threads, one for analytics and one for startup work, and increments a
 * stored launch counter. It then opens MyActivity and finishes itself.
 */
package net.selvatro.android.bankcetgk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import net.selvatro.android.MyActivity;

import app.network.AnalyticsInitRunnable;
import app.network.DeviceIdProvider;
import app.network.StartupRunnable;

/**
 * Launcher: starts analytics off the main thread, counts the launch and opens the main menu.
 */
public class SelvatroMainActivity extends Activity {
    public String appKey;
    public Thread loaderThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the threads start, so appKey is already set by the time either one runs.
        appKey = getString(R.string.analytics_app_key);
        // StartupRunnable joins loaderThread, so it gets a thread of its own.
        loaderThread = new Thread(new AnalyticsInitRunnable(this));
        loaderThread.start();
        new Thread(new StartupRunnable(this)).start();

        if (DeviceIdProvider.instance == null) {
            DeviceIdProvider.instance = new DeviceIdProvider();
        }
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE);
        // The count is stored as text; a missing or non-numeric value restarts it at 0, so the
        // first launch stores "1".
        String stored = prefs.getString(DeviceIdProvider.ATTEMPTS_KEY, "");
        int launches = 0;
        try {
            launches = Integer.parseInt(stored);
        } catch (NumberFormatException e) {
        }
        DeviceIdProvider.putPref(prefs, DeviceIdProvider.ATTEMPTS_KEY, "" + (launches + 1));

        startActivity(new Intent(this, MyActivity.class));
        // Finishing removes the launcher from the back stack, so back from MyActivity does not
        // return here.
        finish();
    }
}
