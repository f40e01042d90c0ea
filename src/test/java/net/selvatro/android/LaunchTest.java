/*
 * Checks under Robolectric that the launcher activity starts MyActivity and finishes itself. The
 * menu built from that intent then shows its main layout with button50 visible.
 */
package net.selvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.selvatro.android.bankcetgk.lite.SelvatroMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheMainMenu() {
        SelvatroMainActivity launcher = Robolectric.buildActivity(SelvatroMainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true once the launcher has handed over, so the launcher does not stay
        // behind the menu.
        assertTrue(launcher.isFinishing());

        // The menu is built from the launcher's own intent, so any extras the launcher sets reach
        // it.
        MyActivity menu = Robolectric.buildActivity(MyActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(ResourceIds.ViewIds.main).getVisibility());
        assertTrue(menu.findViewById(ResourceIds.ViewIds.button50).isShown());
    }
}
