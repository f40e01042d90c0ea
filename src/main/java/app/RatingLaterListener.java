package app;

import net.selvatro.android.MyActivity;

/**
 * The rating prompt's later button: it only closes the prompt, which shows again on a later launch.
 */
public final class RatingLaterListener extends RatingDismissListener {

    public RatingLaterListener(MyActivity activity) {
        super(activity);
    }
}
