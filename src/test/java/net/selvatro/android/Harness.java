package net.selvatro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.function.BooleanSupplier;

import net.selvatro.android.bankcetgk.lite.SelvatroMainActivity;
import net.selvatro.android.constants.PrepConstant;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import quizserver.QuizServer;

import app.network.ResourceIds;
import app.network.ScoreFragment;
import app.network.TestMode;

/**
 * The host harness: starts the stand-in server on this machine and routes the app's https
 * requests to it, whatever address the app names; starts the app from its launcher.
 */
final class Harness {

    static QuizServer startServer() throws IOException {
        QuizServer server = QuizServer.start(0);
        System.setProperty("quiz.server.port", "" + server.port());
        // A JVM takes one factory; it reads the port anew on each request.
        if (System.getProperty("quiz.server.routed") == null) {
            System.setProperty("quiz.server.routed", "true");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("quiz.server.port"), url.getFile()).openConnection();
                }
            });
        }
        return server;
    }

    /** Clears the app's static state, which outlives one test in the same JVM. */
    static void reset() {
        PrepConstant.registrationId = "";
        PrepConstant.flavorName = "lite";
        MyActivity.pendingAction = "";
        TestMode.currentMode = TestMode.ONLINE;
    }

    /** Opens the app as its launcher does and returns the main menu. */
    static MyActivity launch() {
        SelvatroMainActivity launcher = Robolectric.buildActivity(SelvatroMainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(MyActivity.class, next).setup().get();
    }

    /** A registered user's way from the menu to the online test. */
    static TestMode openOnlineTest(MyActivity menu) throws InterruptedException {
        PrepConstant.registrationId = "Ravi";
        menu.findViewById(ResourceIds.ViewIds.button20).performClick();
        waitFor(() -> !menu.fragmentStack.isEmpty() && menu.fragmentStack.peek().isReady());
        // On through the top scorers' tabs, where there are any.
        while (!(menu.fragmentStack.peek() instanceof TestMode)) {
            menu.fragmentStack.peek().contentView.findViewById(ResourceIds.ViewIds.cont).performClick();
            waitFor(() -> menu.fragmentStack.peek().isReady());
        }
        return (TestMode) menu.fragmentStack.peek();
    }

    /** Goes through the test's questions, answering the first with its first option, and submits. */
    static ScoreFragment submitTest(MyActivity menu, TestMode test) throws InterruptedException {
        ((RadioGroup) test.contentView.findViewById(ResourceIds.ViewIds.options)).getChildAt(0).performClick();
        while (menu.fragmentStack.peek() == test) {
            test.contentView.findViewById(ResourceIds.ViewIds.next).performClick();
        }
        waitFor(() -> menu.fragmentStack.peek().isReady());
        menu.fragmentStack.peek().contentView.findViewById(ResourceIds.ViewIds.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.positiveButton).performClick();
        waitFor(() -> menu.fragmentStack.peek() instanceof ScoreFragment && menu.fragmentStack.peek().isReady());
        return (ScoreFragment) menu.fragmentStack.peek();
    }

    /** A finger lifted at (x, y) of the window. */
    static void touch(MyActivity menu, float x, float y) {
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The app's clock moves with the wait, so animations and timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
