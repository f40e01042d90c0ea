/*
 * Handles a successful question-list response. It closes the progress dialog and applies the
 * server's clear flag to the stored token. If the status says proceed, it picks the list entry
 * whose subject id equals PrepConstant.apiHost, records the sync time and copies that entry's up
 * to four top-scorer lists into local Scorer objects. deliverResult then either returns everything
 * to the calling activity through setResult and finish, or shows it in a ResultFragment; failures
 * end in a false result or a toast.
 */
package app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import net.selvatro.android.MyActivity;
import net.selvatro.android.constants.PrepConstant;
import net.selvatro.android.ds.QuestionListResponse;
import net.selvatro.android.ds.Scorer;


/**
 * Api response listener class for handling everything related to download of question list
 *
 * @see net.selvatro.android.ds.QuestionListResponse
 */
public final class QuestionListListener implements Response.Listener<QuestionListResponse> {

    /**
     * Cast to Activity when returning a result and to MyActivity when showing the fragment, so it
     * must be one of those at that point.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Last response passed to deliverResult, or null after a failure.
     */
    private QuestionListResponse response;
    /**
     * Chooses between ending the activity with an Intent result and showing a ResultFragment in
     * place.
     */
    private boolean returnResult;

    public QuestionListListener(FragmentActivity context, ProgressDialog dialog, boolean returnResult) {

        this.context = context;
        this.dialog = dialog;
        this.returnResult = returnResult;
    }

    @Override
    public void onResponse(QuestionListResponse response) {

        String updateMessage = "";
        String msgBtn = "";
        String msgURL = "";
        String msgURLType = "";

        // close progress dialog
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        QuestionListResponse.SelvaTro selvatro = response.getSelvatro();

        boolean clear = Boolean.valueOf(selvatro.getStatus().getClear());
        boolean clearac = Boolean.valueOf(selvatro.getStatus().getClearac());

        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }

        // Only clear, passed as the userToken flag, makes clearStoredToken remove anything;
        // clearac is passed along as allTokens.
        ApiClient.clearStoredToken(context.getApplicationContext(), clear, clearac);

        // check for valid response
        boolean proceed = Boolean.valueOf(selvatro.getStatus().getProceed());

        // A false proceed skips list handling and shows the server's own message.
        if (proceed) {

            boolean isValidOptionId = false;
            int validOptionId = 0;

            List<QuestionListResponse.Lists> lists = selvatro.getList();

            // A null list counts as size 0, so both cases fall to the failure result below.
            int listSize = lists == null ? 0 : lists.size();

            if (lists != null && listSize > 0) {

                // find option id and validate it
                for (int i = 0; i < listSize; i++) {

                    // apiHost is the receiver, so a null subject id simply fails to match; the
                    // first matching entry wins.
                    if (PrepConstant.apiHost.equals(lists.get(i).getSubjectid())) {
                        isValidOptionId = true;
                        validOptionId = i;
                        break;
                    }
                }

                // deliver result if option id is proper
                if (isValidOptionId) {

                    // store last sync time
                    if (DeviceIdProvider.instance == null) {
                        DeviceIdProvider.instance = new DeviceIdProvider();
                    }
                    DeviceIdProvider deviceIdProvider = DeviceIdProvider.instance;

                    // The sync time is saved only once a matching entry is found, as milliseconds
                    // since the epoch in string form.
                    deviceIdProvider.saveValue(context.getApplicationContext(),
                            "" + System.currentTimeMillis(),
                            DeviceIdProvider.lastSyncKey);

                    updateMessage = selvatro.getStatus().getUserMessage();
                    msgBtn = selvatro.getStatus().getMsgBtn();
                    msgURL = selvatro.getStatus().getMsgURL();
                    msgURLType = selvatro.getStatus().getMsgURLType();

                    // collect the top scorer lists that hold valid entries
                    List<QuestionListResponse.Scorer> topscoredaily = lists.get(validOptionId).getTopscoredaily();
                    List<QuestionListResponse.Scorer> topscoreweekly = lists.get(validOptionId).getTopscoreweekly();
                    List<QuestionListResponse.Scorer> topscoremonthly = lists.get(validOptionId).getTopscoremonthly();
                    List<QuestionListResponse.Scorer> topscoreslatest = lists.get(validOptionId).getTopscoreslatest();

                    ArrayList<ArrayList<Scorer>> listOfScorers = new ArrayList<ArrayList<Scorer>>();

                    // Lists go in the order daily, weekly, monthly, latest, but a list without a
                    // valid scorer is skipped, so an index in listOfScorers does not always mean
                    // the same period; with no valid daily list, weekly sits at index 0.
                    if (hasValidScorers(topscoredaily)) {
                        ArrayList<Scorer> scorerList = new ArrayList<Scorer>();
                        copyScorers(scorerList, topscoredaily);
                        listOfScorers.add(scorerList);
                    }

                    if (hasValidScorers(topscoreweekly)) {
                        ArrayList<Scorer> scorerList = new ArrayList<Scorer>();
                        copyScorers(scorerList, topscoreweekly);
                        listOfScorers.add(scorerList);
                    }

                    if (hasValidScorers(topscoremonthly)) {
                        ArrayList<Scorer> scorerList = new ArrayList<Scorer>();
                        copyScorers(scorerList, topscoremonthly);
                        listOfScorers.add(scorerList);
                    }

                    if (hasValidScorers(topscoreslatest)) {
                        ArrayList<Scorer> scorerList = new ArrayList<Scorer>();
                        copyScorers(scorerList, topscoreslatest);
                        listOfScorers.add(scorerList);
                    }

                    // An empty collection is passed on as null.
                    if (listOfScorers.size() > 0) {

                        deliverResult(true, updateMessage, msgBtn, msgURLType, msgURL, response, listOfScorers);

                    } else {

                        deliverResult(true, updateMessage, msgBtn, msgURLType, msgURL, response, null);
                    }

                } else {

                    // A list with no entry for this host fails with the local message.
                    deliverResult(false, context.getResources().getString(ResourceIds.StringIds.qlr_request_failed), null, null, null, null, null);
                }

            } else {

                deliverResult(false, context.getResources().getString(ResourceIds.StringIds.qlr_request_failed), null, null, null, null, null);
            }

        } else {

            updateMessage = selvatro.getStatus().getUserMessage();

            // Only the message is known here, so every other field goes out as null.
            deliverResult(false, updateMessage, null, null, null, null, null);
        }
    }

    /**
     * check whether there are valid names and scores
     */
    private boolean hasValidScorers(List<QuestionListResponse.Scorer> topScorers) {

        // A null list counts as empty; the method returns true on the first entry whose name and
        // score are both non-null, non-empty and not the text "null" in any case, so one valid
        // entry among bad ones is enough.
        int scorerCount = topScorers != null ? topScorers.size() : 0;
        for (int i = 0; i < scorerCount; i++) {
            QuestionListResponse.Scorer scorer = topScorers.get(i);

            if (scorer != null) {
                // check validity of name
                String name = scorer.getName();
                boolean validName = (name != null && !"".equalsIgnoreCase(name) && !"null".equalsIgnoreCase(name));

                if (validName) {

                    // check validity of score
                    String score = scorer.getScore();
                    boolean validScore = (score != null && !"".equalsIgnoreCase(score) && !"null".equalsIgnoreCase(score));

                    if (validScore) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * deep copy scorers from api to our local scorer class
     */
    private static void copyScorers(ArrayList<Scorer> newScorers, List<QuestionListResponse.Scorer> originalScorers) {

        // Copies every entry, including ones hasValidScorers would reject; a null entry throws
        // NullPointerException.
        for (int j = 0; j < originalScorers.size(); j++) {
            Scorer scorer = new Scorer();
            scorer.setName(originalScorers.get(j).getName());
            scorer.setScore(originalScorers.get(j).getScore());
            newScorers.add(scorer);
        }
    }

    /**
     * delivers the result back to the calling activity or shows it in a result fragment
     */
    private void deliverResult(boolean result, String updateMessage, String msgBtn, String msgURLType, String msgURL, QuestionListResponse response, ArrayList<ArrayList<Scorer>> listOfScorers) {

        // keep the response
        this.response = response;

        // The result always goes back as RESULT_OK, even on failure; callers read the boolean
        // extra to tell the outcome.
        if (returnResult) {

            Intent returnIntent = new Intent();
            returnIntent.putExtra(decodeString(-13, 72, 9), result);
            returnIntent.putExtra(decodeString(-13, 47, 3), updateMessage);
            if (response != null) {
                // The response extra is put only when present, while the other string extras may
                // be null.
                returnIntent.putExtra(decodeString(0, 0, 7), response);
            }
            returnIntent.putExtra("clickable_text", msgBtn);
            returnIntent.putExtra(decodeString(-10, 38, -9), msgURLType);
            returnIntent.putExtra(decodeString(-11, 19, -9), msgURL);
            returnIntent.putExtra(decodeString(-16, 27, 3), TestMode.currentMode);

            // put the scorer lists into a bundle
            Bundle bundle = new Bundle();

            int scorerlistSize = listOfScorers == null ? 0 : listOfScorers.size();
            for (int i = 0; i < scorerlistSize; i++) {
                // Each list is keyed by the base key plus its index, so two lists sit under base +
                // "0" and base + "1", and the bundle itself goes under the bare base key.
                bundle.putParcelableArrayList(decodeString(-11, 30, 9) + i, listOfScorers.get(i));
            }
            returnIntent.putExtra(decodeString(-11, 30, 9), bundle);
            // Flags whether the bundle holds at least one list.
            returnIntent.putExtra(decodeString(-8, 53, 9), scorerlistSize != 0);

            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
            ((Activity) context).finish();

        } else {

            if (result) {

                // Showing the fragment needs MyActivity's fragmentDepth, fragmentNavigator and
                // fragmentStack, so context must be one.
                MyActivity activity = (MyActivity) context;

                if (activity != null) {
                    ResultFragment resultFragment;

                    // The boolean argument tells the fragment whether scorer lists were found;
                    // otherwise both calls pass the same values.
                    if (listOfScorers != null && listOfScorers.size() > 0) {

                        resultFragment = ResultFragment.newInstance(activity.fragmentDepth, updateMessage,
                                msgBtn, msgURLType, msgURL,
                                TestMode.currentMode, response, true, listOfScorers);

                    } else {

                        resultFragment = ResultFragment.newInstance(activity.fragmentDepth, updateMessage,
                                msgBtn, msgURLType, msgURL,
                                TestMode.currentMode, response, false, listOfScorers);
                    }

                    // load result fragment
                    FragmentTransaction transaction = activity.fragmentNavigator.beginTransaction();
                    transaction.setCustomAnimations(ResourceIds.AnimIds.slide_in, ResourceIds.AnimIds.slide_out);
                    transaction.replace(ResourceIds.ViewIds.container, resultFragment);
                    transaction.commit();

                    // show the container and hide the main view
                    activity.findViewById(ResourceIds.ViewIds.container).setVisibility(View.VISIBLE);
                    // INVISIBLE hides the main view while it keeps its place in the layout.
                    activity.findViewById(ResourceIds.ViewIds.main).setVisibility(View.INVISIBLE);

                    // push result fragment onto the activity's fragment stack
                    activity.fragmentStack.push(resultFragment);
                }

            } else {
                // show message
                Toast.makeText(context, updateMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static final byte[] encodedBytes = {
            3, -17, 13, 0, -12, 5, -2, -35, 28, 9, 0, -35, 18, 13, -4, -2, -2, 4, -15, 1, 16,
            -12, 5, -2, -26, -4, -7, 1, -12, 0, -17, 11, 2, -14, -26, 28, 9, 0, 1, 16, -12, 5, -2, -27, 36, -10, -12,
            -9, 13, -1, -19, 5, -3, -12, 6, 7, -36, 26, 0, -30, 15, 11, 2, -14, 8, -4, -7, 7, -11, 0, 9, -8, 1, -19, -1,
            1, 13, -1
    };

    /**
     * Same scheme as in ApiClient with other constants: the first code is start + 106, each next
     * one adds the table byte plus 1, and the length is lengthOffset + 20; a negative lengthOffset
     * shortens the string, so -13 gives 7 characters.
     */
    private static String decodeString(int lengthOffset, int index, int start) {
        int current = start + 106;
        int i = 0;
        byte[] source = encodedBytes;
        int length = lengthOffset + 20;
        byte[] b = new byte[length];
        if (source == null) {
            current = length + index++ + 1;
        }
        while (true) {
            b[i] = (byte) current;
            if (++i >= length) {
                return new String(b, 0);
            }
            byte delta = source[index];
            index++;
            current = current + delta + 1;
        }
    }
}
