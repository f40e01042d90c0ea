package app;

import android.view.View;

import net.selvatro.android.MyActivity;

/**
 * Closes the activity's dialog. The other dialog buttons build on it.
 */
public class RatingDismissListener implements View.OnClickListener {
    final MyActivity activity;

    public RatingDismissListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyActivity.getDialog(activity).dismiss();
    }
}
