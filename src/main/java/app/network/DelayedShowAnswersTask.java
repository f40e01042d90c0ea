/*
 * Runs from a Handler after a delay and calls showReview, but only while the score fragment still
 * has an activity.
 */
package app.network;

final class DelayedShowAnswersTask implements Runnable {
    final ScoreFragment fragment;

    DelayedShowAnswersTask(ScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.activity != null) {
            fragment.showReview();
        }
    }
}
