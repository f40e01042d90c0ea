package net.selvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import quizserver.QuizServer;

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
        menu.findViewById(ResourceIds.ViewIds.button20).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, request.intent).setup().get();
        ((EditText) registration.findViewById(ResourceIds.ViewIds.nameInput)).setText("Ravi");
        registration.findViewById(ResourceIds.ViewIds.register).performClick();
        Harness.waitFor(registration::isFinishing);
        shadowOf(menu).receiveResult(request.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        Harness.waitFor(() -> menu.fragmentStack.peek().isReady());

        assertTrue(menu.fragmentStack.peek() instanceof ResultFragment);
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
        for (int q = 0; q < 8; q++) {
            if (q < choices.length) {
                RadioGroup options = (RadioGroup) test.contentView.findViewById(ResourceIds.ViewIds.options);
                ((RadioButton) options.getChildAt(choices[q] - 1)).performClick();
            }
            test.contentView.findViewById(ResourceIds.ViewIds.next).performClick();
        }
        Harness.waitFor(() -> menu.fragmentStack.peek() instanceof ReviewFragment && menu.fragmentStack.peek().isReady());
        assertTrue(test.locked);
        menu.fragmentStack.peek().contentView.findViewById(ResourceIds.ViewIds.submit).performClick();
        Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(ResourceIds.ViewIds.positiveButton).performClick();
        Harness.waitFor(() -> menu.fragmentStack.peek() instanceof ScoreFragment && menu.fragmentStack.peek().isReady());

        View score = menu.fragmentStack.peek().contentView;
        assertEquals("2 / 8", ((TextView) score.findViewById(ResourceIds.ViewIds.scoreText)).getText().toString());
        assertEquals("Correct: 2", ((TextView) score.findViewById(ResourceIds.ViewIds.desc1)).getText().toString());
        assertEquals(2, server.scores.size());
    }
}
