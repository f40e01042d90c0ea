/*
 * Records add, replace, remove and hide steps in call order; run, posted by
 * FragmentNavigator.enqueue, applies them on the main thread through the navigator's attach and
 * detach.
 */
package app.network;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import app.FragmentNavigator;

/**
 * Steps on the activity's fragments, recorded now and run on the main thread after commit.
 */
public final class FragmentTransaction implements Runnable {
    /**
     * Step codes, stored as element 0 of each step array.
     */
    private static final int ADD = 0, REPLACE = 1, REMOVE = 2, HIDE = 3;

    private final FragmentNavigator navigator;
    /**
     * Each step is {code, container id, fragment}; remove and hide store 0 as the id, which run
     * never reads for them.
     */
    private final List<Object[]> steps = new ArrayList<Object[]>();
    /**
     * One pair per transaction: the last setCustomAnimations call applies to every step, and 0
     * means none.
     */
    private int enterAnim, exitAnim;

    public FragmentTransaction(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        enterAnim = enter;
        exitAnim = exit;
        return this;
    }

    public FragmentTransaction add(int containerId, BaseFragment fragment) {
        steps.add(new Object[] {ADD, containerId, fragment});
        return this;
    }

    public FragmentTransaction replace(int containerId, BaseFragment fragment) {
        steps.add(new Object[] {REPLACE, containerId, fragment});
        return this;
    }

    public FragmentTransaction remove(BaseFragment fragment) {
        steps.add(new Object[] {REMOVE, 0, fragment});
        return this;
    }

    public FragmentTransaction hide(BaseFragment fragment) {
        steps.add(new Object[] {HIDE, 0, fragment});
        return this;
    }

    public void commit() {
        navigator.enqueue(this);
    }

    public void commitAllowingStateLoss() {
        commit();
    }

    @Override
    public void run() {
        for (Object[] step : steps) {
            int op = (Integer) step[0];
            BaseFragment fragment = (BaseFragment) step[2];
            if (op == REPLACE) {
                // added returns a new list, so detaching while looping over it is fine; fragments
                // added earlier in this same transaction are removed too.
                for (BaseFragment old : navigator.added((Integer) step[1])) {
                    navigator.detach(old);
                }
            }
            if (op == ADD || op == REPLACE) {
                // The container must already be in the activity's view tree.
                ViewGroup container = (ViewGroup) navigator.activity.findViewById((Integer) step[1]);
                navigator.attach(fragment, container);
                if (enterAnim != 0) {
                    fragment.contentView.startAnimation(AnimationUtils.loadAnimation(navigator.activity, enterAnim));
                }
            } else if (op == REMOVE) {
                navigator.detach(fragment);
            } else if (fragment.contentView != null) {
                if (exitAnim != 0) {
                    fragment.contentView.startAnimation(AnimationUtils.loadAnimation(navigator.activity, exitAnim));
                }
                fragment.contentView.setVisibility(View.GONE);
                // Makes isReady false, while the fragment stays in the added list.
                fragment.hidden = true;
            }
        }
    }
}
