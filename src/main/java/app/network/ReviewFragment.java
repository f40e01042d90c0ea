/*
 * Lists the answers TestMode collected and, unless they are already scored, sends them for
 * scoring. The submit button opens a confirm dialog whose two buttons each get a
 * ConfirmClickListener. onConfirm then posts the answers as form parameters: through
 * QuestionFragment.post for a practice test, or as an AnswerSubmitRequest for an online one. Both
 * success paths end in showScore, which empties the activity's fragment stack and leaves
 * ScoreFragment alone on it. The test's name, mode, answer map, position, session and clock ride
 * along in fields so they can be handed on to ScoreFragment.
 */
package app.network;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;

import net.selvatro.android.MyActivity;
import net.selvatro.android.constants.PrepConstant;
import net.selvatro.android.ds.Answer;
import net.selvatro.android.ds.PracticeResult;

import app.QuestionFragment;

/**
 * The user's answers. Before scoring (an online or practice mode) its submit button asks to
 * confirm and sends them; after scoring (mode 3, from ScoreFragment) it shows each answer's
 * status and offers no submit.
 */
public final class ReviewFragment extends BaseFragment implements View.OnClickListener {
    /** The mode ScoreFragment passes on for the review of scored answers. */
    static final int SCORED = 3;

    /**
     * These fields, except progressDialog, are filled only by newInstance and are not kept in the
     * arguments bundle, which holds just the depth.
     */
    ArrayList<Answer> answers;
    String testName, sessionId;
    int testMode, currentQuestion, minutes, seconds;
    Bundle answerMap;
    /**
     * Shown by onConfirm and dismissed by showScore once a score arrives.
     */
    ProgressDialog progressDialog;

    public static ReviewFragment newInstance(int depth, ArrayList answers, String testName, int testMode, Bundle answerMap, int currentQuestion, String sessionId, int minutes, int seconds) {
        ReviewFragment fragment = new ReviewFragment();
        fragment.arguments = new Bundle();
        fragment.arguments.putInt("index", depth);
        fragment.answers = answers;
        fragment.testName = testName;
        fragment.testMode = testMode;
        fragment.answerMap = answerMap;
        fragment.currentQuestion = currentQuestion;
        fragment.sessionId = sessionId;
        fragment.minutes = minutes;
        fragment.seconds = seconds;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflateOverlay(inflater, container, ResourceIds.LayoutIds.review_fragment_layout);
        ((TextView) view.findViewById(ResourceIds.ViewIds.includedTitle).findViewById(ResourceIds.ViewIds.titleView))
                .setText(getResources().getString(ResourceIds.StringIds.review_title));
        LinearLayout list = (LinearLayout) view.findViewById(ResourceIds.ViewIds.answersList);
        // Adds one plain text row per answer, numbered from 1. An empty answer id means the
        // question was left unanswered, so the not_answered text stands in for the option text.
        for (int i = 0; i < answers.size(); i++) {
            Answer answer = answers.get(i);
            TextView row = new TextView(activity);
            String chosen = answer.getAnswerid().length() == 0 ? getResources().getString(ResourceIds.StringIds.not_answered) : answer.getDesciption();
            // For the second answer of a scored review, review_row gets 2, the question, the
            // chosen option text and its status. Before scoring, the status is an empty string.
            row.setText(getResources().getString(ResourceIds.StringIds.review_row, i + 1, answer.getQuestion(), chosen,
                    testMode == SCORED ? answer.getAnswerstatus() : ""));
            list.addView(row);
        }
        View submit = view.findViewById(ResourceIds.ViewIds.submit);
        // After scoring there is nothing to send, so the button is hidden, though it keeps its
        // listener.
        submit.setVisibility(testMode == SCORED ? View.GONE : View.VISIBLE);
        submit.setOnClickListener(this);
        return view;
    }

    /** The submit button: asks to confirm before sending. */
    @Override
    public void onClick(View v) {
        // Builds the confirmation from the shared alert layout in the custom dialog theme. The
        // neutral button is made invisible, leaving only confirm and cancel.
        Dialog dialog = new Dialog(activity, ResourceIds.Styles.customDialogTheme);
        View layout = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.alert_dialog_layout, null);
        dialog.setContentView(layout);
        ((TextView) layout.findViewById(ResourceIds.ViewIds.message)).setText(getResources().getString(ResourceIds.StringIds.confirm_submit));
        ((ImageView) layout.findViewById(ResourceIds.ViewIds.message_icon)).setImageDrawable(getResources().getDrawable(ResourceIds.Drawables.ques));
        layout.findViewById(ResourceIds.ViewIds.neutralButton).setVisibility(View.INVISIBLE);
        MyActivity myActivity = (MyActivity) activity;
        // Both buttons get the same dialog, activity and fragment; the boolean tells confirm
        // (true) from cancel (false).
        layout.findViewById(ResourceIds.ViewIds.positiveButton).setOnClickListener(new ConfirmClickListener(this, dialog, true, myActivity, this));
        layout.findViewById(ResourceIds.ViewIds.negativeButton).setOnClickListener(new ConfirmClickListener(this, dialog, false, myActivity, this));
        dialog.show();
    }

    /**
     * Sends the answers behind a progress dialog: an online test to the answer request, a
     * practice test to the practice result request.
     */
    static void onConfirm(final ReviewFragment fragment, MyActivity activity, BaseFragment baseFragment) {
        // Not cancelable, so the user cannot dismiss it while the request is pending; showScore
        // dismisses it.
        fragment.progressDialog = ProgressDialog.show(activity, baseFragment.getResources().getString(ResourceIds.StringIds.pd_submitting),
                baseFragment.getResources().getString(ResourceIds.StringIds.pd_please_wait));
        fragment.progressDialog.setCancelable(false);
        // The shared client is created on first use.
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        // buildParams receives the window size; the map then gets the registered name, the
        // session, the time and the answers.
        HashMap params = ApiClient.instance.buildParams(activity, activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight());
        params.put("name", PrepConstant.registrationId);
        params.put("sessionId", "" + fragment.sessionId);
        // Elapsed time is sent in whole seconds: 2 minutes 5 seconds becomes "125".
        params.put("time", "" + (fragment.minutes * 60 + fragment.seconds));
        // Each answer goes under a_ plus its question id; an unanswered one is sent with an empty
        // value.
        for (Answer answer : fragment.answers) {
            params.put("a_" + answer.getQuestionid(), answer.getAnswerid());
        }
        // One error listener serves both paths, including a practice reply that fails to parse.
        final SubmitErrorListener errorListener = new SubmitErrorListener(fragment);
        if (fragment.testMode == TestMode.PRACTICE) {
            QuestionFragment.post(activity, "practice/result", params, new Response.Listener<String>() {
                public void onResponse(String response) {
                    PracticeResultParser parser = new PracticeResultParser();
                    // A parse failure is reported through the error listener with a null error,
                    // and no score is shown.
                    try {
                        parser.parseResponse(response);
                    } catch (Exception e) {
                        errorListener.onErrorResponse(null);
                        return;
                    }
                    PracticeResult result = parser.getPracticeResult();
                    // Practice replies carry no weekly best, so null is passed in its place.
                    fragment.showScore(new ArrayList<Answer>(result.getAnswerList()), result.getScore(), result.getTime(),
                            null, result.getDescription1(), result.getDescription2(), result.getDescription3());
                }
            }, errorListener);
        } else {
            // Online answers are posted to the submit path under the configured server URL, and
            // SubmitResponseListener takes the reply. The response is not stored in Volley's
            // cache.
            ApiClient.requestQueue(activity).add(new AnswerSubmitRequest(Request.Method.POST,
                    activity.getString(ResourceIds.StringIds.server_url) + "submit", errorListener,
                    new SubmitResponseListener(fragment), params).setShouldCache(false));
        }
    }

    /** Replaces the test and this review with the score. */
    void showScore(ArrayList<Answer> scored, String score, String time, String weeklyBest, String line1, String line2, String line3) {
        // The dialog is dismissed before the activity check, so it closes even when the fragment
        // is no longer attached.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        MyActivity myActivity = (MyActivity) activity;
        if (myActivity == null) {
            return;
        }
        // ScoreFragment starts at depth 0 because it replaces everything below it.
        ScoreFragment scoreFragment = ScoreFragment.newInstance(0, scored, testName, testMode, answerMap, currentQuestion,
                sessionId, minutes, seconds, score, time, weeklyBest, line1, line2, line3);
        FragmentTransaction transaction = myActivity.fragmentNavigator.beginTransaction();
        transaction.setCustomAnimations(ResourceIds.AnimIds.slide_in, ResourceIds.AnimIds.slide_out);
        // Every fragment on the stack, including the test and this review, is removed in the same
        // transaction, so the score is left as the only entry.
        while (!myActivity.fragmentStack.isEmpty()) {
            transaction.remove(myActivity.fragmentStack.pop());
        }
        transaction.add(ResourceIds.ViewIds.container, scoreFragment);
        transaction.commit();
        // The stack and depth are kept in step with the transaction: one entry, depth 0.
        myActivity.fragmentStack.push(scoreFragment);
        myActivity.fragmentDepth = 0;
    }
}
