package app.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hides the submit progress dialog only if it is still showing, then shows a long retry toast.
 */
final class SubmitErrorListener implements Response.ErrorListener {
    final ReviewFragment fragment;

    SubmitErrorListener(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        Toast.makeText(fragment.activity, fragment.getResources().getString(ResourceIds.StringIds.submit_try_again), Toast.LENGTH_LONG).show();
    }
}
