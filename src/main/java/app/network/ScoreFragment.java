/*
 * Shows the result screen after a test. newInstance packs the score, timing, answer list and three
 * description lines into the arguments Bundle, and onCreateView reads them back, fills or hides
 * each text view and logs the finish for practice or online mode. onAttach may show a store prompt
 * whose two buttons lead to openStore. The view-answers button swaps the score layout for the
 * answers layout, and showReview then replaces this fragment with a ReviewFragment built from the
 * same answer data, keeping the activity's fragment stack in step.
 */
package app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.selvatro.android.MyActivity;
import net.selvatro.android.constants.PrepConstant;
import net.selvatro.android.ds.Answer;
import net.selvatro.android.utility.ui.VibratingButton;

public final class ScoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read only by decodeString, which builds from runs of this table the argument keys, the
     * package substrings and the language value used in this class.
     */
    private static final byte[] encodedStrings = {48, -1, -12, -17, -25, 3, -6, -22, 4, -4, -5, -27, 4, -8, 5, -25, -57, -8, 5, -25, -59, -8, 5, -25, -58, -7, -20, -8, 53, -12, 2, -24, 60, -19, -6, 1, -26, 4, 0};
    /**
     * Static, so every ScoreFragment instance shares this one value; onClick reads it to choose
     * between opening the answers layout and returning to the score layout.
     */
    private static boolean answersVisible = true;
    /**
     * At most one of scoreLayout and answersLayout is visible: onCreateView and onClick always set
     * one to VISIBLE and the other to GONE together.
     */
    RelativeLayout scoreLayout;
    /**
     * The fields from here to sessionId, minutes and seconds are filled from the arguments in
     * onCreateView and handed on unchanged to ReviewFragment.newInstance in showReview.
     */
    Bundle answerMap;
    ArrayList<Answer> answers;
    String testName;
    int testMode;
    int currentQuestion;
    String sessionId;
    int minutes;
    int seconds;
    LinearLayout answersLayout;
    String score;
    /**
     * Set only in onAttach when the store prompt is shown; both dialog button listeners dismiss
     * it, so it must be non-null whenever those buttons exist.
     */
    Dialog alertDialog;

    // Opens the store page for the app's package, adjusted by the chosen store.
    static void openStore(ScoreFragment fragment, int store) {
        String pkg = fragment.activity.getApplicationContext().getPackageName();
        // Store 1 and store 2 each replace the same decoded substring of the package name with a
        // different decoded string, and any other value leaves the package name as it is.
        if (store == 1) {
            pkg = pkg.replace(decodeString(-2, 28, -34), decodeString(0, 32, -34));
        } else if (store == 2) {
            pkg = pkg.replace(decodeString(-2, 28, -34), decodeString(-2, 0, -34));
        }
        // Creates the shared ApiClient on first use, before openAppStore receives the adjusted
        // package name.
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        ApiClient.openAppStore(fragment.activity, pkg);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with the container and attachToRoot false gives the view layout params built
        // by the container without adding it, and the cast below needs those to be FrameLayout
        // params.
        View view =  inflater.inflate(ResourceIds.LayoutIds.score_fragment_layout, container, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The int cast applies to the dimension before the multiply. For example, a padding of
        // 16.5px with index 0 gives a 16px left margin.
        params.setMargins((int)this.getResources().getDimension(ResourceIds.DimenIds.screen_padding) * (this.arguments.getInt("index") + 1), 0, 0, 0);
        // With right gravity the left margin sets how far the view is inset from the left edge; a
        // 16px padding gives 16px at index 0 and 48px at index 2.
        params.gravity = Gravity.RIGHT;
        view.setLayoutParams(params);
        // The title view is looked up inside the included title layout, not directly in the
        // fragment's root.
        TextView titleText = (TextView) view.findViewById(ResourceIds.ViewIds.includedTitle).findViewById(ResourceIds.ViewIds.titleView);
        titleText.setText(this.getResources().getString(ResourceIds.StringIds.your_score));
        if (TextStyler.instance == null) {
            TextStyler.instance = new TextStyler();
        }
        // When the package name contains ".hindi.", the title, time label and weekly best views
        // keep their default font; the score and time text get a custom typeface in every case.
        boolean isNotHindi = !this.activity.getApplicationContext().getPackageName().contains(".hindi.");
        if (isNotHindi) {
            Typeface titleTypeface = TextStyler.instance.getTypeface(2, this.activity);
            if (titleTypeface != null) {
                titleText.setTypeface(titleTypeface);
            }
        }
        TextView scoreText = (TextView)view.findViewById(ResourceIds.ViewIds.scoreText);
        TextView timeText = (TextView)view.findViewById(ResourceIds.ViewIds.timeText);
        TextView weeklyBestText = (TextView)view.findViewById(ResourceIds.ViewIds.weeklyBestView);
        TextView weeklyBestValueText = (TextView)view.findViewById(ResourceIds.ViewIds.weeklyBest);
        TextView desc1Text = (TextView)view.findViewById(ResourceIds.ViewIds.desc1);
        TextView desc2Text = (TextView)view.findViewById(ResourceIds.ViewIds.desc2);
        TextView desc3Text = (TextView)view.findViewById(ResourceIds.ViewIds.desc3);
        // The score uses typeface style 4 and the other views use style 2; a null typeface leaves
        // that view's default font in place.
        Typeface scoreTypeface = TextStyler.instance.getTypeface(4, this.activity);
        if (scoreTypeface != null) {
            scoreText.setTypeface(scoreTypeface);
        }
        Typeface timeTypeface = TextStyler.instance.getTypeface(2, this.activity);
        if (timeTypeface != null) {
            timeText.setTypeface(timeTypeface);
        }
        if (isNotHindi) {
            TextView timeLabelText = (TextView)view.findViewById(ResourceIds.ViewIds.timeLabel);
            Typeface timeLabelTypeface = TextStyler.instance.getTypeface(2, this.activity);
            if (timeLabelTypeface != null) {
                timeLabelText.setTypeface(timeLabelTypeface);
            }
            Typeface weeklyBestTypeface = TextStyler.instance.getTypeface(2, this.activity);
            if (weeklyBestTypeface != null) {
                weeklyBestText.setTypeface(weeklyBestTypeface);
            }
            Typeface weeklyBestValueTypeface = TextStyler.instance.getTypeface(2, this.activity);
            if (weeklyBestValueTypeface != null) {
                weeklyBestValueText.setTypeface(weeklyBestValueTypeface);
            }
        }
        // These keys must match the ones newInstance writes; the decoded keys come from the same
        // decodeString arguments on both sides, so changing one call means changing its twin.
        this.answers = arguments.getParcelableArrayList("answerList");
        this.testName = arguments.getString(decodeString(-1, 8, 17));
        this.testMode = arguments.getInt(decodeString(-3, 25, 29));
        this.answerMap = arguments.getBundle("answerMap");
        this.currentQuestion = arguments.getInt("currentQuestion");
        this.sessionId = arguments.getString("sessionId");
        this.minutes = arguments.getInt("min");
        this.seconds = arguments.getInt("sec");
        this.score = arguments.getString(decodeString(-2, 4, 35));
        String timeScore = arguments.getString("time");
        String weeklyBest = arguments.getString("weeklyBest");
        String line1 = arguments.getString(decodeString(-2, 17, 20));
        String line2 = arguments.getString(decodeString(-2, 21, 20));
        String line3 = arguments.getString(decodeString(-2, 13, 20));
        // The local copy shadows the field; the field keeps the value for the analytics events
        // below.
        String score = this.score;
        // A value counts as present only if it is non-null, not empty and not the text "null" in
        // any letter case, so "NULL" hides its view just as a missing value does.
        boolean hasScore = score != null && !score.equals("") && !score.equalsIgnoreCase("null");
        boolean hasTime = timeScore != null && !timeScore.equals("") && !timeScore.equalsIgnoreCase("null");
        boolean hasWeekly = weeklyBest != null && !weeklyBest.equals("") && !weeklyBest.equalsIgnoreCase("null");
        boolean hasLine1 = line1 != null && !line1.equals("") && !line1.equalsIgnoreCase("null");
        boolean hasLine2 = line2 != null && !line2.equals("") && !line2.equalsIgnoreCase("null");
        boolean hasLine3 = line3 != null && !line3.equals("") && !line3.equalsIgnoreCase("null");

        if (hasScore) {
            scoreText.setText(score);
        } else {
            // A missing value is GONE, so it takes no space in the layout.
            scoreText.setVisibility(View.GONE);
        }
        if (hasTime) {
            timeText.setText(timeScore);
        } else {
            timeText.setVisibility(View.GONE);
        }
        if (hasWeekly) {
            weeklyBestValueText.setText(weeklyBest);
        } else {
            weeklyBestValueText.setVisibility(View.GONE);
        }
        if (hasLine1) {
            desc1Text.setText(line1);
        } else {
            desc1Text.setVisibility(View.GONE);
        }
        if (hasLine2) {
            desc2Text.setText(line2);
        } else {
            desc2Text.setVisibility(View.GONE);
        }
        if (hasLine3) {
            desc3Text.setText(line3);
        } else {
            desc3Text.setVisibility(View.GONE);
        }
        // The weekly best label copies its value's visibility, so the two are shown or hidden
        // together.
        weeklyBestText.setVisibility(weeklyBestValueText.getVisibility());
        (view.findViewById(ResourceIds.ViewIds.view_answers)).setOnClickListener(this);
        (view.findViewById(ResourceIds.ViewIds.main_menu)).setOnClickListener(this);
        this.answersLayout = (LinearLayout) view.findViewById(ResourceIds.ViewIds.ll1);
        this.scoreLayout = (RelativeLayout) view.findViewById(ResourceIds.ViewIds.ll2);
        // The fragment always opens on the score layout with the answers hidden.
        this.answersLayout.setVisibility(View.GONE);
        // Whatever state a previous instance left, each new view starts with the score layout
        // showing.
        this.scoreLayout.setVisibility(View.VISIBLE);
        // Each try block swallows any exception, so a logging failure cannot stop the view from
        // being returned; modes other than practice and online log nothing.
        if (TestMode.currentMode == TestMode.PRACTICE) {
            try {
                Analytics.logScreen("Practice Test Score", new EventData(decodeString(-6, 0, 17), PrepConstant.SOURCE));
                Analytics.logEvent("Practice_Test_Finish", new EventData(decodeString(-2, 4, 35), this.score, "time", timeScore, decodeString(-6, 0, 17), PrepConstant.SOURCE));
            } catch (Exception ignored) {}
        } else if (TestMode.currentMode == TestMode.ONLINE) {
            try {
                Analytics.logScreen("Online Test Score", new EventData(decodeString(-6, 0, 17), PrepConstant.SOURCE));
                Analytics.logEvent("Online_Test_Finish", new EventData(decodeString(-2, 4, 35), this.score, "time", timeScore, decodeString(-6, 0, 17), PrepConstant.SOURCE));
            } catch (Exception ignored1) {}
        }
        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (DeviceIdProvider.instance == null) {
            DeviceIdProvider.instance = new DeviceIdProvider();
        }
        // This reads this.activity after super.onAttach, so it must already be set at this point.
        Context context = this.activity.getApplicationContext();
        String counterKey = DeviceIdProvider.counterKey;
        // The counter is stored as text, and a missing key gives "" and so zero bytes, which keeps
        // the default below.
        byte[] counterBytes = context.getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).getString(counterKey, "").getBytes();
        // The default of 1 also covers text that is not a number, and 1 never passes the check
        // below.
        int counter = 1;
        if (counterBytes != null && counterBytes.length > 0) {
            try {
                counter = Integer.parseInt(new String(counterBytes));
            } catch (Exception ignored) {}
        }
        int mode = TestMode.currentMode;
        // The prompt appears only in online mode and only for a positive multiple of 10: a counter
        // of 10 or 20 shows it, while 15, 0 or unparsable text (read as 1) do not.
        if (counter > 1 && counter % 10 == 0 && mode == TestMode.ONLINE) {
            alertDialog = new Dialog(this.activity, ResourceIds.Styles.customDialogTheme);
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            View dialogView = inflater.inflate(ResourceIds.LayoutIds.score_alert_dialog_layout, null);
            alertDialog.setContentView(dialogView);
            TextView message = (TextView) dialogView.findViewById(ResourceIds.ViewIds.message);
            message.setText(getResources().getString(ResourceIds.StringIds.score_alert_text));
            ImageView icon = (ImageView) dialogView.findViewById(ResourceIds.ViewIds.message_icon);
            icon.setImageDrawable(getResources().getDrawable(ResourceIds.Drawables.ques));
            VibratingButton positiveButton = (VibratingButton) dialogView.findViewById(ResourceIds.ViewIds.positiveButton);
            VibratingButton negativeButton = (VibratingButton) dialogView.findViewById(ResourceIds.ViewIds.negativeButton);
            // The positive button leads to store choice 1 and the negative button to store choice
            // 2, and each listener dismisses this dialog first.
            positiveButton.setOnClickListener(new PositiveDialogListener(this));
            negativeButton.setOnClickListener(new NegativeDialogListener(this));
            // The dialog is shown during attach, before onCreateView has built the fragment's
            // view.
            alertDialog.show();
        }
    }

    /**
     * Builds the arguments Bundle that onCreateView reads back, under the same keys.
     */
    public static ScoreFragment newInstance(int depth, ArrayList answers, String testName, int mode, Bundle answerMap, int currentQuestion, String sessionId, int minutes, int seconds, String score, String time, String weeklyBest, String line1, String line2, String line3) {
        ScoreFragment fragment = new ScoreFragment();
        Bundle args = new Bundle();
        // Stored as 0, so onCreateView multiplies the screen padding by 1 for the left margin.
        args.putInt("index", 0);
        args.putParcelableArrayList("answerList", answers);
        args.putString(decodeString(-1, 8, 17), testName);
        // The test mode stored here is the constant 3, and onCreateView reads it back into
        // testMode.
        args.putInt(decodeString(-3, 25, 29), 3);
        args.putBundle("answerMap", answerMap);
        args.putInt("currentQuestion", currentQuestion);
        args.putString("sessionId", sessionId);
        args.putInt("min", minutes);
        args.putInt("sec", seconds);
        args.putString(decodeString(-2, 4, 35), score);
        args.putString("time", time);
        args.putString("weeklyBest", weeklyBest);
        args.putString(decodeString(-2, 17, 20), line1);
        args.putString(decodeString(-2, 21, 20), line2);
        args.putString(decodeString(-2, 13, 20), line3);
        // Throws instead of attaching arguments when the new fragment's index is already 0 or
        // more.
        if (fragment.index >= 0) {
            throw new IllegalStateException("Fragment already active");
        }
        fragment.arguments = args;
        return fragment;
    }

    @Override
    public final void onClick(View view) {
        // Main menu: in practice mode it leaves "ONLINE_TEST" as MyActivity's pending action
        // before popping every fragment, and the return keeps the view-answers branch from
        // running.
        if (view.getId() == ResourceIds.ViewIds.main_menu) {
            MyActivity activity = (MyActivity) this.activity;
            if (TestMode.currentMode == TestMode.PRACTICE) {
                MyActivity.pendingAction = "ONLINE_TEST";
            }
            activity.popAllFragments();
            return;
        }
        if (view.getId() == ResourceIds.ViewIds.view_answers) {
            // This reads the shared static flag, so it is the same for every instance.
            if (answersVisible) {
                // show answers
                answersLayout.setVisibility(View.VISIBLE);
                // After this layout swap, a task posted below calls showReview 3000 ms later,
                // provided the fragment still has an activity then.
                scoreLayout.setVisibility(View.GONE);
                // TextStyler wraps the text views of the answers layout only when the current
                // language differs from one decoded value.
                if (!PrepConstant.LANGUAGE.equals(decodeString(-5, 38, 21))) {
                    if (TextStyler.instance == null) {
                        TextStyler.instance = new TextStyler();
                    }
                    // The shared TextStyler is created on first use before its wrapTextViews call.
                    TextStyler.instance.wrapTextViews(answersLayout, this.activity);
                }
                (new Handler()).postDelayed(new DelayedShowAnswersTask(this), 3000L);
            } else {
                // show score layout
                answersLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
                // Going back to the score layout also moves straight on to showReview, with no
                // delay.
                showReview();
            }
        }
    }

    final void showReview() {
        MyActivity activity = (MyActivity) this.activity;
        // Both checks are needed because the delayed task can fire after the fragment has been
        // removed or lost its activity.
        if (activity != null && this.isAdded()) {
            // Does nothing without a navigator or while it is busy, so a second transition cannot
            // overlap a running one.
            if (activity.fragmentNavigator != null && !activity.fragmentNavigator.isBusy()) {
                FragmentTransaction trans = activity.fragmentNavigator.beginTransaction();
                trans.setCustomAnimations(ResourceIds.AnimIds.slide_in, ResourceIds.AnimIds.slide_out);
                // The review fragment gets the activity's current fragmentDepth and the answer
                // data this fragment read from its arguments.
                ReviewFragment reviewFragment = ReviewFragment.newInstance(activity.fragmentDepth, answers, testName, testMode, answerMap, currentQuestion, sessionId, minutes, seconds);
                // Remove and add go in one transaction, so the slide animations set above play for
                // the swap into the container.
                trans.remove(this);
                trans.add(ResourceIds.ViewIds.container, reviewFragment);
                trans.commit();
                // Popping the top entry and pushing the review fragment keeps the stack's depth
                // the same while putting the new fragment on top.
                activity.fragmentStack.pop();
                activity.fragmentStack.push(reviewFragment);
            }
        }
    }

    // Rebuilds a string from the encoded byte table.
    private static String decodeString(int length, int offset, int key) {
        // The output has 7 + length bytes. The first byte is key + 80, and each later one adds
        // data[offset] + 9 to a running total, reading table entries from offset onward; for
        // example length -2 gives 5 bytes and reads 4 entries.
        int i = 0;
        int result = key + 80;
        byte[] data = encodedStrings;
        int count = 7 + length;
        byte[] buffer = new byte[count];
        if (data == null) {
            result = count + offset++ + 9;
        }
        while (true) {
            // The byte cast keeps only the low 8 bits of the running int, so large or negative
            // totals wrap around.
            buffer[i] = (byte) result;
            i++;
            if (i >= count) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to one
                // char in the range 0 to 255.
                return new String(buffer, 0);
            }
            result += data[offset] + 9;
            offset++;
        }
    }
}
