/*
 * Startup task run against SelvatroMainActivity. It waits for the activity's loader thread, then
 * initializes analytics and starts a session. It then sets a user id built from the app and build
 * tags plus a device id, and logs an App_Launch event with the stored preference value and
 * telephony network details. Every step sits in one try with an empty catch, so the first failure
 * silently skips all later steps.
 */
package app.network;

import android.content.Context;
import android.telephony.TelephonyManager;

import net.selvatro.android.bankcetgk.lite.SelvatroMainActivity;
import net.selvatro.android.constants.PrepConstant;

public final class StartupRunnable implements Runnable {

	final SelvatroMainActivity activity;
	
	private static final byte[] flag = new byte[]{};
	
	public StartupRunnable(SelvatroMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		try {
			// Blocks until loaderThread ends, so analytics starts only after loading finishes. An
			// interrupt lands in the empty catch and nothing is logged.
			activity.loaderThread.join();
			// initialize is called before startSession uses the same appKey.
			Analytics.initialize(activity.getApplicationContext(),
					activity.appKey);
			Analytics.startSession(activity, activity.appKey);
			
			TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (DeviceIdProvider.instance == null)
				DeviceIdProvider.instance = new DeviceIdProvider();
			// The id has the form APP_TAG-BUILD_TAG-deviceId.
			Analytics.setUserId(new StringBuilder().append(PrepConstant.APP_TAG).append("-").append(PrepConstant.BUILD_TAG).append("-").append(DeviceIdProvider.instance.getDeviceId(activity.getApplicationContext())).toString());
			if (ApiClient.instance == null)
				ApiClient.instance = new ApiClient();
			Context appContext = activity.getApplicationContext();
			// Reads the value stored under DeviceIdProvider's prefs name and key, defaulting to an
			// empty string.
			byte[] storedBytes = appContext
					.getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE)
					.getString(DeviceIdProvider.PREFS_KEY, "").getBytes();
			// getBytes never returns null, so only an empty stored value leads to "-1".
			String storedValue = storedBytes != null ? (storedBytes.length > 0 ? new String(storedBytes):"-1"): "-1";
			// Arguments alternate between short keys and values. The keys are two single-byte
			// strings and "opr", "opn", "net" and "cn". The values are the stored value, APP_TAG,
			// operator code, operator name, network type and network country ISO.
			EventData evData = new EventData(new String(new byte[]{(byte) (flag == null ? 1 : 7 + 103)}, 0), storedValue,
					new String(new byte[]{(byte) (flag == null ? 1 : -6 + 103)}, 0), PrepConstant.APP_TAG, "opr",
					manager.getNetworkOperator(), "opn", manager
							.getNetworkOperatorName(), "net", manager
							.getNetworkType(), "cn", manager.getNetworkCountryIso());
			
			Analytics.logEvent("App_Launch", evData);
		} catch (Exception e) {
		}
	}
}
