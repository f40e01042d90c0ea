package app;

import android.view.View;

import net.selvatro.android.MyActivity;

import app.network.ApiClient;

/**
 * The rating prompt's rate button: marks the rating as asked and opens the app's store page.
 */
public final class RatePlayStoreListener extends RatingDismissListener {

    public RatePlayStoreListener(MyActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        MyActivity.markRatingAsked(activity);
        ApiClient.openAppStore(activity, activity.getApplicationContext().getPackageName());
    }
}
