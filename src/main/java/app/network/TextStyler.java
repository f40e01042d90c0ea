/*
 * Shared text helpers for activities. The static fill step writes header, info and about TextViews
 * with strings that decodeString rebuilds from the encodedChars delta table. Instance methods,
 * reached through the static instance field, cache asset typefaces and attach a WrapTextListener
 * to each TextView in a view tree so its text is rewrapped once laid out.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.selvatro.android.constants.PrepConstant;

import app.network.ResourceIds.ViewIds;

public final class TextStyler {
	
	/**
	 * Gives access to single instance of {@link TextStyler Text Styler}.
	 */
	public static TextStyler instance = null;
	
	/**
	 * {@link Typeface} instance
	 */
	private Typeface mainTypeface = null, secondaryTypeface = null, altTypeface = null, boldTypeface = null;
	
	/**
	 * Twenty-one padded strings, an " O " followed by letters "a" to "t".
	 */
	public String[] symbols = {" O ", " a ", " b ", " c ", " d ", " e ", " f ", " g ", " h ", " i ", " j ", " k ", " l ",
			" m ", " n ", " o ", " p ", " q ", " r ", " s ", " t " };
	
	/**
	 * Delta table for decodeString. Each entry is added to the running char value to give the next
	 * char.
	 */
	private static final short[] encodedChars = new short[] { 9, -1, 6, -1, -68, 53, 5, -2, 2, 11, -70, 70, 0, -14, 20, 13, -5, 10, -11, -72,
			45, 20, 11, -3, 2, 9, -1, 6, -1, -68, 4, 17, 49, -8, -11, -52, 70, 0, -14, -6, 24, -9, -2327, 2318, 4, 13,
			-42, 1, -29, 34, -13, 11, 9, -1, 6, -1, -68, 59, -9, 1, 8, -9, 8, -73, 40, 29, -4, 21, 3, -75, 70, 0, -14,
			9, -1, 6, -1, -68, 18, 44, -8, 13, -9, -6, -2, 13, -26, 37, -9, -11, 18, -5, -9, 11, -15, 13, -68, 70, 0,
			-14, 27, 2, -3, 1, 3, -76, 51, 22, 5, -7, 1, 23, -41, 41, -13, -2322, 2328, 7, -61, 55 };

	
	/**
	 * Fills the header, info and about texts of the activity, where present.
	 * @param activity Activity whose texts are set
	 */
	public static void applyActivityText(Activity activity){
		// The first exception, such as a missing nested view, ends the method with the remaining
		// texts left as they were.
		try{
			if(activity.findViewById(ViewIds.text_header_selvatro) != null )
				((TextView)activity.findViewById(ViewIds.text_header_selvatro)).setText(decodeString(-23, -1104, 48));
			
			if(activity.findViewById(ViewIds.hl) != null){
				if(activity.findViewById(ViewIds.hl).findViewById(ViewIds.text_header_selvatro) != null)
					((TextView)activity.findViewById(ViewIds.hl).findViewById(ViewIds.text_header_selvatro)).setText(decodeString(-23, -1104, 48));
			}		
			
			if(activity.findViewById(ViewIds.masterInfo) != null){
				if(activity.findViewById(ViewIds.masterInfo).findViewById(ViewIds.infoTextView1) != null)
					((TextView)activity.findViewById(ViewIds.masterInfo).findViewById(ViewIds.infoTextView1)).setText(decodeString(-23, -1104, 48));
			}

			if(activity.findViewById(ViewIds.scrollView) != null){
				if(activity.findViewById(ViewIds.scrollView).findViewById(ViewIds.insideScrollView) != null){
					if(activity.findViewById(ViewIds.scrollView).findViewById(ViewIds.insideScrollView).findViewById(ViewIds.aboutText12) != null){
						((TextView)activity.findViewById(ViewIds.scrollView).findViewById(ViewIds.insideScrollView).findViewById(ViewIds.aboutText12)).setText("(c) 2011-13 Sample Learning Co");
						((TextView)activity.findViewById(ViewIds.scrollView).findViewById(ViewIds.insideScrollView).findViewById(ViewIds.furtherinsideScrollView).findViewById(ViewIds.aboutText15)).setText(decodeString(-16, -1136, 14));
						((TextView)activity.findViewById(ViewIds.scrollView).findViewById(ViewIds.insideScrollView).findViewById(ViewIds.furtherinsideScrollView).findViewById(ViewIds.aboutText15)).setText(decodeString(-16, -1135, 100));
						
						// Compares PrepConstant.LANGUAGE with a two-char decoded string (length
						// -26 + 28). On a match, the about texts are replaced with their alternate
						// versions.
						if(PrepConstant.LANGUAGE.equals(decodeString(-26, -1109, 47))){
							((TextView)activity.findViewById(ViewIds.scrollView).findViewById(ViewIds.insideScrollView).findViewById(ViewIds.aboutText12)).setText("(c) 2011-13 सैंपल लर्निंग कंपनी");
							((TextView)activity.findViewById(ViewIds.scrollView).findViewById(ViewIds.insideScrollView).findViewById(ViewIds.furtherinsideScrollView).findViewById(ViewIds.aboutText15)).setText(decodeString(-19, 1137, 39));
							((TextView)activity.findViewById(ViewIds.scrollView).findViewById(ViewIds.insideScrollView).findViewById(ViewIds.furtherinsideScrollView).findViewById(ViewIds.aboutText15)).setText(decodeString(-18, 1131, 111));
						}
					}
				}
			}
			
		}catch(Exception e){
			
		}
	}

	/**
	 * @param fontNo Number of the font, 1 to 4; any other value gives null.
	 * @param context Context whose assets hold the font files
	 * @return the cached {@link Typeface}, or null if it could not be loaded
	 */
	public Typeface getTypeface(int fontNo,Context context) {
		// Each font is created once and then reused from its field until this instance is
		// replaced.
		Typeface tf = null;
		switch(fontNo){
		case 1:
			if(boldTypeface == null){
				// On a match, the bold font is built from the default typeface instead of an asset
				// file.
				if(PrepConstant.LANGUAGE.equals(decodeString(-26, -1109, 47)))
					boldTypeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
				else
					boldTypeface = Typeface.createFromAsset(context.getAssets(), decodeString(-6, -1111, 52));
			}
			tf = boldTypeface;
			break;
		case 2:
			if (mainTypeface == null)
				mainTypeface = Typeface.createFromAsset(context.getAssets(), decodeString(0, -1111, 73));
			tf = mainTypeface;
			break;
		case 3:
			// A failed load leaves the field null, so the next call for this number tries again.
			// Cases 1 and 2 have no catch, and their load errors reach the caller.
			if (altTypeface == null)
				try {
					altTypeface = Typeface.createFromAsset(context.getAssets(), decodeString(-13, -1111, 0));
				} catch (Exception e) {
					altTypeface = null;
				}
			tf = altTypeface;
			break;
		case 4:
			if (secondaryTypeface == null)
				try {
					secondaryTypeface = Typeface.createFromAsset(context.getAssets(), decodeString(-13, -1111, 25));
				} catch (Exception e) {
					secondaryTypeface = null;
				}
			tf = secondaryTypeface;
			break;
		default:
			tf = null;
			break;
		}

		return tf;
	}
	
	/**
	 * Registers a layout listener on every TextView in the group and its
	 * children that wraps the view's text.
	 */
	public final void wrapTextViews(ViewGroup g, Context context) {
		// Nested groups are walked recursively. Each call adds another listener per TextView, so
		// calling it twice on the same tree registers two.
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof ViewGroup)
				wrapTextViews((ViewGroup) v, context);
			else if (v != null)
				if (v instanceof TextView) {
					TextView tv = (TextView) v;
					tv.getViewTreeObserver().addOnGlobalLayoutListener(
							new WrapTextListener(this, tv));
				}
		}
	}

	/**
	 * Formats integral value as it would be displayed on timer.<br>e.g. 03, 18 etc.
	 * @param value
	 * @return
	 */
	public static String formatTwoDigits(int value) {
		// Only values up to 9 get a leading zero. For example, 7 gives "07" and 12 gives "12",
		// while negative values also take the prefix, so -3 gives "0-3".
		if (value <= 9) {
			return "0" + value;
		} else 
			return "" + value;
	}
	
	/**
	 * Length is l + 28, the first char is y + 1213, and each later char adds the next encodedChars
	 * entry from start. For example, decodeString(-23, -1104, 48) gives five chars using
	 * encodedChars[48] to [51].
	 */
	private static String decodeString(int l, int y, int start){
		final int len = l + 28;
    	short[] classDStrings = encodedChars;
    	int i = 0, j = start;
    	int base = y + 1213;
    	final char[] toRet = new char[len];
    	// encodedChars is final and non-null, so this branch never runs.
    	if(classDStrings == null)
	    	base = len + j++;
    	for(;;){
    		toRet[i] = (char)base;
    		if(++i >= len)
    			return new String(toRet);
    		short s = classDStrings[j];
    		j++;
    		base += s;
    	}
    }
}
