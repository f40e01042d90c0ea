/*
 * Handles a successful online submit by bumping a persisted submit counter. It then passes the
 * server's scored answers and score lines to ReviewFragment.showScore.
 */
package app.network;

import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;

import net.selvatro.android.ds.Answer;
import net.selvatro.android.ds.AnswerSubmitResponse;

/**
 * The scored online test: counts it under counterKey and shows the server's score.
 */
final class SubmitResponseListener implements Response.Listener<AnswerSubmitResponse> {
    final ReviewFragment fragment;

    SubmitResponseListener(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(AnswerSubmitResponse response) {
        // The counter is only touched while the fragment is attached. A missing or non-numeric
        // stored value counts as 0, so the first submit stores "1".
        if (fragment.activity != null) {
            if (DeviceIdProvider.instance == null) {
                DeviceIdProvider.instance = new DeviceIdProvider();
            }
            Context context = fragment.activity.getApplicationContext();
            int count = 0;
            try {
                count = Integer.parseInt(context.getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).getString(DeviceIdProvider.counterKey, ""));
            } catch (NumberFormatException e) {
            }
            DeviceIdProvider.instance.saveValue(context, "" + (count + 1), DeviceIdProvider.counterKey);
        }
        // showScore runs even when the fragment is detached, so the progress dialog still closes;
        // a null answer list becomes an empty one.
        fragment.showScore(response.answers == null ? new ArrayList<Answer>() : new ArrayList<Answer>(response.answers),
                response.score, response.time, response.weeklyBest, response.line1, response.line2, response.line3);
    }
}
