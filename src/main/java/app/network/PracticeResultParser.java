/*
 * Reads a practice result response. parseResponse unwraps an inner object and lets the inherited
 * parse collect status messages. It then fills practiceResult through parsePracticeResult, and
 * builds the answer list and the question-id map through parseAnswers, parseAnswer and
 * parseAdvertisement. Keys come from this file's own decode over a separate byte table.
 * getPracticeResult returns the object created with the parser, which parseResponse fills.
 */
package app.network;

import java.util.Hashtable;
import java.util.Vector;

import net.selvatro.android.ds.Answer;
import net.selvatro.android.ds.PracticeResult;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public final class PracticeResultParser extends ResponseParser {
	private final String 
		resultKey = "r";
	
	public Hashtable<String, Answer> answersByQuestionId;
	private PracticeResult practiceResult = new PracticeResult();
	String rawResult;

    private static final byte[] encodedBytes2 = {3, 18, 6, 29, -5, 24, 8, 23, 15, -5, 33, 15, 12, 17, 31, 11, 8, 27, 19, 18, -4, 27, -2, 26, 17, 1, -2, 26, 17, 1, 24, 20, 13, 9, 5, 15, 28, -2, -34, 15, 28, -2, -36, 18, -2, 28, 15, 3, 20, 13, 9, 9, 17, 16, 1, 25, 15, 28, -2, -35, 17, 30, 18, 10, 27, 19, 18, -4, 27, 5, 9, 17, 19, 18, 8, 25, 11, 24, 15, 18, -2, 28, 15, 3, 20, 13, 16, -5, 22, 9, 12, 31, 3, 9, 35, -1, 23, 3, 27, 13, 18, -2, 28};

	
	public final void parseResponse(String response) throws JSONException {
		JSONObject root = new JSONObject(response);
		root = (JSONObject) root.get(decode(3, -5, 52));
		
		parse(root);
		
		parsePracticeResult((JSONObject) root.get(decode(9, -5, 22)));
		parseAnswers((JSONArray) root.get(decode(-9, -5, 75)));
		
		// rawResult stays null when the r object or its rs entry is absent; any exception there is
		// swallowed, so the parse done above still stands.
		rawResult = null;
		
		try {
			JSONObject obj = (JSONObject) root.get(resultKey);
			Object value = obj.get("rs");
			rawResult = value.toString();
		} catch (Exception ex) {
		}
	}
	
	public final PracticeResult getPracticeResult() {
		return practiceResult;
	}

	private void parseAnswers(JSONArray answers) {
		Vector vector = new Vector();
		// A new map is made on each call, and practiceResult's answer list is replaced by
		// setAnswerList at the end.
		answersByQuestionId = new Hashtable();
		
		for (int i = 0; i < answers.length(); i++) {
			// A JSONException skips this element silently, while the remaining elements are still
			// added.
			try {
				JSONObject answer = (JSONObject) answers.get(i);
				JSONObject answerFields = (JSONObject) answer.get(decode(-9, -4, 17));
				
				Answer parsedAnswer = parseAnswer(answerFields);
				// The ad fields come from the outer array element, not from the nested answer
				// fields.
				parseAdvertisement(parsedAnswer, answer);
				vector.addElement(parsedAnswer);
				// With a repeated question id, the map keeps only the last answer, while the
				// vector keeps all of them.
				answersByQuestionId.put(parsedAnswer.getQuestionid(), parsedAnswer);
			} catch (JSONException e) {
			}
		}
		
		practiceResult.setAnswerList(vector);
	}

	private void parseAdvertisement(Answer answer, JSONObject adWrapper) {
		answer.setAdimg(getString(adWrapper, decode(-9, -5, 71)));
		answer.setAdTxt(getString(adWrapper, decode(-9, -5, 60)));
		answer.setAdurl(getString(adWrapper, decode(-9, -5, 13)));
	}
	
	private Answer parseAnswer(JSONObject answerFields) {
		Answer ans = new Answer();
		
		ans.setAnswerid(getString(answerFields, decode(-9, -2, 64)));
		ans.setDesciption(getString(answerFields, decode(-9, -4, 17)));
		ans.setQuestion(getString(answerFields, decode(7, -2, 79)));
		ans.setQuestionid(getString(answerFields, decode(7, 0, 43)));
		ans.setSubjectid(getString(answerFields, decode(9, -1, 86)));
		ans.setAnswerstatus(getString(answerFields, decode(9, -4, 8)));
		
		return ans;
	}
	
	private void parsePracticeResult(JSONObject resultWrapper) {
		String score = getString(resultWrapper, decode(9, -5, 22));
		String maxScore = getString(resultWrapper, decode(9, 0, 26));
		// The two values are joined, so score 7 and maximum 10 become "7 / 10"; missing values
		// give " / ".
		practiceResult.setScore(score.concat(" / ").concat(maxScore));
		practiceResult.setTime(getString(resultWrapper, decode(10, -1, 0)));
		practiceResult.setDescription1(getString(resultWrapper, decode(-6, -5, 39)));
		practiceResult.setDescription2(getString(resultWrapper, decode(-6, -5, 56)));					
		practiceResult.setDescription3(getString(resultWrapper, decode(-6, -5, 35)));
		practiceResult.setAverageTime(getString(resultWrapper, decode(-9, 0, 94)));
	}
	
	// Uses the same scheme as the other parsers, but with arguments ordered param, extra, start.
	// The first byte is 106 + param, each later byte adds encodedBytes2[start++] - 14, and the
	// length is 10 + extra. For example, decode(3, -5, 52) yields 5 bytes from entries 52 to 55.
	private static String decode(int param, int extra, int start) {
		byte temp = (byte) (106 + param);
		int index = 0;
		byte[] indices = encodedBytes2;
		int len = 10 + extra;
		byte[] dest = new byte[len];
		
		if (indices == null) {
			temp = (byte) (len + start++ - 14);
		}
		
		do {
			dest[index++] = temp;
			if (index >= len) {
				break;
			}
			
			temp = (byte) (temp + indices[start++] - 14);
		} while (true);

		return new String(dest, 0);
	}
}
