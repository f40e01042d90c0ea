/*
 * Handles the rate and feedback prompt buttons. Each tap closes the dialog, and what follows
 * depends on the action id given at construction. Rate logs an event, opens this app's store page
 * and records that rating was asked. Feedback logs an event and starts FeedbackActivity.
 */
package app.network;

import android.content.Intent;
import android.view.View;

import net.selvatro.android.FeedbackActivity;
import net.selvatro.android.MyActivity;
import net.selvatro.android.constants.PrepConstant;

/**
 * This listener handles clicks on rate now and <br>opt to give feedback button.
 * 
 */
public final class RateOrFeedbackClickListener implements View.OnClickListener {

	final MyActivity activity;

	/**
	 * 1 means rate and 2 means feedback. Any other value only dismisses the dialog.
	 */
	final int action;
	
	private static final byte[] flag = new byte[]{};

	public RateOrFeedbackClickListener(MyActivity originatingActivity,
			int actionId) {
		activity = originatingActivity;
		action = actionId;
	}

	/**
	 * Code handling rate and give feedback actions.
	 */
	@Override
	public final void onClick(View v) {
		MyActivity.getDialog(activity).dismiss();

		if (action == 1) {
			try{
				Analytics.logEvent("Agreed_To_Rate", new EventData(new String(new byte[]{(byte) (flag == null ? 1 : 0 + 97)}, 0), PrepConstant.APP_TAG));
			}catch(Exception e){
			}
			// Creates the shared ApiClient on first use.
			if (ApiClient.instance == null) 
				ApiClient.instance = new ApiClient();
			ApiClient.instance.openAppStore(activity,
					activity.getApplicationContext().getPackageName());
			// Runs only after the store page was opened, and is skipped on the feedback path.
			MyActivity.markRatingAsked(activity);
			// Returns so the feedback branch is not reached.
			return;
		}
		if(action == 2){
			try{
				Analytics.logEvent("Opted_To_Give_Feedback", new EventData(new String(new byte[]{(byte) (flag == null ? 1 : 0 + 97)}, 0), PrepConstant.APP_TAG));
			}catch(Exception e){}
			Intent intent = new Intent(activity, FeedbackActivity.class);
			activity.startActivity(intent);
		}
	}
}
