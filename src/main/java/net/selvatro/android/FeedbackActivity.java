/*
 * Collects trimmed feedback text and, if it is not empty, offers it as a plain text send intent
 * through a chooser, then closes.
 */
package net.selvatro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.network.ResourceIds;

/**
 * Lets the user write feedback and hands it to the device's mail or share apps.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.feedback_layout);
        findViewById(ResourceIds.ViewIds.send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String feedback = ((EditText) findViewById(ResourceIds.ViewIds.feedbackInput)).getText().toString().trim();
        // Empty or whitespace-only input shows a toast and keeps the screen open.
        if (feedback.length() == 0) {
            Toast.makeText(this, getString(ResourceIds.StringIds.feedback_empty), Toast.LENGTH_LONG).show();
            return;
        }
        // The subject comes from resources; the body is the typed text.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, getString(ResourceIds.StringIds.feedback_subject));
        send.putExtra(Intent.EXTRA_TEXT, feedback);
        // The activity finishes right after the chooser starts, whether or not the user goes on to
        // send.
        startActivity(Intent.createChooser(send, getString(ResourceIds.StringIds.send)));
        finish();
    }
}
