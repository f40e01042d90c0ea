package app;

import net.selvatro.android.MyActivity;

/**
 * The quit-test confirmation's no button: it closes the dialog and leaves the test as it was.
 */
public final class AbandonCancelListener extends RatingDismissListener {

    public AbandonCancelListener(MyActivity activity) {
        super(activity);
    }
}
