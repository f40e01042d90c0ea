/*
 * Runs an online or practice test inside one fragment. onCreateView reads the chosen question list
 * from the arguments, refresh draws the current question, and a main-thread Handler advances a
 * minutes-and-seconds clock every second. Radio choices are written to answerMap, keyed by
 * question id. Previous and next move currentQuestion; next on the last question builds Answer
 * objects from answerMap and pushes a ReviewFragment on the activity's fragment stack. Setting
 * locked freezes the clock without stopping the ticks.
 */
package app.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selvatro.android.MyActivity;
import net.selvatro.android.ds.Answer;
import net.selvatro.android.ds.Question;
import net.selvatro.android.ds.QuestionListResponse;

/**
 * The test itself: one question at a time with its options, an answer per question and a
 * running clock. Finishing opens ReviewFragment over it; the clock stands while the test is
 * locked under it.
 */
public final class TestMode extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Mode values handed to ReviewFragment, which compares against PRACTICE to choose the practice
     * result request.
     */
    public static final int ONLINE = 1, PRACTICE = 2;
    /** The mode of the test last started; the score, abandon and back paths read it. */
    public static int currentMode = ONLINE;

    /**
     * While true, the tick keeps rescheduling but neither counts nor redraws; openReview sets it.
     */
    public boolean locked;
    List<Question> questions;
    /**
     * Maps a question id to the chosen option number as a string, for example "3"; unanswered
     * questions have no entry.
     */
    Bundle answerMap = new Bundle();
    int currentQuestion, minutes, seconds;
    /**
     * Bound to the main looper so the tick can update views.
     */
    private final Handler clock = new Handler(Looper.getMainLooper());

    /** Starts an online test on the questions of the list at questionIndex. */
    public static TestMode newInstance(int depth, int questionIndex, QuestionListResponse questionList) {
        TestMode fragment = new TestMode();
        Bundle args = new Bundle();
        args.putInt("index", depth);
        args.putInt("questionIndex", questionIndex);
        args.putParcelable("questionList", questionList);
        fragment.arguments = args;
        // Starting through newInstance resets the shared mode to ONLINE.
        currentMode = ONLINE;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflateOverlay(inflater, container, ResourceIds.LayoutIds.test_mode_layout);
        QuestionListResponse list = arguments.getParcelable("questionList");
        // questionIndex picks one list of the response, and its questions make up the whole test.
        questions = list.getSelvatro().getList().get(arguments.getInt("questionIndex")).getQuestions();
        view.findViewById(ResourceIds.ViewIds.previous).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.next).setOnClickListener(this);
        // Stored before refresh, which returns early while contentView is null.
        contentView = view;
        refresh();
        // The first tick comes one second after the view is built.
        clock.postDelayed(tick, 1000);
        return view;
    }

    private final Runnable tick = new Runnable() {
        public void run() {
            // Once the fragment is detached, the tick returns without rescheduling, which ends the
            // loop.
            if (activity == null) {
                return;
            }
            if (!locked) {
                seconds++;
                // Seconds wrap at 60: from 0:59 the next tick gives minutes 1, seconds 0.
                if (seconds == 60) {
                    minutes++;
                    seconds = 0;
                }
                showClock();
            }
            clock.postDelayed(this, 1000);
        }
    };

    private void showClock() {
        ((TextView) contentView.findViewById(ResourceIds.ViewIds.timerText)).setText(
                TextStyler.formatTwoDigits(minutes) + ":" + TextStyler.formatTwoDigits(seconds));
    }

    /** Redraws the current question, its options with the chosen one checked, and the clock. */
    public void refresh() {
        // There is nothing to draw before the view exists or when the list is empty.
        if (contentView == null || questions.isEmpty()) {
            return;
        }
        Question question = questions.get(currentQuestion);
        ((TextView) contentView.findViewById(ResourceIds.ViewIds.questionNumber)).setText(
                activity.getString(ResourceIds.StringIds.question_number, currentQuestion + 1, questions.size()));
        showClock();
        ((TextView) contentView.findViewById(ResourceIds.ViewIds.questionText)).setText(question.getDetail());
        ((TextView) contentView.findViewById(ResourceIds.ViewIds.next)).setText(
                currentQuestion == questions.size() - 1 ? ResourceIds.StringIds.finish : ResourceIds.StringIds.next);
        RadioGroup options = (RadioGroup) contentView.findViewById(ResourceIds.ViewIds.options);
        // The listener is removed while the buttons are rebuilt and rechecked, so restoring the
        // saved choice does not write back into answerMap. It is reattached once the buttons are
        // in place.
        options.setOnCheckedChangeListener(null);
        options.removeAllViews();
        String chosen = answerMap.getString(question.getId(), "");
        for (int i = 0; i < question.getOptions().length; i++) {
            RadioButton option = new RadioButton(activity);
            // Options are numbered from 1, as the server numbers them.
            option.setId(i + 1);
            option.setText(question.getOptions()[i]);
            options.addView(option);
            // The saved string is compared with the option number, so "2" checks the second
            // button.
            option.setChecked(chosen.equals("" + (i + 1)));
        }
        options.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the option's 1-based id, saved as text under the current question's id.
        answerMap.putString(questions.get(currentQuestion).getId(), "" + checkedId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.previous) {
            // Previous stops at the first question; next on the last one opens the review instead
            // of moving on.
            if (currentQuestion > 0) {
                currentQuestion--;
            }
            refresh();
        } else if (currentQuestion < questions.size() - 1) {
            currentQuestion++;
            refresh();
        } else {
            openReview();
        }
    }

    /** Lays the review of the answers over the test, one level deeper. */
    private void openReview() {
        MyActivity myActivity = (MyActivity) activity;
        // Nothing happens while the navigator reports it is busy.
        if (myActivity.fragmentNavigator.isBusy()) {
            return;
        }
        ArrayList<Answer> answers = new ArrayList<Answer>();
        for (Question question : questions) {
            Answer answer = new Answer();
            answer.setQuestionid(question.getId());
            answer.setSubjectid(question.getSubjectID());
            answer.setQuestion(question.getDetail());
            String chosen = answerMap.getString(question.getId(), "");
            answer.setAnswerid(chosen);
            // A chosen "3" maps back to options[2], the text shown in the review; unanswered
            // questions get no description.
            if (chosen.length() > 0) {
                answer.setDesciption(question.getOptions()[Integer.parseInt(chosen) - 1]);
            }
            answers.add(answer);
        }
        // The clock stops while the review is on top, and the review gets the next depth.
        locked = true;
        myActivity.fragmentDepth++;
        // The test name is the first question's subject id. The mode, map, position and clock are
        // passed on for ScoreFragment.
        ReviewFragment review = ReviewFragment.newInstance(myActivity.fragmentDepth, answers,
                questions.get(0).getSubjectID(), currentMode, answerMap, currentQuestion,
                arguments.getString("sessionId"), minutes, seconds);
        FragmentTransaction transaction = myActivity.fragmentNavigator.beginTransaction();
        transaction.setCustomAnimations(ResourceIds.AnimIds.slide_in, ResourceIds.AnimIds.slide_out);
        // Added over the test rather than replacing it, and pushed on the activity's stack so
        // showScore can later remove both.
        transaction.add(ResourceIds.ViewIds.container, review);
        transaction.commit();
        myActivity.fragmentStack.push(review);
    }
}
