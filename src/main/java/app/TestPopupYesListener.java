package app;

import android.view.View;

import net.selvatro.android.MyActivity;

/**
 * The online-test popup's yes button: starts the online test as the menu's button does.
 */
public final class TestPopupYesListener extends RatingDismissListener {

    public TestPopupYesListener(MyActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        MyActivity.launchTest(activity);
    }
}
