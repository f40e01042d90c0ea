/*
 * Handles a failed API request: it closes the progress dialog, shows the local failure message
 * and, when a result is expected, ends the activity with a false outcome.
 */
package app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Request Error Listener.
 */
final class RequestErrorListener implements Response.ErrorListener {

    final ApiClient apiClient;
    final Dialog dialog;
    final Context context;
    /**
     * Same flag as in QuestionListListener: true ends the activity with a result instead of
     * staying on screen.
     */
    final boolean returnResult;

    RequestErrorListener(final ApiClient apiClient, Dialog dialog, Context context, boolean returnResult) {
        this.apiClient = apiClient;
        this.dialog = dialog;
        this.context = context;
        this.returnResult = returnResult;
    }

    private static final byte[] encodedBytes = {-6, 16, 2, -16, 8, 0, 4, -16, 2, 4, 16, 2};

    /**
     * The string is always seven characters: the first code is start + 112 and each next adds the
     * table byte minus 2; the third argument is not read.
     */
    private static String decodeString(int index, int start, int ignored) {
        int i = 0;
        byte[] source = encodedBytes;
        int current = start + 112;
        byte[] b = new byte[7];
        if (source == null) {
            current = 7 + index++ - 2;
        }
        while (true) {
            b[i] = (byte) current;
            if (++i >= 7) {
                return new String(b, 0);
            }
            byte delta = source[index];
            index++;
            current = current + delta - 2;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // The toast shows whether or not a result is returned, using the same message put in the
        // Intent below.
        Toast.makeText(context, context.getResources().getString(ResourceIds.StringIds.qlr_request_failed), Toast.LENGTH_LONG).show();

        // A caller expecting a result gets RESULT_OK with a false flag and the message, then the
        // activity closes. context must be an Activity here.
        if (returnResult) {

            Intent returnIntent = new Intent();
            returnIntent.putExtra(decodeString(6, 3, 0), false);
            returnIntent.putExtra(decodeString(0, -3, 0), context.getResources().getString(ResourceIds.StringIds.qlr_request_failed));
            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);

            ((Activity) context).finish();
        }
    }
}
