/*
 * Unit tests for three response parsers, fed JSON built inside the test. The parsers look up their
 * JSON keys through private static decode(int, int, int) methods, and the helpers call those same
 * methods by reflection so the test JSON carries exactly the keys each parser reads. A change to a
 * parser's key arguments needs the same change here.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import net.selvatro.android.ds.Answer;
import net.selvatro.android.ds.Question;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The parsers' rules, on answers written with the keys the parsers hide, taken from their own methods. */
public class ParsersTest {

    /**
     * setAccessible is needed to call a private method, and the null receiver works only because
     * decode is static.
     */
    private static String key(Class<?> parser, String method, int a, int b, int c) throws Exception {
        Method m = parser.getDeclaredMethod(method, int.class, int.class, int.class);
        m.setAccessible(true);
        return (String) m.invoke(null, a, b, c);
    }

    private static String set(int a, int b, int c) throws Exception {
        return key(LatestSetParser.class, "decode", a, b, c);
    }

    private static String result(int a, int b, int c) throws Exception {
        return key(PracticeResultParser.class, "decode", a, b, c);
    }

    /**
     * Wraps a status object built from alternating name and value arguments under ResponseParser's
     * key for (0, 0, 0); an odd number of arguments throws on the last index.
     */
    private static JSONObject status(String... fields) throws Exception {
        JSONObject status = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            status.put(fields[i], fields[i + 1]);
        }
        return new JSONObject().put(key(ResponseParser.class, "decode", 0, 0, 0), status);
    }

    @Test
    public void statusMessagesStopAtTheFirstGapAndProceedNeedsAMessage() throws Exception {
        ResponseParser parser = new ResponseParser();
        // No userMessage3 is given, so only "one" and "two" are kept and "four" is skipped; the
        // uppercase FALSE still turns proceed off.
        parser.parse(new org.json.me.JSONObject(status("userMessage", "one", "userMessage2", "two",
                "userMessage4", "four", "proceed", "FALSE").toString()));
        assertEquals(2, parser.statuses.size());
        assertEquals("one", parser.getStatus().getErrorMessage());
        assertFalse(parser.getStatus().getProceed());

        // With proceed false but no message, nothing is stored and getStatus() still reports
        // proceed as true.
        ResponseParser silent = new ResponseParser();
        silent.parse(new org.json.me.JSONObject(status("proceed", "false").toString()));
        assertTrue(silent.getStatus().getProceed());
        assertEquals(0, silent.statuses.size());
    }

    /**
     * Puts "gk" and the id under two of LatestSetParser's keys, and each option under a key prefix
     * followed by its number counted from 1.
     */
    private static JSONObject question(String id, String... options) throws Exception {
        JSONObject q = new JSONObject().put(set(3, 34, -1), "gk").put(set(1, 7, 0), id);
        for (int i = 0; i < options.length; i++) {
            q.put(set(-1, 42, -7) + (i + 1), options[i]);
        }
        return q;
    }

    @Test
    public void latestSetReadsOptionsUpToTheFirstEmptyOneAndKeepsTheLastGroupOfAnId() throws Exception {
        // Both groups carry "gk"; the second replaces the first, so only question "2" remains. Its
        // options stop before the empty third one, which also drops "d".
        JSONArray groups = new JSONArray()
                .put(new JSONObject().put(set(3, 34, -1), "gk").put(set(1, 20, -5), new JSONArray().put(question("1", "a"))))
                .put(new JSONObject().put(set(3, 34, -1), "gk").put(set(1, 20, -5),
                        new JSONArray().put(question("2", "a", "b", "", "d"))));
        JSONObject inner = status("userMessage", "ok").put("list", groups)
                .put("session", new JSONObject().put("sessionId", "s1")).put("r", "x");
        LatestSetParser parser = new LatestSetParser();
        parser.parseResponse(new JSONObject().put(set(-3, 16, -5), inner).toString());

        assertEquals("s1", parser.sessionId);
        Vector<Question> gk = (Vector<Question>) parser.groupedQuestions.get("gk");
        assertEquals(1, parser.groupedQuestions.size());
        assertEquals(1, gk.size());
        assertEquals("2", gk.get(0).getId());
        assertArrayEquals(new String[] {"a", "b"}, gk.get(0).getOptions());
        // No detail key was sent, so the detail reads as empty text.
        assertEquals("", gk.get(0).getDetail());
    }

    @Test
    public void practiceResultJoinsTheScoreAndKeepsRepeatedAnswersInTheList() throws Exception {
        JSONObject answer = new JSONObject().put(result(-9, -4, 17), new JSONObject()
                .put(result(7, 0, 43), "q1").put(result(9, -4, 8), "Correct"));
        JSONObject inner = status("userMessage", "ok")
                .put(result(9, -5, 22), new JSONObject().put(result(9, 0, 26), "10"))
                .put(result(-9, -5, 75), new JSONArray().put(answer).put(answer));
        PracticeResultParser parser = new PracticeResultParser();
        parser.parseResponse(new JSONObject().put(result(3, -5, 52), inner).toString());

        // Only one score field is sent, so the joined text is " / 10" with empty text in the other
        // part, and the time is empty as well.
        assertEquals(" / 10", parser.getPracticeResult().getScore());
        assertEquals("", parser.getPracticeResult().getTime());
        assertEquals(2, parser.getPracticeResult().getAnswerList().size());
        // The list keeps both copies of the repeated answer, but the map by question id holds one
        // entry for "q1".
        assertEquals(1, parser.answersByQuestionId.size());
        Answer read = parser.answersByQuestionId.get("q1");
        assertEquals("Correct", read.getAnswerstatus());
        assertEquals("", read.getQuestion());
        assertEquals(null, parser.rawResult);
    }
}
