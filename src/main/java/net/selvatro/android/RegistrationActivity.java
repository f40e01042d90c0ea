/*
 * Takes a name and stores it both encoded in shared preferences and in
 * PrepConstant.registrationId. It then starts the question-list request behind a progress dialog,
 * with a QuestionListListener.
 */
package net.selvatro.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.selvatro.android.constants.PrepConstant;

import app.StringCodec;
import app.network.ApiClient;
import app.network.DeviceIdProvider;
import app.network.QuestionListListener;
import app.network.ResourceIds;

/**
 * Registers the user for the online test, then fetches the questions and hands the result back
 * to MyActivity (request code 1).
 */
public class RegistrationActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.registration_layout);
        findViewById(ResourceIds.ViewIds.register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = ((EditText) findViewById(ResourceIds.ViewIds.nameInput)).getText().toString().trim();
        // A blank or whitespace-only name shows a toast, and nothing is saved or sent.
        if (name.length() == 0) {
            Toast.makeText(this, getString(ResourceIds.StringIds.registration_empty), Toast.LENGTH_LONG).show();
            return;
        }
        // Stored encoded, as MyActivity.onCreate reads it back.
        DeviceIdProvider.putPref(getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE),
                DeviceIdProvider.REGISTRATION_KEY, StringCodec.encode(name));
        // The plain name is also kept in memory; ReviewFragment.onConfirm sends it as the name
        // parameter.
        PrepConstant.registrationId = name;

        // The same dialog is handed to both the request and the listener, and the listener gets
        // this activity and the same true flag.
        ProgressDialog pd = ProgressDialog.show(this, getString(ResourceIds.StringIds.pd_fetching), getString(ResourceIds.StringIds.pd_please_wait));
        // The shared client is created on first use.
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        ApiClient.instance.submitRequest(null, this, true, pd, new QuestionListListener(this, pd, true));
    }
}
