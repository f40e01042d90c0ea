/*
 * Handles the button that abandons a test: it closes the activity's dialog, logs an analytics
 * event named after TestMode.currentMode, then pops the current fragment.
 */
package app.network;

import android.view.View;

import net.selvatro.android.MyActivity;
import net.selvatro.android.constants.PrepConstant;

/**
 * Click listener that logs and abandons the current test.
 * 
 */
public final class AbandonClickListener implements View.OnClickListener {

	/**
	 * Owning activity that supplies the dialog and the fragment stack.
	 */
	final MyActivity activity;

	/**
	 * Always non-null, so each ternary on flag below takes its second branch when building the
	 * event key byte.
	 */
	private static final byte[] flag = new byte[]{};
	
	public AbandonClickListener(MyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Method for handling click.
	 */
	@Override
	public final void onClick(View v) {
		MyActivity.getDialog(activity).dismiss();
		// A failure while logging is swallowed, so popFragment still runs.
		try {
			// ONLINE and PRACTICE get their own event names, and any other mode falls back to the
			// generic one.
			if(TestMode.currentMode == TestMode.ONLINE)
				Analytics.logEvent("Abandoned_Online_Test", new EventData(new String(new byte[]{(byte) (flag == null ? 1 : 0 + 97)}, 0), PrepConstant.APP_TAG));
			else if(TestMode.currentMode == TestMode.PRACTICE)
				Analytics.logEvent("Abandoned_Practice_Test", new EventData(new String(new byte[]{(byte) (flag == null ? 1 : 0 + 97)}, 0), PrepConstant.APP_TAG));
			else
				Analytics.logEvent("Abandoned_Test", new EventData(new String(new byte[]{(byte) (flag == null ? 1 : 0 + 97)}, 0), PrepConstant.APP_TAG));
		} catch (Exception e) {
			
		}

		activity.popFragment();
	}
}
