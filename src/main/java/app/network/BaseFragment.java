package app.network;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.selvatro.android.MyActivity;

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

    /**
     * Inflates an overlay layout, indented by one screen padding per level of the "index"
     * argument and pinned to the right edge, as the score screens lay themselves out.
     */
    protected final View inflateOverlay(LayoutInflater inflater, ViewGroup container, int layout) {
        View view = inflater.inflate(layout, container, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins((int) getResources().getDimension(ResourceIds.DimenIds.screen_padding) * (arguments.getInt("index") + 1), 0, 0, 0);
        params.gravity = Gravity.RIGHT;
        return view;
    }

    /** Puts next in this overlay's place, on screen and on top of the activity's stack. */
    protected final void replaceOnTop(BaseFragment next) {
        MyActivity myActivity = (MyActivity) activity;
        FragmentTransaction transaction = myActivity.fragmentNavigator.beginTransaction();
        transaction.setCustomAnimations(ResourceIds.AnimIds.slide_in, ResourceIds.AnimIds.slide_out);
        transaction.replace(ResourceIds.ViewIds.container, next);
        transaction.commit();
        myActivity.fragmentStack.pop();
        myActivity.fragmentStack.push(next);
    }
}
