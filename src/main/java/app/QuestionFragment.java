/*
 * onCreateView sends the request through post, Volley calls onResponse or onErrorResponse on the
 * main thread, and both check activity first because detach clears it. The screen's depth travels
 * in the "index" argument to the overlay margin and on to TestMode.
 */
package app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selvatro.android.MyActivity;
import net.selvatro.android.ds.Question;
import net.selvatro.android.ds.QuestionListResponse;

import app.network.ApiClient;
import app.network.BaseFragment;
import app.network.LatestSetParser;
import app.network.ResourceIds;
import app.network.ResponseDecoder;
import app.network.TestMode;

/**
 * Practice questions: loads the latest practice set, then runs the test on it in PRACTICE mode.
 * A failed or unreadable answer tells the user and closes this screen.
 */
public final class QuestionFragment extends BaseFragment implements Response.Listener<String>, Response.ErrorListener {

    public static QuestionFragment newInstance(int depth) {
        QuestionFragment fragment = new QuestionFragment();
        fragment.arguments = new android.os.Bundle();
        // inflateOverlay turns this into the left margin, and onResponse passes it to TestMode.
        fragment.arguments.putInt("index", depth);
        return fragment;
    }

    /**
     * POSTs params to path under the server address; the listener gets the decoded answer.
     */
    public static void post(Activity activity, String path, final Map params, final Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        // Plain concatenation: path follows server_url with nothing between them.
        StringRequest request = new StringRequest(Request.Method.POST, activity.getString(ResourceIds.StringIds.server_url) + path,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // Made on first use and shared with PostRequest.
                        if (ResponseDecoder.instance == null) {
                            ResponseDecoder.instance = new ResponseDecoder();
                        }
                        // getBytes and new String both use the platform default charset.
                        listener.onResponse(new String(ResponseDecoder.instance.decode(response.getBytes())));
                    }
                }, errorListener) {
            // Volley form-encodes this map as the POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Replies are neither stored nor reused, so each call reaches the server.
        request.setShouldCache(false);
        ApiClient.requestQueue(activity).add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflateOverlay(inflater, container, ResourceIds.LayoutIds.question_fragment_layout);
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        post(activity, "practice", ApiClient.instance.buildParams(activity, container.getWidth(), container.getHeight()), this, this);
        return view;
    }

    @Override
    public void onResponse(String response) {
        // Detached while the request ran; the screen is gone.
        if (activity == null) {
            return;
        }
        LatestSetParser parser = new LatestSetParser();
        List<Question> questions = new ArrayList<Question>();
        // A parse failure is swallowed, and the status check below still decides.
        try {
            parser.parseResponse(response);
            List<String> subjects = new ArrayList<String>(parser.groupedQuestions.keySet());
            // Sorting makes the order stable: subjects in string order, each subject's questions
            // as given.
            Collections.sort(subjects);
            for (String subject : subjects) {
                questions.addAll((Vector<Question>) parser.groupedQuestions.get(subject));
            }
        } catch (Exception e) {
        }
        // Shows the server's own message when it says not to proceed.
        if (!parser.getStatus().getProceed()) {
            fail(parser.getStatus().getErrorMessage());
            return;
        }
        if (questions.isEmpty()) {
            fail(getResources().getString(ResourceIds.StringIds.qlr_request_failed));
            return;
        }
        // The first question's subject id stands for the whole mixed list.
        TestMode test = TestMode.newInstance(arguments.getInt("index"), 0,
                new QuestionListResponse(new QuestionListResponse.Lists(questions.get(0).getSubjectID(), questions)));
        // A static field, so it holds for every TestMode, not just this one.
        TestMode.currentMode = TestMode.PRACTICE;
        // Set after newInstance, which must already have created the test's arguments.
        test.arguments.putString("sessionId", parser.sessionId);
        replaceOnTop(test);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity != null) {
            fail(getResources().getString(ResourceIds.StringIds.qlr_request_failed));
        }
    }

    /** Tells the user and goes back to the menu. */
    private void fail(String message) {
        // Shown on the activity, so it stays up after the pop.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        ((MyActivity) activity).popFragment();
    }
}
