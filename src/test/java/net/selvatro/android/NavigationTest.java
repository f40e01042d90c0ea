/*
 * Walks MyActivity under Robolectric through the ways an overlay on the main menu is closed:
 * outside touches, back presses, confirm dialogs and the score screen's main-menu button. Every
 * test opens the same way: setUp resets Harness, starts a QuizServer and launches the menu, and
 * tearDown stops that server. Most paths end with assertMenuShows, which checks that the fragment
 * stack is empty, the main view is visible and the container view is hidden.
 */
package net.selvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quizserver.QuizServer;

import app.network.AbAppsManager;
import app.network.Analytics;
import app.network.ResourceIds;
import app.network.ResultFragment;
import app.network.ScoreFragment;
import app.network.TestMode;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Each test gets its own server from setUp, and tearDown stops it.
     */
    QuizServer server;
    MyActivity menu;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
        menu = Harness.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The menu counts as restored only when all three hold: no fragment on the stack, main VISIBLE
     * and container GONE.
     */
    private void assertMenuShows() {
        assertTrue(menu.fragmentStack.isEmpty());
        assertEquals(View.VISIBLE, menu.findViewById(ResourceIds.ViewIds.main).getVisibility());
        assertEquals(View.GONE, menu.findViewById(ResourceIds.ViewIds.container).getVisibility());
    }

    private String dialogMessage() {
        return ((TextView) MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.message)).getText().toString();
    }

    @Test
    public void outsideTouchAndBackPopTheOverlayAndBackOnTheMenuExits() throws Exception {
        // Back on an open test raises its quit dialog. The dialog is dismissed and popAllFragments
        // clears the test, so the touch checks below start from an empty stack.
        Harness.openOnlineTest(menu);
        menu.onBackPressed();
        Harness.waitFor(() -> MyActivity.getDialog(menu).isShowing());
        MyActivity.getDialog(menu).dismiss();
        menu.popAllFragments();

        menu.findViewById(ResourceIds.ViewIds.button20).performClick();
        // The touches below only mean something once the top fragment reports ready.
        Harness.waitFor(() -> !menu.fragmentStack.isEmpty() && menu.fragmentStack.peek().isReady());
        // A touch at x=300 falls on the overlay and leaves the ResultFragment in place. The touch
        // at x=2, by the left edge, counts as outside and pops it.
        Harness.touch(menu, 300, 100);
        assertTrue(menu.fragmentStack.peek() instanceof ResultFragment);
        Harness.touch(menu, 2, 100);
        assertMenuShows();

        menu.findViewById(ResourceIds.ViewIds.button20).performClick();
        Harness.waitFor(() -> !menu.fragmentStack.isEmpty() && menu.fragmentStack.peek().isReady());
        // Back pops the overlay the same way the outside touch did.
        menu.onBackPressed();
        assertMenuShows();

        // Back with nothing on the stack finishes the activity and calls the manager's exit
        // exactly once.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertEquals(1, AbAppsManager.getInstance().exited);
    }

    @Test
    public void quittingTheTestAsksFirst() throws Exception {
        TestMode test = Harness.openOnlineTest(menu);
        menu.onBackPressed();
        assertEquals(menu.getString(ResourceIds.StringIds.confirm_quit_test), dialogMessage());
        Dialog confirm = MyActivity.getDialog(menu);
        // Declining must close the dialog and leave the very same test instance on top, still
        // ready.
        confirm.findViewById(ResourceIds.ViewIds.negativeButton).performClick();
        assertFalse(confirm.isShowing());
        assertSame(test, menu.fragmentStack.peek());
        assertTrue(test.isReady());

        Harness.touch(menu, 2, 100);
        assertSame(test, menu.fragmentStack.peek());
        // Cleared so that index 0 can only be the event logged by the confirm click.
        Analytics.events.clear();
        MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.positiveButton).performClick();
        assertTrue(Analytics.events.get(0).startsWith("Abandoned_Online_Test"));
        assertMenuShows();
    }

    @Test
    public void backFromAnOnlineScoreOffersTheTestAgain() throws Exception {
        // Back from a submitted online test's score returns to the menu and offers the test again
        // in a popup. The first round declines it; the second accepts and must reach a
        // ResultFragment.
        Harness.submitTest(menu, Harness.openOnlineTest(menu));
        menu.onBackPressed();
        assertMenuShows();
        assertEquals(menu.getString(ResourceIds.StringIds.online_test_popup_text), dialogMessage());
        MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.negativeButton).performClick();
        assertFalse(MyActivity.getDialog(menu).isShowing());
        assertMenuShows();

        Harness.submitTest(menu, Harness.openOnlineTest(menu));
        menu.onBackPressed();
        MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.positiveButton).performClick();
        Harness.waitFor(() -> !menu.fragmentStack.isEmpty() && menu.fragmentStack.peek().isReady());
        assertTrue(menu.fragmentStack.peek() instanceof ResultFragment);
    }

    @Test
    public void mainMenuButtonClearsEveryOverlay() throws Exception {
        ScoreFragment score = Harness.submitTest(menu, Harness.openOnlineTest(menu));
        score.contentView.findViewById(ResourceIds.ViewIds.main_menu).performClick();
        // Runs the work posted to the main looper so the fragments and dialog are gone before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertMenuShows();
        // Beyond the stack being empty, the container must hold no child view and no dialog may
        // remain.
        assertEquals(0, ((android.view.ViewGroup) menu.findViewById(ResourceIds.ViewIds.container)).getChildCount());
        assertEquals(null, MyActivity.getDialog(menu));
    }
}
