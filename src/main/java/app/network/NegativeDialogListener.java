/*
 * Handles the store prompt's negative button: it dismisses the fragment's shared alert dialog,
 * then calls openStore with choice 2.
 */
package app.network;

import android.view.View;

final class NegativeDialogListener implements View.OnClickListener {
    final ScoreFragment fragment;

    NegativeDialogListener(ScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.alertDialog.dismiss();
        ScoreFragment.openStore(fragment, 2);
    }
}
