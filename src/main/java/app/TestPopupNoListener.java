package app;

import net.selvatro.android.MyActivity;

/**
 * The online-test popup's no button: it only closes the popup.
 */
public final class TestPopupNoListener extends RatingDismissListener {

    public TestPopupNoListener(MyActivity activity) {
        super(activity);
    }
}
