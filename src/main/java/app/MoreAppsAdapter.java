package app;

import android.content.Context;
import android.widget.ArrayAdapter;

import net.selvatro.android.MyActivity;

/**
 * The more-apps list: one row of the given layout for each app name. MyActivity passes the
 * names again as the descriptions, which the one-line row does not show.
 */
public final class MoreAppsAdapter extends ArrayAdapter<String> {

    public MoreAppsAdapter(Context context, MyActivity activity, int rowLayout, String[] names, String[] descriptions) {
        super(context, rowLayout, names);
    }
}
