/*
 * Base class for the response parsers. parse reads a status block under a decoded key, sets the
 * proceed flag, collects numbered message groups into status and statuses, and honors a clear
 * flag. getString gives subclasses a lookup that never returns null. Any JSONException ends parse
 * quietly, keeping whatever was already gathered.
 */
package app.network;

import java.util.Vector;

import net.selvatro.android.constants.PrepConstant;
import net.selvatro.android.ds.ResponseStatus;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ResponseParser {
	final private String 
		userMessageKey = "userMessage",
		userImageUrlKey = "userImageURL",
		msgUrlKey = "msgURL",
		msgBtnKey = "msgBtn",
		msgUrlTypeKey = "msgURLType",
		msgContentKey = "msgContent",
		proceedKey = "proceed",
		clearKey = "clear",
		clearAcKey = "clearac";
	
	final private String dataKey;
	private boolean 
		proceed = true,
		cleared = false;
	
   
    ResponseStatus status = new ResponseStatus();
	
	Vector statuses  = new Vector();
	
	
	public ResponseParser() {
		// decode(0, 0, 0) walks all five entries of the byte table.
		dataKey = decode(0, 0, 0);
	}
	
	public final void parse(JSONObject json) {
		
		try{
        	 JSONObject data = (JSONObject) json.get(dataKey);
        	 
        	 if (data == null) {
        		 return;
        	 }
        	 
        	 String msg = getString(data, userMessageKey);
        	 
        	 String proceedString = getString(data, proceedKey);
        	 // proceed turns false only for a case-insensitive FALSE together with a non-empty
        	 // first message.
        	 if (proceedString.toUpperCase().equals("FALSE") && !msg.equals("")) {
        		 proceed = false;
        	 } else {
        		 proceed = true;
        	 }
        	 
        	 int i = 1;
        	 
        	 while(true) {
        		ResponseStatus st = new ResponseStatus();
        		
        		String suffix = "";
        		
        		// Groups are keyed userMessage, userMessage2, userMessage3 and so on, and the loop
        		// ends at the first empty message, so a gap in the numbering stops it.
        		if (i > 1) {
        			suffix += i; 
        		}
        		
        		msg = getString(data, userMessageKey + suffix);
        		st.setProceed(proceed);
        		
        		if (msg.equals("")) {
        			break;
        		}
        		
	        	st.setErrorMessage(msg);
	        	st.setAdsUrl(getString(data, msgUrlKey + suffix));
	        	st.setAdsMsg(getString(data, msgBtnKey + suffix));
	        	st.setAdsactionType(getString(data, msgUrlTypeKey + suffix));
	        	st.setAdsContent(this.getString(data,msgContentKey + suffix));
	        	
	        	if (i == 1) {
	        		status = st;
	        	}
	        	
	        	i++;
	        	// statuses is never cleared, so calling parse twice on one parser appends to the
	        	// same vector.
	        	statuses.addElement(st);
	        	
	        }
        	
        	String clearSt = getString(data, clearKey);
        	
        	if(clearSt.equalsIgnoreCase("true")) {
        		cleared = true;
        		PrepConstant.msgContent="";
        	}
        	
         }catch (JSONException e) {
        	 
         }
 	}
	
	/** The first status message, with the proceed flag. */
	public final ResponseStatus getStatus() {
		return status;
	}

	protected final String getString(JSONObject json, String stringName) {
		String s = "";
		
		try {
			// Values are turned into text with toString, so numbers and booleans come back as
			// strings; a missing key gives an empty string.
			s = json.get(stringName).toString();
			if (s == null) {
				s = "";
			}
 		} catch (JSONException e) {
			s = "";
		}
		
		return s;
	}
	
	private static final byte[] encodedBytes = {1, -19, 19, 1, -2};
	/**
	 * Always produces six bytes: the first is 115 + extra and each later one adds
	 * encodedBytes[param++]. With this five-entry table, param must be 0.
	 */
	private static String decode(int start, int param, int extra) {
		byte temp = (byte) (115 + extra);
		int index = 0;
		byte[] indices = encodedBytes;
		byte[] dest = new byte[6];
		
		if (indices == null) {
			param++;
			temp = (byte) 6;
		}

		do {
			dest[index++] = temp;
			if (index >= 6) {
				break;
			}
			
			temp = (byte) (temp + indices[param++]);
		} while (true);

		return new String(dest, 0);
	}
	
}
