/*
 * Runnable that starts an analytics session for SelvatroMainActivity, using its application
 * context and appKey.
 */
package app.network;

import net.selvatro.android.bankcetgk.lite.SelvatroMainActivity;

/**
 * Runnable that starts the analytics session.
 * 
 * 
 */
public final class AnalyticsInitRunnable implements Runnable {

	final SelvatroMainActivity activity;

	public AnalyticsInitRunnable(SelvatroMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		// Any exception from starting the session is ignored, so run never throws.
		try {
			Analytics.startSession(activity.getApplicationContext(),
					activity.appKey);
		} catch (Exception e) {
			
		}

	}
}
