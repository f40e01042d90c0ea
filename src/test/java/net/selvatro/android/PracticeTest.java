/*
 * Checks the practice path from button10: a practice set loads from the QuizServer, the first
 * question is asked, and the submission is scored. Leaving through the main-menu button then
 * offers the online test. A second test stops the server before the request and expects a failure
 * toast with the menu left as it was. Each test starts its own server, since setUp only resets
 * Harness.
 */
package net.selvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

import app.network.ResourceIds;
import app.network.ScoreFragment;
import app.network.TestMode;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void practiceSetIsAnsweredAndScoredThenTheOnlineTestIsOffered() throws Exception {
        QuizServer server = Harness.startServer();
        // The finally block stops the server even when an assertion fails.
        try {
            MyActivity menu = Harness.launch();
            menu.findViewById(ResourceIds.ViewIds.button10).performClick();
            Harness.waitFor(() -> menu.fragmentStack.peek() instanceof TestMode && menu.fragmentStack.peek().isReady());
            TestMode test = (TestMode) menu.fragmentStack.peek();
            // The mode is static on TestMode, so the check reads it directly after the practice
            // test opens.
            assertEquals(TestMode.PRACTICE, TestMode.currentMode);
            // The set's subjects in order: banking's first question opens it.
            assertEquals("What does CRR stand for?",
                    ((TextView) test.contentView.findViewById(ResourceIds.ViewIds.questionText)).getText().toString());

            ScoreFragment score = Harness.submitTest(menu, test);
            View view = score.contentView;
            // The practice score shows "1 / 8" and "Wrong: 0", and the weekly-best row is hidden
            // for practice.
            assertEquals("1 / 8", ((TextView) view.findViewById(ResourceIds.ViewIds.scoreText)).getText().toString());
            assertEquals("Wrong: 0", ((TextView) view.findViewById(ResourceIds.ViewIds.desc2)).getText().toString());
            assertEquals(View.GONE, view.findViewById(ResourceIds.ViewIds.weeklyBest).getVisibility());

            // main_menu empties the stack at once, with no looper idle, and shows the online-test
            // popup.
            view.findViewById(ResourceIds.ViewIds.main_menu).performClick();
            assertTrue(menu.fragmentStack.isEmpty());
            assertEquals(menu.getString(ResourceIds.StringIds.online_test_popup_text),
                    ((TextView) MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.message)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedPracticeRequestTellsTheUserAndLeavesTheMenu() throws Exception {
        QuizServer server = Harness.startServer();
        // The server is stopped before launch, so the button10 request must fail, leaving an empty
        // stack, the qlr_request_failed toast and the main view visible.
        server.stop();
        MyActivity menu = Harness.launch();
        menu.findViewById(ResourceIds.ViewIds.button10).performClick();
        Harness.waitFor(() -> menu.fragmentStack.isEmpty());
        assertEquals(menu.getString(ResourceIds.StringIds.qlr_request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, menu.findViewById(ResourceIds.ViewIds.main).getVisibility());
    }
}
