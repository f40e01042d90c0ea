/*
 * Handles a click on a dialog button. It always dismisses the dialog first, and it calls
 * ReviewFragment.onConfirm with the fragment, activity and base fragment only when the listener
 * was built with confirm set.
 */
package app.network;

import android.app.Dialog;
import android.view.View;

import net.selvatro.android.MyActivity;

final class ConfirmClickListener implements View.OnClickListener {
    final ReviewFragment fragment;
    final Dialog dialog;
    final boolean confirm;
    final MyActivity activity;
    final BaseFragment baseFragment;

    ConfirmClickListener(ReviewFragment fragment, Dialog dialog, boolean confirm, MyActivity activity, BaseFragment baseFragment) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.confirm = confirm;
        this.activity = activity;
        this.baseFragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // With confirm false the click only closes the dialog and acts as a plain cancel.
        if (this.confirm) {
            ReviewFragment.onConfirm(this.fragment, this.activity, this.baseFragment);
        }
    }
}
