/*
 * Turns a JSON response into question lists grouped by subject. parseResponse unwraps an inner
 * object and passes it to the inherited parse for status messages. It then walks the list array
 * through parseQuestionGroups, parseQuestions and parseQuestion, and finally reads the session id,
 * the ordered flag and the result. Most keys are built at run time by decode.
 */
package app.network;

import java.util.Hashtable;
import java.util.Vector;

import net.selvatro.android.ds.Question;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public final class LatestSetParser extends ResponseParser {
	private final String
		latestSetKey = "latestset",
		subjectIdKey = decode(3, 34, -1),
		firstUnusedKey = decode(3, 0, -2),
		secondUnusedKey = decode(-2, 24, -6),
		listKey = "list",
		resultKey = "r";
	
	Hashtable questionsByGroup;
	public Hashtable groupedQuestions;
	String result;
	public String sessionId = "";
	private boolean ordered=false;

    private Hashtable rawObjects = new Hashtable();

	private static final byte[] encodedBytes = {3, -18, 9, -4, -1, 18, 0, 5, -15, 15, 2, -10, 7, 0, -4, -4, 4, 3, -12, 12, -4, -2, 11, 2, -12, 13, -7, 5, -15, 15, 2, -10, 7, 0, 3, -18, 9, -4, -1, 18, -10, -4, 2, 5};

	
	public final void parseResponse(String response) throws JSONException {
		JSONObject root = new JSONObject(response);
		root = (JSONObject) root.get(decode(-3, 16, -5));
		
		parse(root);
		
		// Both tables are rebuilt on each call, but rawObjects is not, so it keeps groups from
		// earlier responses.
		groupedQuestions = new Hashtable();
		questionsByGroup = new Hashtable();
		parseQuestionGroups((JSONArray) root.get(listKey));
		
		JSONObject sessionInfo = (JSONObject) root.get("session");
		sessionId = getString(sessionInfo, "sessionId");
	     String orderedText=getString(root,"ordered");
		 // ordered is only ever set to true here, so a later response without the flag cannot
		 // clear it.
		 if(orderedText.equalsIgnoreCase("true")){
			 ordered=true;
		 }
		result=(String)root.get(resultKey);
	}
	
	private void parseQuestionGroups(JSONArray groups) throws JSONException {
		if (rawObjects == null) {
			rawObjects = new Hashtable();
		}
		
		for (int i = 0; i < groups.length(); i++) {
			JSONObject group = (JSONObject) groups.get(i);
			String key = getString(group, subjectIdKey);
			// A duplicate group key overwrites the earlier group in both rawObjects and
			// groupedQuestions.
			rawObjects.put(key, group.toString());
			JSONArray questions = (JSONArray) group.get(decode(1, 20, -5));
			Vector vector = parseQuestions(questions);
			groupedQuestions.put(key, vector);
		}
	}
	
	private Vector parseQuestions(JSONArray questions) {
		Vector vector = new Vector();
		
		for (int i = 0; i < questions.length(); i++) {
			try {
				// A JSONException drops only this question, so the vector can be shorter than the
				// array.
				vector.addElement(parseQuestion((JSONObject) questions.get(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return vector;
	}
	
	private Question parseQuestion(JSONObject json) {
		Question q = new Question();
		q.setSubjectID(getString(json, decode(3, 34, -1)));
		q.setId(getString(json, decode(1, 7, 0)));
		q.setDetail(getString(json, decode(1, 27, -2)));
		
		Vector vector = new Vector();

		// Options are read under a prefix plus 1 to 9, stopping at the first empty or missing one:
		// with options 1, 2 and 4 present, only two are kept.
		for (int i = 1; i < 10; i++) {
			String option = getString(json, decode(-1, 42, -7) + i);
			
			if (!option.equals("")) {
				vector.addElement(option);
			} else {
				break;
			}
		}
		
		q.setOptions((String[]) vector.toArray(new String[vector.size()]));
		
		return q;
	}
	
	// The first byte is 112 + param, and each later byte adds encodedBytes[start++] - 1 to the
	// previous one, for a length of 10 + extra. For example, decode(3, 34, -1) yields 9 bytes
	// built from entries 34 to 41.
	private static String decode(int param, int start, int extra) {
		byte temp = (byte) (112 + param);
		int index = 0;
		byte[] indices = encodedBytes;
		int len = 10 + extra;
		byte[] dest = new byte[len];
		
		if (indices == null) {
			temp = (byte) (len + start++ - 1);
		}
		
		do {
			dest[index++] = temp;
			if (index >= len) {
				break;
			}
			
			temp = (byte) (temp + indices[start++] - 1);
		} while (true);

		return new String(dest, 0);
	}
	
}
