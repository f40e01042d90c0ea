/*
 * Builds and sends the app's API requests and holds a few helpers for launching other apps. On
 * first use, buildParams derives app id, edition, store, version, app type and API host from the
 * package name and stores them in PrepConstant; later calls reuse those statics. submitRequest
 * adds the device size and host to that parameter map and posts it on one shared Volley queue.
 * Success goes to a QuestionListListener and failure to a RequestErrorListener. Literal keys and
 * values come from decodeString, which rebuilds each string from offsets into a byte table.
 */
package app.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.app.ProgressDialog;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Display;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import net.selvatro.android.constants.PrepConstant;

/**
 * Covers the raw HashMap puts and the generic cast in sneakyThrow.
 */
@SuppressWarnings("unchecked")

/**
 * Api wrapper class
 */
public final class ApiClient {

    /**
     * Created on demand in submitRequest and in QuestionListListener.onResponse when still null;
     * the static helpers do not need it.
     */
    public static ApiClient instance = null;
    /**
     * Empty means not read yet; readVersionName fills it once per ApiClient object and returns the
     * cached value afterwards.
     */
    private String cachedVersionName = "";
    /** The app's one request queue; its dispatcher threads serve every request. */
    private static RequestQueue requestQueue;

    /** The shared request queue, started on first use. */
    public static RequestQueue requestQueue(Context context) {
        // Built from the application context so the queue, which lives as long as the process,
        // does not keep an activity alive.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Build generic property post variable to be sent with each request
     */
    public final HashMap buildParams(final Context context, int deviceWidth, int deviceHeight) {

        // Shares one DeviceIdProvider, created here if no other caller has done so.
        if (DeviceIdProvider.instance == null) {
            DeviceIdProvider.instance = new DeviceIdProvider();
        }
        final DeviceIdProvider deviceIdProvider = DeviceIdProvider.instance;
        final HashMap params = new HashMap();

        // derive settings from the package name
        if (PrepConstant.appId == null || PrepConstant.appId.trim().isEmpty()) {
            String packageName = context.getApplicationContext().getPackageName();

            // Only a package name that begins with the fixed prefix is parsed; otherwise
            // PrepConstant keeps its values and, with appId still empty, this block is tried again
            // on the next call.
            if (packageName != null && packageName.indexOf(decodeString(18, 13, -19)) == 0) {
                String appPrefix = decodeString(18, 13, -19);

                // detect the edition from the package name
                if (packageName.contains(decodeString(178, 7, -31))) {
                    PrepConstant.edition = decodeString(35, 7, -35);
                }
                // The edition may also have been set earlier; when it matches, the prefix grows by
                // the edition marker so the substring below skips both.
                if (PrepConstant.edition.equals(decodeString(35, 7, -35))) {
                    appPrefix += decodeString(178, 7, -31);
                }

                // appDomain is the text between the prefix and the next dot, so a remainder of
                // "abc.xyz" gives "abc"; with no dot left, indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                String tmp = packageName.substring(appPrefix.length());
                String appDomain = tmp.substring(0, tmp.indexOf("."));

                if (PrepConstant.edition.equals(decodeString(35, 7, -35))) {
                    PrepConstant.appId = decodeString(80, 12, -32) + appDomain + decodeString(116, 7, -32);
                } else {
                    PrepConstant.appId = decodeString(80, 12, -32) + appDomain;
                }

                PrepConstant.store = decodeString(0, 15, -28);

                String versionName = readVersionName(context);

                PrepConstant.versionName = versionName;
                // Keeps the first three characters, so "2.15.1" becomes "2.1"; a null or shorter
                // name is kept as is.
                if (versionName != null && versionName.length() >= 3) {
                    PrepConstant.versionName = versionName.substring(0, 3);
                }

                // Default type, replaced when a marker is found past the start of the package
                // name; the first check wins over the second.
                PrepConstant.appType = decodeString(36, 11, -35);

                if (packageName.indexOf(decodeString(124, 18, -31)) > 0) {
                    PrepConstant.appType = decodeString(222, 0, -35);

                } else if (packageName.indexOf(decodeString(103, 6, -33)) > 0) {
                    PrepConstant.appType = decodeString(183, 0, -35);
                }

                // Stays empty when no marker matches; markers are tested in order and the first
                // hit decides, with the edition choosing between two hosts in three of the
                // branches.
                String apiHost = "";

                if (packageName.contains(decodeString(184, 6, -34))) {

                    apiHost = decodeString(96, -14, -34);
                    if (PrepConstant.edition.equals(decodeString(35, 7, -35))) {
                        apiHost = decodeString(98, -14, -34);
                    }
                } else if (packageName.contains(decodeString(129, 4, -34))) {

                    apiHost = decodeString(106, -14, -34);
                } else if (packageName.contains("geo.")) {

                    apiHost = decodeString(120, -14, -34);
                    if (PrepConstant.edition.equals(decodeString(35, 7, -35))) {
                        apiHost = decodeString(100, -14, -34);
                    }
                } else if (packageName.contains(decodeString(88, 16, -31))) {

                    apiHost = decodeString(94, -14, -34);
                    if (PrepConstant.edition.equals(decodeString(35, 7, -35))) {
                        apiHost = decodeString(122, -14, -34);
                    }
                }

                PrepConstant.apiHost = apiHost;
            }
        }

        // set some basic params
        params.put(decodeString(124, 2, -36), PrepConstant.clientKey);
        params.put(decodeString(131, 0, -36), PrepConstant.appId);
        params.put(decodeString(131, 11, -36), PrepConstant.edition);
        // If reading the build fields throws, the device entry is simply left out of the map.
        try {
            params.put(decodeString(189, 15, -35), Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.MODEL);

        } catch (Exception e1) {
            // ignore
        }
        // The three-character version from above; the next entry sends the full manifest version.
        params.put(decodeString(186, 21, -36), PrepConstant.versionName);
        params.put(decodeString(79, 21, -35), readVersionName(context));
        params.put(decodeString(10, 3, -35), "" + deviceWidth);
        params.put(decodeString(93, 3, -35), "" + deviceHeight);
        params.put(decodeString(178, 8, -36), deviceIdProvider.getDeviceId(context.getApplicationContext()));
        // Request time in milliseconds since the epoch, so each map differs even when nothing else
        // changes.
        params.put(decodeString(11, 19, -35), "" + System.currentTimeMillis());
        params.put(decodeString(102, 18, -35), PrepConstant.store);
        params.put(decodeString(124, 4, -36), PrepConstant.appType);

        // create digest
        if (!PrepConstant.userToken.equals("")) {

            // All three digests share one try block: if one fails, later ones are skipped but
            // entries already put stay in the map.
            try {
                TokenDigest dig = new TokenDigest(PrepConstant.userToken);
                params.put(decodeString(186, 2, -35), dig.digest());

                dig = new TokenDigest(decodeString(84, -20, -32));
                params.put(decodeString(8, 8, -34), dig.digest());

                dig = new TokenDigest(PrepConstant.secondaryToken);
                params.put(decodeString(187, 2, -35), dig.digest());
            } catch (Exception e) {
                // ignore
            }

        } else {
            // Without a user token, one fixed value is sent in place of the digests.
            params.put(decodeString(177, 8, -35), decodeString(84, -20, -32));
        }

        // set user id
        byte[] byteArray = context.getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(DeviceIdProvider.userIdKey, "").getBytes();

        // getString with a default of "" never yields null here, so the real test is length; an
        // absent or empty stored id leaves the key out.
        if (byteArray != null && byteArray.length > 0) {

            params.put(decodeString(188, 0, -35), new String(byteArray));
        }

        // set session id
        byteArray = context.getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(DeviceIdProvider.sessionKey, "").getBytes();

        if (byteArray != null && byteArray.length > 0) {

            params.put(decodeString(131, 13, -36), new String(byteArray));
        }

        return params;
    }

    /**
     * Send api request
     */
    public final void submitRequest(String urlPath, final FragmentActivity mContext, final boolean returnResult, final ProgressDialog dialog, final QuestionListListener listener) {

        // Every call shares the one RequestQueue.
        RequestQueue queue = requestQueue(mContext);

        // Request a response with a POST
        Display display = mContext.getWindowManager().getDefaultDisplay();
        // Screen size in pixels of the default display, passed into buildParams and sent as
        // strings.
        int deviceWidth = display.getWidth();
        int deviceHeight = display.getHeight();

        HashMap params = buildParams(mContext, deviceWidth, deviceHeight);
        // The API host is added only for this request, after buildParams has filled
        // PrepConstant.apiHost.
        params.put(decodeString(108, 18, -28), PrepConstant.apiHost);

        // make the loading dialog non-cancelable
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Success goes to the caller's listener; errors go to a new RequestErrorListener sharing
        // the same dialog, activity and returnResult flag.
        PostRequest request = new PostRequest(Request.Method.POST, decodeString(141, 7, 0), new RequestErrorListener(this, dialog, mContext, returnResult), listener, params);

        if (instance == null) {
            instance = new ApiClient();
        }

        // With Volley's policy the timeout grows by the multiplier on each retry: 30 s on the
        // first try, then 90 s and 270 s over the two retries.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 2, 2.0F));
        // Responses are never served from the cache, so every call reaches the server.
        request.setShouldCache(false);

        // Add the request to the RequestQueue.
        queue.add(request);
    }

    /**
     * Call to external apps e.g dialer, browser etc
     */
    public static void openUri(FragmentActivity activity, String uri) {

        String command = Intent.ACTION_VIEW;

        // Dial numbers open the dialer with the number filled in instead of calling, so no call
        // permission is needed.
        if (uri.startsWith("tel:")) {
            command = Intent.ACTION_DIAL;
        }

        Intent launchIntent = new Intent(command, Uri.parse(uri));
        // If no app handles the intent, ActivityNotFoundException reaches the caller.
        activity.startActivity(launchIntent);
    }

    /**
     * clear stored user token in device
     */
    public static void clearStoredToken(Context context, boolean userToken, boolean allTokens) {

        if (DeviceIdProvider.instance == null) {
            DeviceIdProvider.instance = new DeviceIdProvider();
        }

        DeviceIdProvider deviceIdProvider = DeviceIdProvider.instance;

        byte[] byteArray;

        byteArray = context
                .getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(DeviceIdProvider.tokenKey, "").getBytes();

        // getBytes never returns null, so the userToken flag alone decides; when set, the
        // in-memory token and the stored one are both cleared.
        if (userToken && byteArray != null) {
            PrepConstant.userToken = "";
            deviceIdProvider.removeValue(context, DeviceIdProvider.tokenKey);
        }
    }

    /**
     * Opens app page in appstore
     */
    public static void openAppStore(Activity context, String appstoreId) {

        // A null or empty id does nothing.
        if (appstoreId != null && !appstoreId.isEmpty()) {
            try {

                if (PrepConstant.store != null && PrepConstant.store.equalsIgnoreCase("samsungapps")) {

                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + appstoreId)));

                } else if (PrepConstant.store == null || !PrepConstant.store.equalsIgnoreCase(decodeString(12, 18, -30))) {

                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appstoreId)
                    ));
                } else {

                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("sam://details?id=" + appstoreId)
                    ));
                }

            } catch (ActivityNotFoundException anfe) {

                // Runs when no app handles the store scheme; the matching web page opens in a
                // browser instead, and a second ActivityNotFoundException reaches the caller.
                if (PrepConstant.store != null && PrepConstant.store.equalsIgnoreCase(decodeString(12, 18, -30))) {

                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://slideme.org/app/" + appstoreId)
                    ));

                } else {

                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appstoreId)
                    ));
                }
            }
        }
    }

    /**
     * Get version name from manifest
     */
    private String readVersionName(Context context) {

        try {
            // Only an empty cache triggers a lookup, so a failed lookup is retried on the next
            // call.
            if (cachedVersionName.equals("")) {
                Context appCtx = context.getApplicationContext();
                try {
                    PackageManager pm = appCtx.getPackageManager();
                    String packageName = appCtx.getPackageName();
                    Object packageInfo;
                    try {
                        Object[] objectArray = new Object[2];
                        objectArray[1] = 128;
                        objectArray[0] = packageName;
                        // Calls a package-manager method by reflection with the package name and
                        // the int 128, in that argument order; the catch rethrows the wrapped
                        // cause so a NameNotFoundException reaches the handler below.
                        packageInfo = Class.forName(decodeString(190, 0, -4)).getMethod(decodeString(66, 6, -23), String.class, int.class).invoke(pm, objectArray);
                    } catch (Throwable e) {
                        // unwrap the exception thrown by the reflective call
                        throw e.getCause();
                    }
                    // Reads a public field of the returned package info by reflection and caches
                    // it.
                    cachedVersionName = (String) Class.forName(decodeString(37, 0, -7)).getField(decodeString(131, 21, -26)).get(packageInfo);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }

            return cachedVersionName;
        } catch (Throwable thrown) {
            // Any other failure, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    private static final byte[] encodedBytes = {
            -2, -9, 26, -4, 3, -3, 5, -11, 6, 2, 21, 1, -5, -1, -3, 3, 10, -6, -7, 17, -68,
            65, 5, 4, -11, 13, -64, 53, 15, -8, 16, -1, -4, -3, -52, 3, 10, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8,
            -13, 11, 8, -68, 68, -1, -61, 36, 19, 4, 10, -8, 8, 0, -26, 39, -6, 11, 0, 17, -34, 19, 4, 10, -8, 8, 0,
            -26, 39, -6, 11, -6, 5, 4, -11, 13, 5, 4, -11, 13, 6, -18, 15, 8, -68, 6, -2, -26, -2, -28, -2, -23, -2,
            -22, 3, 10, -1, -6, -2, -24, 4, -17, 10, -3, 0, 19, -9, -3, 3, 7, -8, 7, -2, -21, -2, -20, -8, 5, 12, -15,
            15, 11, -62, -15, 15, 3, -8, 8, 1, -30, 21, 14, -6, 14, 2, -2, 5, -55, -9, 2, 64, 5, 4, -11, 13, -60, -2,
            65, 4, -11, 1, 17, 2, 5, -12, 15, 6, -15, 15, -66, 55, 14, 0, -60, 64, 5, 4, -11, 13, 6, 3, 7, -8, 7, -57,
            22, 6, -59, 12, 10, 4, -1, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68, 68, -1, -61, 36, 19,
            4, 10, -8, 8, 0, -22, 22, 15, -11, 8, 0, 15, 8
    };

    /**
     * Each character code starts at start + 97 and then adds the next table byte minus 2, reading
     * from index onward, for lengthOffset + 37 characters; with start 3 and a byte of 10 the first
     * two codes are 100 and 108. Codes are cut to one byte and each becomes a char with a zero
     * high byte. encodedBytes is a constant, so the null branch is not taken.
     */
    private static String decodeString(int index, int start, int lengthOffset) {

        byte[] source = encodedBytes;
        int current = start + 97;
        int i = 0;
        int length = lengthOffset + 37;
        byte[] b = new byte[length];
        if (source == null) {
            current = length + index++ - 2;
        }
        while (true) {
            b[i] = (byte) current;
            if (++i >= length) {
                return new String(b, 0);
            }
            byte delta = source[index];
            index++;
            current = current + delta - 2;
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause; the cast is erased and the original throwable is thrown as is. The return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
