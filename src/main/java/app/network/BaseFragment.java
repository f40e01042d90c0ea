package app.network;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An overlay screen of MyActivity. A {@link FragmentTransaction} attaches it, builds its view
 * into the container and detaches it again. index is negative while it is not added.
 */
public abstract class BaseFragment {
    public Activity activity;
    public Bundle arguments;
    public int index = -1;
    public View contentView;
    boolean hidden;

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public final boolean isAdded() {
        return activity != null && index >= 0;
    }

    /** Added, its view built and not hidden. */
    public final boolean isReady() {
        return isAdded() && contentView != null && !hidden;
    }

    public final Resources getResources() {
        return activity.getResources();
    }
}
