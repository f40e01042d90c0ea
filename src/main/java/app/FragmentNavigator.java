/*
 * Keeps the activity's added overlay fragments by container and runs committed
 * FragmentTransactions: enqueue posts each one to the main thread, where its run calls attach and
 * detach. isBusy reports commits that have not run yet.
 */
package app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.network.BaseFragment;
import app.network.FragmentTransaction;

/**
 * The activity's fragment manager: it keeps the added fragments and runs committed transactions
 * on the main thread, after the code that committed them.
 */
public final class FragmentNavigator {
    public final Activity activity;
    /**
     * Bound to the main looper, so transactions run on the UI thread whichever thread commits
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Parallel lists: containers.get(i) is the container id of added.get(i), and attach and detach
     * change both at the same position.
     */
    private final List<BaseFragment> added = new ArrayList<BaseFragment>();
    private final List<Integer> containers = new ArrayList<Integer>();
    private int pending;

    public FragmentNavigator(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** True from a commit until its transaction has run. */
    public boolean isBusy() {
        return pending > 0;
    }

    public void enqueue(final FragmentTransaction transaction) {
        // Raised before posting, so isBusy is already true when commit returns.
        pending++;
        handler.post(new Runnable() {
            public void run() {
                try {
                    transaction.run();
                } finally {
                    // In finally, so a transaction that throws still stops counting as busy.
                    pending--;
                }
            }
        });
    }

    public List<BaseFragment> added(int containerId) {
        List<BaseFragment> found = new ArrayList<BaseFragment>();
        for (int i = 0; i < added.size(); i++) {
            // Integer against int unboxes, so ids compare by value.
            if (containers.get(i) == containerId) {
                found.add(added.get(i));
            }
        }
        return found;
    }

    public void attach(BaseFragment fragment, ViewGroup container) {
        // The fragment's position at attach time; detach resets it to -1.
        fragment.index = added.size();
        // onAttach comes first, so activity is set when onCreateView uses it.
        fragment.onAttach(activity);
        fragment.contentView = fragment.onCreateView(LayoutInflater.from(activity), container);
        container.addView(fragment.contentView);
        added.add(fragment);
        containers.add(container.getId());
    }

    public void detach(BaseFragment fragment) {
        int i = added.indexOf(fragment);
        if (i < 0) {
            // Not added, so a second detach does nothing.
            return;
        }
        added.remove(i);
        // i is an int, so this removes by position, not by the Integer value.
        containers.remove(i);
        if (fragment.contentView != null && fragment.contentView.getParent() != null) {
            ViewGroup container = (ViewGroup) fragment.contentView.getParent();
            container.removeView(fragment.contentView);
            // A view hidden with an animation would otherwise stay drawn after its removal.
            container.clearDisappearingChildren();
        }
        fragment.index = -1;
        // With activity null, isAdded turns false, and QuestionFragment's callbacks check for this
        // before touching the screen.
        fragment.activity = null;
    }
}
