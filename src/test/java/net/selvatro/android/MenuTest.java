/*
 * Robolectric tests that press the main menu's buttons and helpers and check the activities,
 * dialogs, alarms and notifications they produce. Each test starts from a fresh menu opened
 * through the launcher. Before that, Harness.reset clears the static state that earlier tests in
 * the same JVM leave behind.
 */
package net.selvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdSize;

import java.lang.reflect.Method;

import net.selvatro.android.bankcetgk.lite.SelvatroMainActivity;
import net.selvatro.android.constants.PrepConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.network.AbAppsManager;
import app.network.ApiClient;
import app.network.DeviceIdProvider;
import app.network.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MyActivity menu;

    @Before
    public void setUp() {
        Harness.reset();
        // The store setting is emptied too, because it picks the link scheme openAppStore uses and
        // storeAndUriChoices changes it.
        PrepConstant.store = "";
        menu = Harness.launch();
    }

    private Intent nextStarted() {
        // Takes the next started-activity intent off the application's queue, or null when none is
        // left; several tests rely on that null to show nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void feedbackIsHandedToTheShareAppsAndEmptyFeedbackIsRefused() {
        menu.findViewById(ResourceIds.ViewIds.button30).performClick();
        // Robolectric records the started intent without running it, so the activity is built by
        // hand from that intent.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        feedback.findViewById(ResourceIds.ViewIds.send).performClick();
        // Sending with an empty box only shows the feedback_empty toast.
        assertEquals(feedback.getString(ResourceIds.StringIds.feedback_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(ResourceIds.ViewIds.feedbackInput)).setText("More banking questions, please");
        feedback.findViewById(ResourceIds.ViewIds.send).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("More banking questions, please", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStoreEntriesAndThePromotion() {
        menu.findViewById(ResourceIds.ViewIds.button31).performClick();
        // The app list is the first child of the dialog's content layout; position 1 opens the
        // store page named by more_apps_2_package.
        ListView apps = (ListView) ((android.view.ViewGroup) MyActivity.getDialog(menu)
                .findViewById(ResourceIds.ViewIds.layout_custom_dialog_content)).getChildAt(0);
        assertEquals(4, apps.getAdapter().getCount());
        apps.performItemClick(null, 1, 1);
        assertEquals("market://details?id=" + menu.getString(ResourceIds.StringIds.more_apps_2_package), nextStarted().getDataString());

        menu.findViewById(ResourceIds.ViewIds.button31).performClick();
        // The list is looked up again in the newly shown dialog.
        apps = (ListView) ((android.view.ViewGroup) MyActivity.getDialog(menu)
                .findViewById(ResourceIds.ViewIds.layout_custom_dialog_content)).getChildAt(0);
        // Position 3 is the promotion: it counts one show in AbAppsManager and closes the dialog.
        apps.performItemClick(null, 3, 3);
        assertEquals(1, AbAppsManager.getInstance().shown);
        assertFalse(MyActivity.getDialog(menu).isShowing());
    }

    @Test
    public void aboutAndHelpShowTheirTextsAndExitCloses() {
        menu.findViewById(ResourceIds.ViewIds.button40).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        assertEquals("(c) 2011-13 Sample Learning Co", ((TextView) about.findViewById(ResourceIds.ViewIds.aboutText12)).getText().toString());
        assertFalse(((TextView) about.findViewById(ResourceIds.ViewIds.text_header_selvatro)).getText().toString().isEmpty());
        assertFalse(((TextView) about.findViewById(ResourceIds.ViewIds.aboutText15)).getText().toString().isEmpty());

        menu.findViewById(ResourceIds.ViewIds.button41).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup().get();
        assertFalse(((TextView) help.findViewById(ResourceIds.ViewIds.infoTextView1)).getText().toString().isEmpty());

        // button50 is the exit button and finishes the menu.
        menu.findViewById(ResourceIds.ViewIds.button50).performClick();
        assertTrue(menu.isFinishing());
    }

    private static void useTheCheckedFlavour() throws Exception {
        // Calls MyActivity's private static decodeString by reflection, so flavorName takes the
        // same value the rating check compares against.
        Method name = MyActivity.class.getDeclaredMethod("decodeString", int.class, int.class, int.class);
        name.setAccessible(true);
        PrepConstant.flavorName = (String) name.invoke(null, -23, 16, 0);
    }

    private static MyActivity launchAfter(int launches) {
        // The launch count is stored before the launch; commit writes it at once, so the new menu
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(DeviceIdProvider.ATTEMPTS_KEY, "" + launches).commit();
        return Harness.launch();
    }

    @Test
    public void ratingPromptShowsOnEveryFifthLaunchUntilRated() throws Exception {
        // In the default "lite" flavour, a stored count of 4 brings no prompt.
        assertNull(MyActivity.getDialog(launchAfter(4)));
        useTheCheckedFlavour();
        // In the checked flavour a stored 5 brings no prompt, while 4 and 9 do, and after rating
        // 14 brings none.
        assertNull(MyActivity.getDialog(launchAfter(5)));

        Dialog later = MyActivity.getDialog(launchAfter(4));
        assertTrue(later.isShowing());
        // The negative button only closes the dialog.
        later.findViewById(ResourceIds.ViewIds.negativeButton).performClick();
        assertFalse(later.isShowing());

        MyActivity rated = launchAfter(9);
        // The positive button opens the store page for the app's own package and saves "true"
        // under RATING_KEY, which stops later prompts.
        MyActivity.getDialog(rated).findViewById(ResourceIds.ViewIds.positiveButton).performClick();
        assertEquals("market://details?id=" + rated.getPackageName(), nextStarted().getDataString());
        assertEquals("true", rated.getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).getString(DeviceIdProvider.RATING_KEY, ""));
        assertNull(MyActivity.getDialog(launchAfter(14)));
    }

    @Test
    public void ratingDialogChoosesTheStoreOrFeedback() {
        // With 2, the dialog shows the feedback text, and its positive button opens
        // FeedbackActivity instead of the store.
        MyActivity.showRatingDialog(menu, 2);
        assertEquals(menu.getString(ResourceIds.StringIds.rating_string_for_feedback),
                ((TextView) MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.message)).getText().toString());
        MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.positiveButton).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With 1, the negative button closes the dialog and starts nothing.
        MyActivity.showRatingDialog(menu, 1);
        MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.negativeButton).performClick();
        assertFalse(MyActivity.getDialog(menu).isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void storeAndUriChoices() throws Exception {
        // A store of "samsungapps" switches the link to that store's own scheme.
        PrepConstant.store = "samsungapps";
        ApiClient.openAppStore(menu, "a.b");
        assertEquals("samsungapps://ProductDetail/a.b", nextStarted().getDataString());
        PrepConstant.store = "";
        // Only a browser is installed: the store link falls back to the web page.
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        shadowOf(menu.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(menu.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checks on, an intent that no installed activity handles fails to start, so
        // only the http page, which the added browser handles, goes through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ApiClient.openAppStore(menu, "a.b");
        assertEquals("http://play.google.com/store/apps/details?id=a.b", nextStarted().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // With checks off again, an empty package name still starts nothing.
        ApiClient.openAppStore(menu, "");
        assertNull(nextStarted());

        // Only a lowercase "tel:" prefix becomes ACTION_DIAL; "TEL:" falls through to ACTION_VIEW.
        ApiClient.openUri(menu, "tel:123");
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        ApiClient.openUri(menu, "TEL:123");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void dailyRemindersAreSetAndPostTheReminder() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE));
        // Launching the menu schedules two alarms, and the first one repeats once a day.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());

        // Calling the receiver directly posts the reminder, and a tap on it opens the launcher
        // activity.
        new DailyNotificationPM().onReceive(menu, new Intent());
        NotificationManager notifications = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(menu.getString(ResourceIds.StringIds.daily_reminder_text), shadowOf(reminder).getContentText().toString());
        assertEquals(SelvatroMainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void adBannersFollowTheAdHeight() {
        // At xhdpi, createAdMobView takes the leaderboard size and createAdHubView the banner
        // size.
        assertEquals(AdSize.IAB_LEADERBOARD, menu.createAdMobView().adSize);
        assertEquals(com.sec.android.ad.info.AdSize.BANNER, menu.createAdHubView().adSize);
        // createMdotMAdView(true) puts an age of 25 in its request; false leaves it 0.
        assertEquals(25, menu.createMdotMAdView(true).request.age);
        assertEquals(0, menu.createMdotMAdView(false).request.age);
    }

    @Test
    public void dialogButtonsVibrate() {
        MyActivity.showRatingDialog(menu, 1);
        // The dialog's buttons vibrate when pressed, so one press leaves the vibrator running.
        MyActivity.getDialog(menu).findViewById(ResourceIds.ViewIds.negativeButton).performClick();
        assertTrue(shadowOf((Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
