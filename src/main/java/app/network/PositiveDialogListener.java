/*
 * Handles the store prompt's positive button: it dismisses the fragment's shared alert dialog,
 * then calls openStore with choice 1.
 */
package app.network;

import android.view.View;

final class PositiveDialogListener implements View.OnClickListener {
    final ScoreFragment fragment;

    PositiveDialogListener(ScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.alertDialog.dismiss();
        ScoreFragment.openStore(fragment, 1);
    }
}
