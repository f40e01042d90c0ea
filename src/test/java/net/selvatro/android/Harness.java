package net.selvatro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.function.BooleanSupplier;

import net.selvatro.android.bankcetgk.lite.SelvatroMainActivity;
import net.selvatro.android.constants.PrepConstant;

import org.robolectric.Robolectric;

import quizserver.QuizServer;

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

    /** Runs the main thread until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
