/*
 * Runs the online test end to end against a QuizServer over the network. The path goes from
 * registration through the result and top-score screens, answering, review and submit, to the
 * server's score and the answer review. Other tests cover a stored registration, a stopped server,
 * an empty name, refused question lists and a failed submit. Shared static state, such as
 * PrepConstant.registrationId and the latest toast, is why each test begins with Harness.reset.
 * The server lives for exactly one test: setUp starts it and tearDown stops it, and some tests
 * also stop it midway to force a failure.
 */
package net.selvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.selvatro.android.constants.PrepConstant;
import net.selvatro.android.ds.QuestionListResponse;

import quizserver.QuizServer;

import app.StringCodec;
import app.network.DeviceIdProvider;
import app.network.JsonParser;
import app.network.QuestionListListener;

import app.network.ResourceIds;
import app.network.ResultFragment;
import app.network.ReviewFragment;
import app.network.ScoreFragment;
import app.network.TestMode;
import app.network.TopScoreFragment;

@RunWith(RobolectricTestRunner.class)
public class OnlineTestTest {
    QuizServer server;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newUserRegistersTakesTheTestAndGetsTheServersScore() throws Exception {
        server.scores.add(new QuizServer.Score("Asha", 6, 8, System.currentTimeMillis()));
        MyActivity menu = Harness.launch();
        // With no registration stored, button20 starts RegistrationActivity for a result with
        // request code 1, not the test.
        menu.findViewById(ResourceIds.ViewIds.button20).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        // Built from the very intent the menu sent, and its result is fed back to the menu by
        // hand, as the system would.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, request.intent).setup().get();
        ((EditText) registration.findViewById(ResourceIds.ViewIds.nameInput)).setText("Ravi");
        registration.findViewById(ResourceIds.ViewIds.register).performClick();
        Harness.waitFor(registration::isFinishing);
        shadowOf(menu).receiveResult(request.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        Harness.waitFor(() -> menu.fragmentStack.peek().isReady());

        assertTrue(menu.fragmentStack.peek() instanceof ResultFragment);
        // cont moves from the ResultFragment to the TopScoreFragment.
        menu.findViewById(ResourceIds.ViewIds.cont).performClick();
        Harness.waitFor(() -> menu.fragmentStack.peek().isReady());
        assertTrue(menu.fragmentStack.peek() instanceof TopScoreFragment);
        TextView topName = (TextView) menu.findViewById(ResourceIds.ViewIds.daily).findViewById(ResourceIds.ViewIds.nameText);
        assertEquals("Asha", topName.getText().toString());
        for (int tab = 0; tab < 4; tab++) {
            menu.findViewById(ResourceIds.ViewIds.cont).performClick();
        }
        Harness.waitFor(() -> menu.fragmentStack.peek().isReady());
        TestMode test = (TestMode) menu.fragmentStack.peek();

        // Right, wrong, right, then the rest unanswered: the bank's answers for 101, 102, 103.
        int[] choices = {2, 3, 4};
        // Goes through eight questions. Option n is radio child n - 1, so the choices 2, 3 and 4
        // click children 1, 2 and 3. Questions 4 to 8 only press next. After the eighth next, the
        // review replaces the test and the test is locked.
        for (int q = 0; q < 8; q++) {
            if (q < choices.length) {
                RadioGroup options = (RadioGroup) test.contentView.findViewById(ResourceIds.ViewIds.options);
                ((RadioButton) options.getChildAt(choices[q] - 1)).performClick();
            }
            test.contentView.findViewById(ResourceIds.ViewIds.next).performClick();
        }
        Harness.waitFor(() -> menu.fragmentStack.peek() instanceof ReviewFragment && menu.fragmentStack.peek().isReady());
        assertTrue(test.locked);
        // Submitting needs a second step: the positive button of the confirm dialog.
        menu.fragmentStack.peek().contentView.findViewById(ResourceIds.ViewIds.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ResourceIds.ViewIds.positiveButton).performClick();
        Harness.waitFor(() -> menu.fragmentStack.peek() instanceof ScoreFragment && menu.fragmentStack.peek().isReady());

        View score = menu.fragmentStack.peek().contentView;
        // Two of the eight marked answers are right, giving "2 / 8". The server keeps the score,
        // so its list grows from Asha's one entry to two.
        assertEquals("2 / 8", ((TextView) score.findViewById(ResourceIds.ViewIds.scoreText)).getText().toString());
        assertEquals("Correct: 2", ((TextView) score.findViewById(ResourceIds.ViewIds.desc1)).getText().toString());
        assertEquals(2, server.scores.size());

        // view_answers shows ll1 and opens a review with submit hidden. The first line ends with
        // the chosen option's text followed by the status "Correct".
        score.findViewById(ResourceIds.ViewIds.view_answers).performClick();
        assertEquals(View.VISIBLE, score.findViewById(ResourceIds.ViewIds.ll1).getVisibility());
        Harness.waitFor(() -> menu.fragmentStack.peek() instanceof ReviewFragment && menu.fragmentStack.peek().isReady());
        View review = menu.fragmentStack.peek().contentView;
        assertEquals(View.GONE, review.findViewById(ResourceIds.ViewIds.submit).getVisibility());
        String first = ((TextView) ((ViewGroup) review.findViewById(ResourceIds.ViewIds.answersList)).getChildAt(0)).getText().toString();
        assertTrue(first, first.endsWith("Reserve Bank of India Correct"));
    }

    @Test
    public void backFromTheReviewReturnsToTheTestAsItWas() throws Exception {
        MyActivity menu = Harness.launch();
        TestMode test = Harness.openOnlineTest(menu);
        RadioGroup options = (RadioGroup) test.contentView.findViewById(ResourceIds.ViewIds.options);
        // Picks the third option of the first question, then presses next until the review
        // replaces the test.
        options.getChildAt(2).performClick();
        while (menu.fragmentStack.peek() == test) {
            test.contentView.findViewById(ResourceIds.ViewIds.next).performClick();
        }
        Harness.waitFor(() -> menu.fragmentStack.peek().isReady());
        TextView clock = (TextView) test.contentView.findViewById(ResourceIds.ViewIds.timerText);
        String stood = clock.getText().toString();
        // While the review is on top, three seconds of idle time must leave the clock text
        // unchanged.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(stood, clock.getText().toString());

        // Back returns the same test instance unlocked.
        menu.onBackPressed();
        assertSame(test, menu.fragmentStack.peek());
        assertFalse(test.locked);
        // Seven previous clicks go from the last of the eight questions back to the first.
        for (int q = 0; q < 7; q++) {
            test.contentView.findViewById(ResourceIds.ViewIds.previous).performClick();
        }
        options = (RadioGroup) test.contentView.findViewById(ResourceIds.ViewIds.options);
        // The first question still has the third option checked, whose id is 3.
        assertEquals(3, options.getCheckedRadioButtonId());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // With the test back on top, the clock runs again.
        assertFalse(stood.equals(clock.getText().toString()));
    }

    @Test
    public void storedRegistrationGoesStraightToTheResultAndAStoppedServerFails() throws Exception {
        // A registration stored in the preferences, encoded by StringCodec, is read at launch. So
        // button20 goes straight to the ResultFragment, with no RegistrationActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(DeviceIdProvider.REGISTRATION_KEY, StringCodec.encode("Ravi")).commit();
        MyActivity menu = Harness.launch();
        assertEquals("Ravi", PrepConstant.registrationId);
        menu.findViewById(ResourceIds.ViewIds.button20).performClick();
        Harness.waitFor(() -> !menu.fragmentStack.isEmpty() && menu.fragmentStack.peek().isReady());
        assertTrue(menu.fragmentStack.peek() instanceof ResultFragment);
        // Counts Volley's live dispatcher threads after the first successful request, to compare
        // after the failing one.
        int dispatchers = networkDispatchers();

        menu.onBackPressed();
        server.stop();
        // The server is stopped, so this request fails with the qlr_request_failed toast and
        // pushes no fragment.
        menu.findViewById(ResourceIds.ViewIds.button20).performClick();
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(menu.getString(ResourceIds.StringIds.qlr_request_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(menu.fragmentStack.isEmpty());
        // The second request runs on the first one's threads.
        assertEquals(dispatchers, networkDispatchers());
    }

    /**
     * Counts every live thread in the JVM that is a Volley NetworkDispatcher.
     */
    private static int networkDispatchers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void emptyRegistrationIsRefused() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        registration.findViewById(ResourceIds.ViewIds.register).performClick();
        assertEquals(registration.getString(ResourceIds.StringIds.registration_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(registration.isFinishing());
        assertEquals("", PrepConstant.registrationId);
    }

    /**
     * Builds a QuestionListResponse through JsonParser with the given proceed flag and subjectid,
     * an empty question list and the fixed userMessage "Closed today".
     */
    private static QuestionListResponse answer(String proceed, String subject) {
        return new JsonParser().parse("{selvatro:{status:{proceed:'" + proceed + "',userMessage:'Closed today'},"
                + "list:[{subjectid:'" + subject + "',questions:[]}]}}", QuestionListResponse.class);
    }

    @Test
    public void refusedOrUnmatchedQuestionListsShowAMessageAndNoResult() {
        MyActivity menu = Harness.launch();
        ProgressDialog pd = ProgressDialog.show(menu, "", "");
        new QuestionListListener(menu, pd, false).onResponse(answer("false", PrepConstant.apiHost));
        assertEquals("Closed today", ShadowToast.getTextOfLatestToast());
        new QuestionListListener(menu, pd, false).onResponse(answer("true", PrepConstant.apiHost + "-other"));
        assertEquals(menu.getString(ResourceIds.StringIds.qlr_request_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(menu.fragmentStack.isEmpty());
    }

    @Test
    public void failedSubmitKeepsTheReviewAndAsksToTryAgain() throws Exception {
        MyActivity menu = Harness.launch();
        TestMode test = Harness.openOnlineTest(menu);
        while (menu.fragmentStack.peek() == test) {
            test.contentView.findViewById(ResourceIds.ViewIds.next).performClick();
        }
        Harness.waitFor(() -> menu.fragmentStack.peek().isReady());
        // The server stops only after the review is reached, so only the submit fails. The review
        // stays on top, the try-again toast shows and the confirm dialog is closed.
        server.stop();
        menu.fragmentStack.peek().contentView.findViewById(ResourceIds.ViewIds.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.positiveButton).performClick();
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(menu.getString(ResourceIds.StringIds.submit_try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(menu.fragmentStack.peek() instanceof ReviewFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
