/*
 * Main menu screen of a quiz app. It wires the menu buttons, shows the rating, online-test and
 * quit-test dialogs, builds banner ad views for several ad libraries, and schedules two daily
 * alarms. Question and result fragments are shown over a container view and tracked in
 * fragmentStack. onClick and onActivityResult push fragments, while onTouchEvent, onBackPressed,
 * popFragment and popAllFragments remove them and bring the main menu back once the stack is
 * empty. The shared state is fragmentStack, fragmentDepth, touchedDepth, the dialog field and the
 * static pendingAction, which defers the online-test popup until the last fragment is gone.
 */
package net.selvatro.android;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inneractive.api.ads.InneractiveAd;
import com.mdotm.android.listener.MdotMAdEventListener;
import com.mdotm.android.model.MdotMAdRequest;
import com.mdotm.android.utils.MdotMAdSize;
import com.mdotm.android.view.MdotMAdView;
import com.sec.android.ad.AdHubView;
import com.sec.android.ad.targeting.UserProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Stack;

import net.selvatro.android.constants.PrepConstant;
import net.selvatro.android.ds.QuestionListResponse;
import net.selvatro.android.utility.ui.VibratingButton;

import app.network.AbAppsManager;
import app.network.Analytics;
import app.network.AbandonClickListener;
import app.network.ApiClient;
import app.network.BaseFragment;
import app.CustomAlertDialog;
import app.network.DeviceIdProvider;
import app.network.EventData;
import app.FragmentNavigator;
import app.network.FragmentTransaction;
import app.MoreAppsAdapter;
import app.network.MoreAppsItemClickListener;
import android.app.ProgressDialog;
import app.QuestionFragment;
import app.network.QuestionListListener;
import app.RatingDismissListener;
import app.RatingLaterListener;
import app.RatePlayStoreListener;
import app.network.RateOrFeedbackClickListener;
import app.network.ResourceIds;
import app.network.ResultFragment;
import app.network.ScoreFragment;
import app.StringCodec;
import app.network.TestMode;
import app.TestPopupNoListener;
import app.TestPopupYesListener;
import app.network.TextStyler;
import app.AbandonCancelListener;

public class MyActivity extends FragmentActivity implements View.OnClickListener, MdotMAdEventListener{
	
	/**
	 * The most recently shown dialog. Every dialog-building method and the more-apps branch of
	 * onClick overwrite it, so getDialog only ever returns the latest one.
	 */
	private Dialog dialog;
	/**
	 * Index into fragmentStack used by onTouchEvent to pick the fragment whose bounds are
	 * hit-tested. popFragment lowers it but never below 0, and popAllFragments resets it to 0.
	 */
	public int fragmentDepth =0;
	/**
	 * Working copy of fragmentDepth for one touch. onTouchEvent lowers it by one on an outside
	 * touch, and the value -1 means the touch fell outside the bottom fragment.
	 */
	public int touchedDepth = 0;
	/**
	 * Fragments currently shown over the main menu, newest on top. Callers keep this stack in step
	 * with the fragment transactions by pushing after each replace and popping inside each remove.
	 */
	public Stack<BaseFragment> fragmentStack = new Stack<BaseFragment>();
	public FragmentNavigator fragmentNavigator = new FragmentNavigator(this);
	
	/**
	 * Delta table read only by decodeString. Each call starts reading at its own index, so moving
	 * or changing entries changes the strings that existing calls produce.
	 */
	private static final byte[] encodedStrings = new byte[] {3, -4, 31, 1, 8, 2, 10, -6, 5, -63, 59, -45, 7, 7 
		, 7, 7, 7, 7, 9, 62, 23, 11, -9, 21, 8, -4, 13, 6, -27, 36, 17, 8, -27, 26, 21, 4,6, 6, 12 
		, -7, 9, 24, -4, 13, 6, -18, 4, 1, -3, 10, 17, -10, 20, 9, 24, -4, 13, 6, -19, 44, -2, -4 
		, 15, -41, 11,4, 8, 12, 1, 58, -44, 6, 11, 10, 7, 7, 3, 27, 9, -4, 8, -1, 21, 7, -11, 13, 5 
		, -4, 14, 15, -28,34, 8, -22, 23, 19, 10, -6, 15, 4, -1, 13, 9, -11, 7, 9, 21, 7, 32, 32 
		, -14, 14, -24, 31, 6, 12, -1, 5, 21, -22, 41, -6, 18, -10, -23, 52, -3, 21, 4, 1,2, 5, -39 
		, 9, 49, -40, 57, 4, 9, 5, -41, 11, 9, 54, -39, 49, -36, 49, 9, -43, 8, 10, 53, -35, 50 
		, 7, 8, 6, -36, -2, 16, 50, -9, 19, 10, -6, -18, 36, 17, 8 }; 
		
	/**
	 * Only the value "ONLINE_TEST" is acted on. popFragment and popAllFragments clear it before
	 * showing the popup, so the popup appears once per request.
	 */
	public static String pendingAction = ""; // action to run once the fragment stack is empty

    /**
     * Stores the string "true" under RATING_KEY. onCreate reads this through Boolean.valueOf, so
     * afterwards the launch-count rating prompt is no longer shown. The DeviceIdProvider instance
     * is created lazily, the same way the other preference readers in this class do it.
     */
    public static void markRatingAsked(MyActivity myActivity) {   
		if(DeviceIdProvider.instance == null){
			DeviceIdProvider.instance = new DeviceIdProvider();
		}
		DeviceIdProvider.putPref(myActivity.getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE), DeviceIdProvider.RATING_KEY, "true");
	}
	
	/**
	 * Static entry point to the private startRegistrationOrSubmit, so code holding only a
	 * MyActivity reference can start a test.
	 */
	public static void launchTest(MyActivity me){
		me.startRegistrationOrSubmit();
	}
	
	/**
	 * Gives static callers the dialog most recently shown by this activity, which may be null if
	 * none has been shown yet.
	 */
	public static Dialog getDialog(MyActivity me){
		return me.dialog;
	}
	
	/**
	 * Builds a one-action rating dialog and stores it in the activity's dialog field. A caller of
	 * 1 selects the play-store text and 2 selects the feedback text; any other value leaves the
	 * message empty. The caller value is also handed to RateOrFeedbackClickListener so the
	 * positive button can act on it.
	 */
	public static void showRatingDialog(final MyActivity myActivity, final int caller){
		myActivity.dialog = new Dialog(myActivity, ResourceIds.Styles.customDialogTheme );
		LayoutInflater li = LayoutInflater.from(myActivity);
		View dialogLayout = li.inflate(ResourceIds.LayoutIds.alert_dialog_layout, null);
		myActivity.dialog.setContentView(dialogLayout);
		String msg = "";
		if(caller == 1){
			msg = myActivity.getResources().getString(ResourceIds.StringIds.rating_string_for_playstore);
		}else if(caller == 2){
			msg = myActivity.getResources().getString(ResourceIds.StringIds.rating_string_for_feedback);
		}
		TextView message = (TextView) dialogLayout.findViewById(ResourceIds.ViewIds.message);
		message.setText(msg);
		ImageView messageIcon = (ImageView) dialogLayout.findViewById(ResourceIds.ViewIds.message_icon);
		Drawable ques = myActivity.getResources().getDrawable(ResourceIds.Drawables.ques);
		messageIcon.setImageDrawable(ques);
		View positiveButton = dialogLayout.findViewById(ResourceIds.ViewIds.positiveButton);
		View neutralButton = dialogLayout.findViewById(ResourceIds.ViewIds.neutralButton);
		VibratingButton negativeButton = (VibratingButton)dialogLayout.findViewById(ResourceIds.ViewIds.negativeButton);
		negativeButton.setText(myActivity.getResources().getString(ResourceIds.StringIds.rating_later));
		// INVISIBLE rather than GONE, so the hidden neutral button still takes up its space in the
		// layout.
		neutralButton.setVisibility(View.INVISIBLE);
		positiveButton.setOnClickListener(new RateOrFeedbackClickListener(myActivity, caller));
		negativeButton.setOnClickListener(new RatingDismissListener(myActivity));
		myActivity.dialog.show();
	}
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the menu screen, restores saved identifiers from shared preferences, and may
        // show the rating prompt. Each DeviceIdProvider and TextStyler singleton is created on
        // first use if it is still null.
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.main);
        TextStyler.applyActivityText(this);
        
        if(TextStyler.instance == null){
        	TextStyler.instance = new TextStyler();
        }
        TextStyler style = TextStyler.instance;
        TextView header =(TextView)this.findViewById(ResourceIds.ViewIds.text_header_selvatro);
		Typeface typeFace = style.getTypeface(2,MyActivity.this);
		if(typeFace!=null){
			header.setTypeface(typeFace);
		}
        
		if(DeviceIdProvider.instance == null){
			DeviceIdProvider.instance = new DeviceIdProvider();
		}
        try{
			// The stored registration ID is passed through StringCodec.decode before use. An empty
			// or missing value is skipped, and an IOException leaves PrepConstant.registrationId
			// unchanged; startRegistrationOrSubmit later uses that field to choose between
			// fetching questions and registering.
			String registrationId =  getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).getString(DeviceIdProvider.REGISTRATION_KEY, "");
			if(registrationId!=null && registrationId.length()>0){
				registrationId=new String(StringCodec.decode(registrationId));
				PrepConstant.registrationId = registrationId;
			}
		}catch(IOException ioe){
			
		}
        
        try{
			// Same handling as the registration ID: a non-empty value is decoded into
			// PrepConstant.secondaryId, and an IOException leaves that field as it was.
			String secondaryId =  getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).getString(DeviceIdProvider.ONLINE_TEST_KEY, "");
			if(secondaryId!=null && secondaryId.length()>0){
				secondaryId=new String(StringCodec.decode(secondaryId));
				PrepConstant.secondaryId=secondaryId;
		    }
			
		}catch(IOException ioe){
			
		}
        
    	View mainMenuBtn10 = this.findViewById(ResourceIds.ViewIds.button10);
    	View mainMenuBtn20 = this.findViewById(ResourceIds.ViewIds.button20);
    	View mainMenuBtn30 = this.findViewById(ResourceIds.ViewIds.button30);
    	View mainMenuBtn31 = this.findViewById(ResourceIds.ViewIds.button31);
    	View mainMenuBtn40 = this.findViewById(ResourceIds.ViewIds.button40);
    	View mainMenuBtn41 = this.findViewById(ResourceIds.ViewIds.button41);
    	View mainMenuBtn50 = this.findViewById(ResourceIds.ViewIds.button50);
        mainMenuBtn10.setOnClickListener(this);
        mainMenuBtn20.setOnClickListener(this);
        mainMenuBtn30.setOnClickListener(this);
        mainMenuBtn31.setOnClickListener(this);
        mainMenuBtn40.setOnClickListener(this);
        mainMenuBtn41.setOnClickListener(this);
        mainMenuBtn50.setOnClickListener(this);
		
		// The default of 1 means the prompt is never shown on a first or unreadable count. It
		// appears only for the matching flavor on counts 5, 10, 15 and so on.
		int launchCount = getLaunchCount();
		// For rating
        if(PrepConstant.flavorName.equalsIgnoreCase(this.decodeString(-23, 16, 0)) && launchCount > 1 && launchCount % 5 == 0){
			if(DeviceIdProvider.instance == null){
				DeviceIdProvider.instance = new DeviceIdProvider();
			}
			boolean asked = false;
			// Boolean.valueOf yields true only for "true" in any case, so any other stored text
			// still counts as not asked. A missing value is initialised to "false", which leaves
			// asked false and lets the dialog show.
			String askedToRate=getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).getString(DeviceIdProvider.RATING_KEY, "");
			if(askedToRate!=null && askedToRate.length()>0){
				asked=Boolean.valueOf(askedToRate);
			}else{
				DeviceIdProvider.putPref(getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE), DeviceIdProvider.RATING_KEY, Boolean.FALSE.toString());
			}
			
			if(!asked){
				dialog = new Dialog(MyActivity.this, ResourceIds.Styles.customDialogTheme );
				LayoutInflater li = LayoutInflater.from(MyActivity.this);
				View dialogLayout = li.inflate(ResourceIds.LayoutIds.alert_dialog_two_button_layout, null);
				dialog.setContentView(dialogLayout);
				TextView message = (TextView) dialogLayout.findViewById(ResourceIds.ViewIds.message);
				message.setText(getResources().getString(ResourceIds.StringIds.rating_string));
				ImageView messageIcon = (ImageView) dialogLayout.findViewById(ResourceIds.ViewIds.message_icon);
				Drawable ques = getResources().getDrawable(ResourceIds.Drawables.ques);
				messageIcon.setImageDrawable(ques);
				VibratingButton positiveButton = (VibratingButton)dialogLayout.findViewById(ResourceIds.ViewIds.positiveButton);
				VibratingButton negativeButton = (VibratingButton)dialogLayout.findViewById(ResourceIds.ViewIds.negativeButton);
				positiveButton.setOnClickListener(new RatePlayStoreListener(MyActivity.this));
				negativeButton.setOnClickListener(new RatingLaterListener(MyActivity.this));
				dialog.show();
			}
        }

        // Any exception from AbAppsManager.initialize is swallowed, so the menu still opens when
        // that initialisation fails.
        try {
			AbAppsManager.initialize(this);
		} catch (Exception e) {
		}
    }

	
	
	/**
	 * Starts from a default value and replaces it when the package name contains one of two
	 * markers. The result compares against that same default, so when neither marker is found the
	 * method returns true. indexOf must be greater than 0, so a marker found only at the very
	 * start of the package name does not count.
	 */
	public final boolean isDefaultFlavor(){
    	String flavour = getApplicationContext().getPackageName();
		String parsed = this.decodeString(-30, 12, 62);
		if(flavour.indexOf(this.decodeString(-26, 19, 48)) > 0){
			parsed = this.decodeString(-30, 1, 101);
		}else if(flavour.indexOf(this.decodeString(-28, 7, 98)) > 0){
			parsed = this.decodeString(-30, 1, 77);
		}
		return parsed.equalsIgnoreCase(this.decodeString(-30, 12, 62));	
    }
	
	/**
	 * Builds an InneractiveAd banner with a timeout argument of 25 and a keyword list passed
	 * through the optional-parameter table. The ad ID comes from decodeString.
	 */
	public final InneractiveAd createInneractiveAd(){
		
		
		// INNERACTIVE Object
		InneractiveAd.IaAdType	adType = InneractiveAd.IaAdType.Banner;
		int timeOut = 25;
		Hashtable<InneractiveAd.IaOptionalParams, String> optionalParams = new Hashtable<InneractiveAd.IaOptionalParams, String>();
		
		optionalParams.put(InneractiveAd.IaOptionalParams.Key_Keywords, "India,education,exam,student,study,school,college,test,quiz,gre,gmat,cat,upsc,job");
		
		InneractiveAd localAd = new InneractiveAd(MyActivity.this, this.decodeString(-8, -24, 108), adType, timeOut, optionalParams);
	
		return localAd;
	}
	 
	/**
	 * The returned AdView already has a request loading, so the caller only needs to attach it to
	 * a layout.
	 */
	public final AdView createAdMobView() {
		
		
		// Resources.getDimension returns pixels scaled for the device. Values above 50 up to 60
		// pick IAB_BANNER, values of 90 or more pick IAB_LEADERBOARD, and everything else,
		// including 75, stays BANNER.
		float heightPx = getResources().getDimension(ResourceIds.DimenIds.answer_ad_height);
		AdSize adType = AdSize.BANNER;
		if(heightPx > 50 && heightPx <= 60){
			adType = AdSize.IAB_BANNER;
		}else if(heightPx >= 90){
			adType = AdSize.IAB_LEADERBOARD;
		}
		
		AdView localAdView = new AdView(MyActivity.this, adType, this.decodeString(-17, 1, 63));
		AdRequest localAdRequest = new AdRequest();
		localAdRequest.addKeyword("India");
		localAdRequest.addKeyword("education");
		localAdRequest.addKeyword("exam");
		localAdRequest.addKeyword("student");
		localAdRequest.addKeyword("study");
		localAdRequest.addKeyword("school");
		localAdRequest.addKeyword("college");
		localAdRequest.addKeyword("test");
		localAdRequest.addKeyword("quiz");
		localAdRequest.addKeyword("gre");
		localAdRequest.addKeyword("gmat");
		localAdRequest.addKeyword("upsc");
		localAdRequest.addKeyword("jobs");
		// Requests made from the emulator are marked as test requests.
		localAdRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		
		localAdView.loadAd(localAdRequest);
		
		return localAdView;
	}
	
	/**
	 * Picks the ad size from the answer_ad_height dimension using the same thresholds as
	 * createAdMobView. For example, 75px keeps the default, 60px picks ą and 100px picks Ć. The
	 * view returned has its request already submitted.
	 */
	public final MdotMAdView createMdotMAdView(boolean isAgeTargetting){
		String size = MdotMAdSize.鷭;		
		
		float heightPx = getResources().getDimension(ResourceIds.DimenIds.answer_ad_height);
		if(heightPx > 50 && heightPx <= 60){
			size = MdotMAdSize.ą;		
		}else if(heightPx >= 90){
			size = MdotMAdSize.Ć;		
		}
		
		MdotMAdView adView = new MdotMAdView(this);
		MdotMAdRequest adRequest = new MdotMAdRequest();
		
		String applicationName = this.decodeString(0, 5, 131);		
		adRequest.鷭(applicationName);
		adRequest.櫯(size);
		adRequest.鷭(true);
		// Only when isAgeTargetting is true does the request also receive the integer 25 through
		// the 鷭 overload.
		if(isAgeTargetting){
			adRequest.鷭(25);			
		}
		adView.鷭(MyActivity.this, adRequest);
		
		return adView;
	}
	
	/**
	 * Builds an AdHubView with a decoded ID and a keyword user profile, then calls ȃ on it before
	 * returning.
	 */
	public final AdHubView createAdHubView(){
		com.sec.android.ad.info.AdSize size = com.sec.android.ad.info.AdSize.BANNER;		

		float heightPx = getResources().getDimension(ResourceIds.DimenIds.answer_ad_height);
		if(heightPx > 50 && heightPx <= 60){
			size = com.sec.android.ad.info.AdSize.TABLET_480x60;		
		}else if(heightPx >= 90){
			size = com.sec.android.ad.info.AdSize.TABLET_728x90;		
		}
		
		AdHubView adView = new AdHubView(MyActivity.this, this.decodeString(-18, 24, 8), com.sec.android.ad.info.AdSize.BANNER);
		// Minimum thread priority for the view's thread, keeping its work below the UI thread's.
		adView.setThreadPriority(Thread.MIN_PRIORITY);
		UserProfile userProfile = new UserProfile();
        userProfile.鷭("India,education,exam,student,study,school,college,test,quiz,gre,gmat,cat,upsc,job");
        adView.setUserProfile(userProfile);
        adView.ȃ();
        
		return adView;
	}
	
	/**
	 * Reads the stored count under ATTEMPTS_KEY without changing it. A missing, empty or
	 * non-numeric value yields 1, because parse errors are swallowed.
	 */
	private int getLaunchCount() {
		if(DeviceIdProvider.instance == null){
			DeviceIdProvider.instance = new DeviceIdProvider();
		}
		int count =1;
		String countString =getApplicationContext().getSharedPreferences(DeviceIdProvider.PREFS_NAME, Context.MODE_PRIVATE).getString(DeviceIdProvider.ATTEMPTS_KEY, "");
		if(countString!=null && countString.length()>0){
			try{
				count=Integer.parseInt(countString);
			}catch(Exception e){
				
			}
		}
		return count;
	}
	
	/**
	 * With a non-empty registration ID, shows a progress dialog and submits the request, passing
	 * the same dialog to QuestionListListener. Otherwise it opens RegistrationActivity with
	 * request code 1, whose result is handled in onActivityResult.
	 */
	private void startRegistrationOrSubmit(){
		if(PrepConstant.registrationId!=null && !PrepConstant.registrationId.equals("")){
			ProgressDialog pd = ProgressDialog.show(MyActivity.this,getResources().getString(ResourceIds.StringIds.pd_fetching), getResources().getString(ResourceIds.StringIds.pd_please_wait));
			QuestionListListener listener =  new QuestionListListener(MyActivity.this,pd,false);
			if(ApiClient.instance == null){
				ApiClient.instance = new ApiClient();
			}
			ApiClient.instance.submitRequest(null, MyActivity.this,false,pd,listener);
		}else{
			startActivityForResult(new Intent(MyActivity.this,RegistrationActivity.class),1);
		}
	}
	
	
	/**
	 * Dispatches on the clicked view's ID for the seven menu buttons wired in onCreate. Views with
	 * any other ID do nothing.
	 */
	@Override
	public void onClick(View v) {

    	if (v.getId() == ResourceIds.ViewIds.button10){
            // The new question fragment replaces whatever is in the container and is pushed onto
            // fragmentStack. The main menu is made INVISIBLE rather than GONE while the container
            // is shown.
            FragmentTransaction ft = fragmentNavigator.beginTransaction();
            ft.setCustomAnimations(ResourceIds.AnimIds.slide_in, ResourceIds.AnimIds.slide_out);
            BaseFragment newFragment = QuestionFragment.newInstance(fragmentDepth);
            ft.replace(ResourceIds.ViewIds.container, newFragment);
            ft.commit();
            findViewById(ResourceIds.ViewIds.container).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.ViewIds.main).setVisibility(View.INVISIBLE);
            fragmentStack.push(newFragment);
		}else if( v.getId() ==  ResourceIds.ViewIds.button20){
			startRegistrationOrSubmit();
		}else if (v.getId() == ResourceIds.ViewIds.button30){			
			startActivity(new Intent(MyActivity.this, FeedbackActivity.class));
		}else if (v.getId() == ResourceIds.ViewIds.button31){	
			// Log the more-apps view
			try {
				Analytics.logEvent("View_More_Apps", new EventData(this.decodeString(-31, 1, 53),PrepConstant.eventValue));
			} catch (Exception e1) {
			}
			
			// The same four strings are passed to MoreAppsAdapter twice, once for each of its two
			// array parameters.
			String ads[] = {getResources().getString(ResourceIds.StringIds.more_apps_1_text),getResources().getString(ResourceIds.StringIds.more_apps_2_text),getResources().getString(ResourceIds.StringIds.more_apps_3_text),getResources().getString(ResourceIds.StringIds.more_apps_new_text)};
			MoreAppsAdapter adapter = new MoreAppsAdapter(MyActivity.this,MyActivity.this,ResourceIds.LayoutIds.custom_alert_dialog_row_layout,ads,ads);
			
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(MyActivity.this);
			builder.title = getResources().getString(ResourceIds.StringIds.main_menu_btn31);
			MoreAppsItemClickListener itemClickListener = new MoreAppsItemClickListener(MyActivity.this);
		    builder.adapter = adapter;
		    builder.itemClickListener = itemClickListener;

		    // Build the custom dialog from the builder's settings
		    LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    CustomAlertDialog customDialog = new CustomAlertDialog(builder.context, ResourceIds.Styles.customDialogTheme);
		    View layout = inflater.inflate(ResourceIds.LayoutIds.custom_alert_dialog_layout, null);
		    customDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    if(builder.title != null){
		    	TextView title = (TextView) layout.findViewById(ResourceIds.ViewIds.tv_custom_dialog_title);
		    	title.setText(builder.title);
		    	if(TextStyler.instance == null){
		    		TextStyler.instance = new TextStyler();
		    	}
		    	Typeface titleTypeface = TextStyler.instance.getTypeface(1, builder.context);
		    	if(titleTypeface != null){
		    		title.setTypeface(titleTypeface);
		    	}
		    }
		    // Only title, adapter and itemClickListener are assigned in this branch; every other
		    // builder field keeps its initial value. A button whose text is null is removed with
		    // GONE.
		    if(builder.positiveButtonText != null){
		    	((VibratingButton) layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_positive)).setText(builder.positiveButtonText);
		    	if(builder.positiveButtonListener != null){
		    		layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_positive).setOnClickListener(builder.positiveButtonListener);
		    	}
		    }else{
		    	layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_positive).setVisibility(View.GONE);
		    }
		    if(builder.neutralButtonText != null){
		    	((VibratingButton) layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_neutral)).setText(builder.neutralButtonText);
		    	if(builder.neutralButtonListener != null){
		    		layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_neutral).setOnClickListener(builder.neutralButtonListener);
		    	}
		    }else{
		    	layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_neutral).setVisibility(View.GONE);
		    }
		    if(builder.negativeButtonText != null){
		    	((VibratingButton) layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_negative)).setText(builder.negativeButtonText);
		    	if(builder.negativeButtonListener != null){
		    		layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_negative).setOnClickListener(builder.negativeButtonListener);
		    	}
		    }else{
		    	layout.findViewById(ResourceIds.ViewIds.bt_custom_dialog_negative).setVisibility(View.GONE);
		    }
		    if(builder.message != null){
		    	((TextView) layout.findViewById(ResourceIds.ViewIds.tv_custom_dialog_message)).setText(builder.message);
		    }else{
		    	layout.findViewById(ResourceIds.ViewIds.tv_custom_dialog_message).setVisibility(View.GONE);
		    }
		    // With an adapter set, the content area is cleared and replaced by a ListView with a
		    // black two-pixel divider. The contentView branch is used only when there is no
		    // adapter.
		    if(builder.adapter != null){
		    	builder.listView = new ListView(builder.context);
		    	ColorDrawable divider = new ColorDrawable(builder.context.getResources().getColor(ResourceIds.ColorIds.Black));
		    	builder.listView.setDivider(divider);
		    	builder.listView.setDividerHeight(2);
		    	builder.listView.setAdapter(builder.adapter);
		    	((LinearLayout) layout.findViewById(ResourceIds.ViewIds.layout_custom_dialog_content)).removeAllViews();
		    	((LinearLayout) layout.findViewById(ResourceIds.ViewIds.layout_custom_dialog_content)).addView(builder.listView);
		    	if(builder.itemClickListener != null){
		    		builder.listView.setOnItemClickListener(builder.itemClickListener);
		    	}
		    }else if(builder.contentView != null){
		    	((LinearLayout) layout.findViewById(ResourceIds.ViewIds.layout_custom_dialog_content)).removeAllViews();
		    	((LinearLayout) layout.findViewById(ResourceIds.ViewIds.layout_custom_dialog_content)).addView(builder.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    }
		    // Stored in the shared dialog field, so getDialog returns this more-apps dialog
		    // afterwards.
		    dialog = customDialog;
		    dialog.show();
	    
			
		}else if (v.getId() == ResourceIds.ViewIds.button40){
			
			startActivity(new Intent(MyActivity.this, AboutActivity.class));
		}else if (v.getId() == ResourceIds.ViewIds.button41){
			
			startActivity(new Intent(MyActivity.this, HelpActivity.class));			
		}else if (v.getId() == ResourceIds.ViewIds.button50){
			
			// Closes only this activity; the daily alarms set in onStart stay registered with
			// AlarmManager.
			this.finish();	
		}
	}
	/**
	 * On a finger lift, a touch outside the current fragment's visible area pops it. When the
	 * touch falls below the bottom fragment and the top fragment is a TestMode, the quit
	 * confirmation is shown instead. After any event the screen is brought in line with the stack:
	 * the main menu if the stack is empty, otherwise a refresh of a TestMode on top.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_UP){
			boolean hasFragment = !fragmentStack.isEmpty() && fragmentStack.peek() != null;
	        int padding = 0;
	        if(!hasFragment){
	        	findViewById(ResourceIds.ViewIds.container).setVisibility(View.GONE);
	            findViewById(ResourceIds.ViewIds.main).setVisibility(View.VISIBLE);
	        }else{
	        	// Restarts the hit test from fragmentDepth on every lift, so a decrement from an
	        	// earlier touch does not carry over.
	        	touchedDepth = fragmentDepth;
	        	padding = (int)(this.getResources().getDimension(ResourceIds.DimenIds.screen_padding));
	        }
	        
			boolean popup = false;
			if ( hasFragment
					&& !fragmentStack.isEmpty() 
					&& touchedDepth >=0
				 	&& fragmentStack.elementAt(touchedDepth) != null 
					){
				
					 // a touch outside the top fragment's content closes it
					 Rect windowHitRect = new Rect(0, 0, 0, 0);
					 fragmentStack.elementAt(touchedDepth).contentView.getGlobalVisibleRect(windowHitRect);
					 // Only the left edge is shrunk by screen_padding. Touches in that strip count
					 // as outside the fragment and can pop it.
					 windowHitRect.set(windowHitRect.left+padding, windowHitRect.top, windowHitRect.right, windowHitRect.bottom);
					 if(!windowHitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
						 popup = true;
						 touchedDepth -=1 ;
					 }
					
			}
			
            // touchedDepth reaches -1 only when fragmentDepth was 0 and the touch was outside. A
            // TestMode on top then gets the confirmation instead of a pop. At greater depths an
            // outside touch pops the fragment without this check.
            if(touchedDepth==-1 && !fragmentStack.isEmpty()){
				if (fragmentStack.peek() instanceof TestMode ){
					popup=false;
					showQuitTestConfirm();
				}else{
					popup=true;
				}
			}
            
            if(popup){
            	popFragment();
            }
        }
		
		// Runs for every motion event, not just finger lifts, so a TestMode on top is refreshed on
		// each move as well.
		if(fragmentStack.isEmpty()){
			findViewById(ResourceIds.ViewIds.container).setVisibility(View.GONE);
			findViewById(ResourceIds.ViewIds.main).setVisibility(View.VISIBLE);
		}else {
			BaseFragment fragment = fragmentStack.peek();
			if (fragment instanceof TestMode ){
				((TestMode) fragment).refresh();
			}
		}
		return super.onTouchEvent(event);
		
	}

	/**
	 * Shown from popFragment or popAllFragments once the stack empties while pendingAction holds
	 * "ONLINE_TEST". The yes and no buttons get their own listeners, and the neutral button is
	 * hidden but keeps its space.
	 */
	private void showOnlineTestPopup(){
		dialog = new Dialog(MyActivity.this, ResourceIds.Styles.customDialogTheme );
        LayoutInflater li = LayoutInflater.from(MyActivity.this);
		View dialogLayout = li.inflate(ResourceIds.LayoutIds.alert_dialog_layout, null);
		dialog.setContentView(dialogLayout);
		TextView message = (TextView) dialogLayout.findViewById(ResourceIds.ViewIds.message);
		message.setText(getResources().getString(ResourceIds.StringIds.online_test_popup_text));
		ImageView messageIcon = (ImageView) dialogLayout.findViewById(ResourceIds.ViewIds.message_icon);
		Drawable ques = getResources().getDrawable(ResourceIds.Drawables.ques);
		messageIcon.setImageDrawable(ques);
	    View positiveButton = dialogLayout.findViewById(ResourceIds.ViewIds.positiveButton);
	    View neutralButton = dialogLayout.findViewById(ResourceIds.ViewIds.neutralButton);
	    View negativeButton = dialogLayout.findViewById(ResourceIds.ViewIds.negativeButton);
		neutralButton.setVisibility(View.INVISIBLE);
		positiveButton.setOnClickListener(new TestPopupYesListener(MyActivity.this));
		negativeButton.setOnClickListener(new TestPopupNoListener(MyActivity.this));
		dialog.show();
	}
	
	/**
	 * Shown instead of popping when a TestMode fragment is on top. Abandoning or cancelling is
	 * left to AbandonClickListener and AbandonCancelListener, so the stack is not touched here.
	 */
	private void showQuitTestConfirm(){
        dialog = new Dialog(MyActivity.this, ResourceIds.Styles.customDialogTheme );
        LayoutInflater li = LayoutInflater.from(MyActivity.this);
		View dialogLayout = li.inflate(ResourceIds.LayoutIds.alert_dialog_layout, null);
		dialog.setContentView(dialogLayout);
		TextView message = (TextView) dialogLayout.findViewById(ResourceIds.ViewIds.message);
		message.setText(getResources().getString(ResourceIds.StringIds.confirm_quit_test));
		ImageView messageIcon = (ImageView) dialogLayout.findViewById(ResourceIds.ViewIds.message_icon);
		Drawable ques = getResources().getDrawable(ResourceIds.Drawables.ques);
		messageIcon.setImageDrawable(ques);
	    View positiveButton = dialogLayout.findViewById(ResourceIds.ViewIds.positiveButton);
	    View neutralButton = dialogLayout.findViewById(ResourceIds.ViewIds.neutralButton);
	    View negativeButton = dialogLayout.findViewById(ResourceIds.ViewIds.negativeButton);
		neutralButton.setVisibility(View.INVISIBLE);
		positiveButton.setOnClickListener(new AbandonClickListener(MyActivity.this));
		negativeButton.setOnClickListener(new AbandonCancelListener(MyActivity.this));
		dialog.show();
	}	
	
	/**
	 * Removes the top fragment in one committed transaction and lowers fragmentDepth, stopping at
	 * 0. It throws EmptyStackException if the stack is empty, so callers check for that first, as
	 * onBackPressed and onTouchEvent do.
	 */
	public final void popFragment(){
		 FragmentTransaction ft = fragmentNavigator.beginTransaction();
		 ft.remove(fragmentStack.pop());
		 ft.commit(); 
		 if(fragmentDepth > 0){
			 fragmentDepth -= 1;
		 }
		if(fragmentStack.isEmpty()){
			findViewById(ResourceIds.ViewIds.container).setVisibility(View.GONE);
		    findViewById(ResourceIds.ViewIds.main).setVisibility(View.VISIBLE);
		    // The pending online-test popup fires only when this pop empties the stack. If
		    // fragments remain, pendingAction stays set for a later pop.
		    if(pendingAction.equals("ONLINE_TEST")){
		    	pendingAction="";
		    	showOnlineTestPopup();
		    }
		}else{
			
			BaseFragment fragment = fragmentStack.peek();
			// The TestMode fragment exposed by the pop is refreshed and its locked flag cleared,
			// so it can take input again.
			if (fragment instanceof TestMode ){
				((TestMode) fragment).refresh();
				((TestMode) fragment).locked= false;
			}
		}
	}
	
	/**
	 * Pops fragmentDepth + 1 entries, one per loop pass. For example, a depth of 2 runs the loop
	 * for 2, 1 and 0 and removes three fragments, leaving fragmentDepth at -1 before it is reset.
	 */
	public final void popAllFragments(){
		while(fragmentDepth>=0){
			fragmentDepth -= 1;
			FragmentTransaction ft = fragmentNavigator.beginTransaction();
			ft.remove(fragmentStack.pop());
			// commitAllowingStateLoss lets this run even after the activity state has been saved,
			// where a plain commit would throw.
			ft.commitAllowingStateLoss(); 

		}
		// Restores the floor of 0 that popFragment keeps, after the loop has left the value at -1.
		fragmentDepth = 0;
		if(fragmentStack.isEmpty()){
			findViewById(ResourceIds.ViewIds.container).setVisibility(View.GONE);
		    findViewById(ResourceIds.ViewIds.main).setVisibility(View.VISIBLE);
		    if(pendingAction.equals("ONLINE_TEST")){
		    	pendingAction="";
		    	showOnlineTestPopup();
		    }
		}else{
			BaseFragment fragment = fragmentStack.peek();
			if (fragment instanceof TestMode ){
				((TestMode) fragment).refresh();
				((TestMode) fragment).locked= false;
			}
		}
	}
	/**
	 * Handles the RegistrationActivity result started with request code 1. On success it builds a
	 * ResultFragment from the intent extras and pushes it over the main menu. On failure it shows
	 * a toast. Results for any other request code, or any result code other than RESULT_OK, are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	   
	    if ((resultCode == RESULT_OK) && (requestCode == 1)){
	    	boolean isSuccess = data.getBooleanExtra(this.decodeString(-25, 19, 102), false); 
			
			if(isSuccess){
				String bookmarkText= data.getStringExtra("clickable_text");
				int mode = data.getIntExtra(this.decodeString(-28, 13, 78), TestMode.ONLINE); 
				QuestionListResponse questionResponse = data.getParcelableExtra(this.decodeString(-12, 17, 21));
				boolean langEnable = data.getBooleanExtra(this.decodeString(-20, 19, 87), true);
				Bundle bundle = data.getBundleExtra(this.decodeString(-23, 19, 162));
				ArrayList<ArrayList<String>> singleUserAnswerList = null;
				// The answer list stays null when no bundle was sent, and ResultFragment receives
				// that null.
				if(bundle==null){
					singleUserAnswerList=null;
				}else{
					singleUserAnswerList=new ArrayList<ArrayList<String>>();
				}
				if(singleUserAnswerList!=null){
					int size = bundle.size();
					for(int i=0;i<size;i++){
						// Entries are read under the bundle key with the index appended, from 0 to
						// bundle.size() - 1. An index with no entry adds null to the list.
						ArrayList<String> answerList = (ArrayList<String>) bundle.get(this.decodeString(-23, 19, 162)+i);
						singleUserAnswerList.add(answerList);
					}
				}
										
				String mockTestId = data.getStringExtra(this.decodeString(-22, 1, 53));
				String numOfQuestions = data.getStringExtra(this.decodeString(-23, 1, 40));
				String testModeString = data.getStringExtra(this.decodeString(-25, 13, 81));
				FragmentTransaction ft = fragmentNavigator.beginTransaction();
				ft.setCustomAnimations(ResourceIds.AnimIds.slide_in, ResourceIds.AnimIds.slide_out);
	            BaseFragment newFragment = ResultFragment.newInstance(fragmentDepth, testModeString,bookmarkText, mockTestId, numOfQuestions,mode,questionResponse,langEnable,singleUserAnswerList);
	            ft.replace(ResourceIds.ViewIds.container, newFragment);
	            ft.commitAllowingStateLoss();
	            findViewById(ResourceIds.ViewIds.container).setVisibility(View.VISIBLE);
	            findViewById(ResourceIds.ViewIds.main).setVisibility(View.INVISIBLE);
	            fragmentStack.push(newFragment);	           
			}else{
				// The failure message is read from the same extra key that the success branch
				// reads as testModeString.
				Toast.makeText(MyActivity.this,data.getStringExtra(this.decodeString(-25, 13, 81)), Toast.LENGTH_LONG).show();
			}
	    }
	}

	/**
	 * With an empty stack, the default back behaviour runs first and AbAppsManager exit is then
	 * called, with any exception swallowed. Otherwise the top fragment is popped, unless it is a
	 * TestMode, in which case the quit confirmation is shown.
	 */
	@Override
	public void onBackPressed() {
		if(fragmentStack.empty()) {
			super.onBackPressed();
			try {
				AbAppsManager.getInstance().exit(this);
			} catch (Exception e) {
			}
			return;
		}
		BaseFragment fragment = fragmentStack.peek();
		boolean popup = true;
		if (fragment instanceof TestMode ){
			popup=false;
			showQuitTestConfirm();
		}
		
		// Set before the pop, so popFragment can show the online-test popup as soon as the stack
		// becomes empty.
		if(fragment instanceof ScoreFragment && TestMode.currentMode == TestMode.ONLINE){
			pendingAction = "ONLINE_TEST";
		}
		
		if(popup) popFragment();
	}
	
	/**
	 * Registers a daily repeating alarm for a time given as "H:MM" on the 12-hour clock. am equal
	 * to 0 (Calendar.AM) selects DailyNotification and any other value selects
	 * DailyNotificationPM. timeText must contain a colon, because without one substring is called
	 * with -1 and throws.
	 */
	private void scheduleDailyNotification(String timeText, int am){
		int hour = 0;
		int min = 0;
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent;
        if(am==0){
        	intent = new Intent(MyActivity.this, DailyNotification.class);
        }else{
        	intent = new Intent(MyActivity.this, DailyNotificationPM.class);
        }
        // The two receiver classes make the two intents differ, so the AM and PM alarms get
        // separate PendingIntents. Calling this again for the same class replaces that alarm
        // rather than adding another.
        PendingIntent notificationIntent = PendingIntent.getBroadcast(MyActivity.this, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        int colonIndex = timeText.indexOf(":");
        hour = Integer.parseInt(timeText.substring(0, colonIndex));
        min = Integer.parseInt(timeText.substring(colonIndex+1));
        // HOUR is the 12-hour field and is combined with AM_PM. For example, "7:30" with PM gives
        // 19:30 today.
        calendar.set(Calendar.HOUR, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, am);
        long scheduledRepeatInterval = AlarmManager.INTERVAL_DAY;
        long startTime = calendar.getTimeInMillis(); 
        // A time already past today moves one day ahead. For example, at 20:00 a 19:30 PM alarm
        // first fires at 19:30 the next day.
        if(startTime < System.currentTimeMillis())
        	startTime += scheduledRepeatInterval;
        // RTC alarms use wall-clock time and do not wake a sleeping device; they are delivered
        // when it next wakes.
        alarmManager.setRepeating(AlarmManager.RTC,
                                  startTime,
                                  scheduledRepeatInterval,
                                  notificationIntent);
	}
	
	/**
	 * Re-registers both daily alarms on every start. Because each call reuses the same
	 * PendingIntent, the earlier alarm is replaced rather than duplicated.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		scheduleDailyNotification("7:30", Calendar.AM);
		scheduleDailyNotification("7:30", Calendar.PM);
	}
	
	

	/**
	 * Reapplies the activity's text styling after a configuration change delivered to this
	 * activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    TextStyler.applyActivityText(this);
	}	
	// Rebuilds a string from the delta-encoded byte table
	private static String decodeString(int lengthOffset, int start, int index){
	  // The output length is lengthOffset + 32 and the first character code is start + 96. Each
	  // further code is the previous one plus the next table byte minus 7, read from index onward,
	  // so a byte of 9 raises the code by 2 and a byte of 7 repeats it. Each character is stored
	  // in a single byte, so only codes from 0 to 255 come out intact.
	  byte[] table = encodedStrings;
	  int pos = 0;
	  int value = start + 96;
	  int length = lengthOffset + 32;
      byte chars[] = new byte[length];
      if(table == null){
    	  value = length + index++ - 7;
      }
      // One table byte is read for each character after the first, so a call consumes length - 1
      // bytes starting at index.
      while(true){
    	  chars[pos] = (byte) value;
    	  if(++pos >= length){
    		  return new String(chars, 0);
    	  }
    	  byte delta = table[index];
    	  index++;
    	  value = value + delta - 7;
      }
    } 
}
