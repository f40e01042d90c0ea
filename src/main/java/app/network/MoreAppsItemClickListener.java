/*
 * Handles taps in the "more apps" list. It closes the dialog, logs an analytics event and then
 * opens a store page or shows AbAppsManager. Event keys come from decodeString, which rebuilds
 * short strings from the keyBytes table.
 */
package app.network;

import android.view.View;
import android.widget.AdapterView;

import net.selvatro.android.MyActivity;
import net.selvatro.android.constants.PrepConstant;

import app.network.ResourceIds.StringIds;

public final class MoreAppsItemClickListener implements AdapterView.OnItemClickListener {
	final MyActivity activity; 
	/**
	 * Delta table read by decodeString. Each entry is added to the running byte value.
	 */
	private static final byte[] keyBytes = new byte[] { -13, 12, -8 };  
	
	public MoreAppsItemClickListener(MyActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {

		MyActivity.getDialog(activity).dismiss();

		// Positions 0 to 2 map to the more_apps_1 to more_apps_3 text and package resources.
		// Position 3 shows AbAppsManager. Any other position only dismisses the dialog.
		switch (position) {
		case 0:
			try{
				Analytics.logEvent("Clicked_More_Apps", new EventData(decodeString(7, 0, 0), activity.getResources().getString(StringIds.more_apps_1_text), "package", activity.getResources().getString(StringIds.more_apps_1_package), decodeString(-6, 0, -3), PrepConstant.APP_TAG));
			}catch(Exception e){}
			// Creates the shared ApiClient on first use.
			if (ApiClient.instance == null)
				ApiClient.instance = new ApiClient();
			ApiClient.instance.openAppStore(activity, activity.getResources()
					.getString(StringIds.more_apps_1_package));
			break;

		case 1:
			try{
				Analytics.logEvent("Clicked_More_Apps", new EventData(decodeString(7, 0, 0), activity.getResources().getString(StringIds.more_apps_2_text), "package", activity.getResources().getString(StringIds.more_apps_2_package), decodeString(-6, 0, -3), PrepConstant.APP_TAG));
			}catch(Exception e){}
			if (ApiClient.instance == null)
				ApiClient.instance = new ApiClient();
			ApiClient.instance.openAppStore(activity, activity.getResources()
					.getString(StringIds.more_apps_2_package));
			break;

		case 2:
			try{
				Analytics.logEvent("Clicked_More_Apps", new EventData(decodeString(7, 0, 0), activity.getResources().getString(StringIds.more_apps_3_text), "package", activity.getResources().getString(StringIds.more_apps_3_package), decodeString(-6, 0, -3), PrepConstant.APP_TAG));
			}catch(Exception e){}
			if (ApiClient.instance == null)
				ApiClient.instance = new ApiClient();
			ApiClient.instance.openAppStore(activity, activity.getResources()
					.getString(StringIds.more_apps_3_package));
			break;

		case 3:
			try{
				Analytics.logEvent("Clicked_AB_Apps", new EventData(decodeString(-6, 0, -3), PrepConstant.APP_TAG));
				// Runs inside the try, so a failure to show is silently skipped.
				AbAppsManager.getInstance().show(activity);
			}catch(Exception e){}
			break;
		}
	}
	
	/**
	 * The output length is len + 4. The first byte is start + 103, and each later byte adds the
	 * next keyBytes entry from offset. For example, decodeString(7, 0, 0) yields four bytes using
	 * keyBytes[0] to [2], and decodeString(-6, 0, -3) yields one byte with no table read.
	 */
	private static String decodeString(int start, int offset, int len) {
		byte[] preset = MoreAppsItemClickListener.keyBytes;
		len += 4;
		final byte[] toRet = new byte[len];
		int i = 0, sum = start + 103;
		// keyBytes is final and non-null, so this branch never runs.
		if (preset == null) {
			offset++;
			sum = len + 0;
		}

		while (true) {
			toRet[i] = (byte) sum;
			if (++i >= len)
				return new String(toRet, 0);
			byte b = preset[offset];
			offset++;
			sum += b;
		}
	}
}
