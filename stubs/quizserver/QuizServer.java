/*
 * Stand-in for the app's server: a small HTTP server on this machine that keeps the question
 * bank of questions.json beside this file, answers the question-list request with questions and
 * top scorers, serves the practice set, and scores submitted answers against the bank,
 * remembering online scores for the top-scorer lists. Answers are Base64 of JSON, as
 * ResponseDecoder decodes them. The keys that the app's parsers hide are taken at run time from
 * the parsers' own methods.
 */
package quizserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QuizServer {

    /** One question of the bank; answer is the number of the right option, from 1. */
    static final class BankQuestion {
        String id, subject, detail;
        List<String> options;
        int answer;
    }

    /** One scored online test. */
    public static final class Score {
        final String name;
        final int correct, total;
        final long when;

        public Score(String name, int correct, int total, long when) {
            this.name = name;
            this.correct = correct;
            this.total = total;
            this.when = when;
        }
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final List<BankQuestion> bank;
    public final List<Score> scores = Collections.synchronizedList(new ArrayList<Score>());
    private final HttpServer server;

    private QuizServer(int port) throws IOException {
        bank = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/quizserver/questions.json")), "UTF-8"),
                new TypeToken<List<BankQuestion>>() {}.getType());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static QuizServer start(int port) throws IOException {
        return new QuizServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws Exception {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        Object reply;
        if (path.endsWith("/practice")) {
            reply = practiceSet();
        } else if (path.endsWith("/practice/result")) {
            reply = practiceResult(form);
        } else if (path.endsWith("/submit")) {
            reply = onlineResult(form);
        } else {
            reply = questionList(form.get(key("app.network.ApiClient", "decodeString", 108, 18, -28)));
        }
        byte[] body = Base64.getEncoder().encode(new Gson().toJson(reply).getBytes("UTF-8"));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** A key the app hides, from the app's own method. */
    private static String key(String className, String method, int a, int b, int c) throws Exception {
        Method m = Class.forName(className).getDeclaredMethod(method, int.class, int.class, int.class);
        m.setAccessible(true);
        return (String) m.invoke(null, a, b, c);
    }

    private static String latestSet(int a, int b, int c) throws Exception {
        return key("app.network.LatestSetParser", "decode", a, b, c);
    }

    private static String practice(int a, int b, int c) throws Exception {
        return key("app.network.PracticeResultParser", "decode", a, b, c);
    }

    private static Map<String, Object> status(String message) throws Exception {
        Map<String, Object> status = new LinkedHashMap<String, Object>();
        status.put("userMessage", message);
        status.put("proceed", "true");
        return Collections.singletonMap(key("app.network.ResponseParser", "decode", 0, 0, 0), (Object) status);
    }

    private Map<String, Object> questionList(String subject) {
        List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
        for (BankQuestion q : bank) {
            Map<String, Object> question = new LinkedHashMap<String, Object>();
            question.put("subjectID", q.subject);
            question.put("id", q.id);
            question.put("detail", q.detail);
            question.put("options", q.options);
            questions.add(question);
        }
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        list.put("subjectid", subject == null ? "" : subject);
        list.put("questions", questions);
        long now = System.currentTimeMillis();
        list.put("topscoredaily", topScores(now - DAY, true));
        list.put("topscoreweekly", topScores(now - 7 * DAY, true));
        list.put("topscoremonthly", topScores(now - 30 * DAY, true));
        list.put("topscoreslatest", topScores(0, false));
        Map<String, Object> status = new LinkedHashMap<String, Object>();
        status.put("proceed", "true");
        status.put("clear", "false");
        status.put("clearac", "false");
        status.put("userMessage", questions.size() + " questions are ready for your online test.");
        Map<String, Object> selvatro = new LinkedHashMap<String, Object>();
        selvatro.put("status", status);
        selvatro.put("list", Collections.singletonList(list));
        return Collections.singletonMap("selvatro", (Object) selvatro);
    }

    /** The five best scores since the given time, or the five latest. */
    private List<Map<String, String>> topScores(long since, boolean best) {
        List<Score> chosen = new ArrayList<Score>();
        synchronized (scores) {
            for (Score s : scores) {
                if (s.when >= since) {
                    chosen.add(s);
                }
            }
        }
        if (best) {
            chosen.sort((x, y) -> y.correct * x.total - x.correct * y.total);
        } else {
            Collections.reverse(chosen);
        }
        List<Map<String, String>> top = new ArrayList<Map<String, String>>();
        for (Score s : chosen.subList(0, Math.min(5, chosen.size()))) {
            Map<String, String> scorer = new LinkedHashMap<String, String>();
            scorer.put("name", s.name);
            scorer.put("score", s.correct + " / " + s.total);
            top.add(scorer);
        }
        return top;
    }

    private Map<String, Object> practiceSet() throws Exception {
        Map<String, List<Map<String, String>>> bySubject = new LinkedHashMap<String, List<Map<String, String>>>();
        for (BankQuestion q : bank) {
            Map<String, String> question = new LinkedHashMap<String, String>();
            question.put(latestSet(3, 34, -1), q.subject);
            question.put(latestSet(1, 7, 0), q.id);
            question.put(latestSet(1, 27, -2), q.detail);
            for (int i = 0; i < q.options.size(); i++) {
                question.put(latestSet(-1, 42, -7) + (i + 1), q.options.get(i));
            }
            bySubject.computeIfAbsent(q.subject, s -> new ArrayList<Map<String, String>>()).add(question);
        }
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, String>>> e : bySubject.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put(latestSet(3, 34, -1), e.getKey());
            group.put(latestSet(1, 20, -5), e.getValue());
            groups.add(group);
        }
        Map<String, Object> inner = new LinkedHashMap<String, Object>(status("Practice set ready."));
        inner.put("list", groups);
        inner.put("session", Collections.singletonMap("sessionId", "practice-" + System.currentTimeMillis()));
        inner.put("ordered", "true");
        inner.put("r", "ok");
        return Collections.singletonMap(latestSet(-3, 16, -5), (Object) inner);
    }

    /** Marks each answered question of the form (a_ followed by its id) against the bank. */
    private static final class Marking {
        int correct, wrong, unanswered;
        final List<Map<String, String>> answers = new ArrayList<Map<String, String>>();
    }

    private Marking mark(Map<String, String> form) {
        Marking marking = new Marking();
        for (BankQuestion q : bank) {
            String chosen = form.get("a_" + q.id);
            if (chosen == null) {
                continue;
            }
            String right = q.options.get(q.answer - 1);
            String status;
            if (chosen.length() == 0) {
                marking.unanswered++;
                status = "Not answered: " + right;
            } else if (chosen.equals("" + q.answer)) {
                marking.correct++;
                status = "Correct";
            } else {
                marking.wrong++;
                status = "Wrong: " + right;
            }
            Map<String, String> answer = new LinkedHashMap<String, String>();
            answer.put("answerid", chosen);
            answer.put("desciption", chosen.length() == 0 ? "" : q.options.get(Integer.parseInt(chosen) - 1));
            answer.put("question", q.detail);
            answer.put("questionid", q.id);
            answer.put("subjectid", q.subject);
            answer.put("answerstatus", status);
            marking.answers.add(answer);
        }
        return marking;
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private Map<String, Object> onlineResult(Map<String, String> form) {
        Marking m = mark(form);
        int total = m.answers.size();
        String name = form.getOrDefault("name", "");
        long now = System.currentTimeMillis();
        scores.add(new Score(name, m.correct, total, now));
        int best = 0;
        synchronized (scores) {
            for (Score s : scores) {
                if (s.name.equals(name) && s.when >= now - 7 * DAY) {
                    best = Math.max(best, s.correct);
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("score", m.correct + " / " + total);
        result.put("time", clock(Integer.parseInt(form.getOrDefault("time", "0"))));
        result.put("weeklyBest", best + " / " + total);
        result.put("line1", "Correct: " + m.correct);
        result.put("line2", "Wrong: " + m.wrong);
        result.put("line3", "Not answered: " + m.unanswered);
        result.put("answers", m.answers);
        return result;
    }

    private Map<String, Object> practiceResult(Map<String, String> form) throws Exception {
        Marking m = mark(form);
        int total = m.answers.size();
        int seconds = Integer.parseInt(form.getOrDefault("time", "0"));
        Map<String, String> result = new LinkedHashMap<String, String>();
        result.put(practice(9, -5, 22), "" + m.correct);
        result.put(practice(9, 0, 26), "" + total);
        result.put(practice(10, -1, 0), clock(seconds));
        result.put(practice(-6, -5, 39), "Correct: " + m.correct);
        result.put(practice(-6, -5, 56), "Wrong: " + m.wrong);
        result.put(practice(-6, -5, 35), "Not answered: " + m.unanswered);
        result.put(practice(-9, 0, 94), clock(total == 0 ? 0 : seconds / total));
        List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
        for (Map<String, String> a : m.answers) {
            Map<String, String> fields = new LinkedHashMap<String, String>();
            fields.put(practice(-9, -2, 64), a.get("answerid"));
            // The parser reads the description under the same key as this object.
            fields.put(practice(-9, -4, 17), a.get("desciption"));
            fields.put(practice(7, -2, 79), a.get("question"));
            fields.put(practice(7, 0, 43), a.get("questionid"));
            fields.put(practice(9, -1, 86), a.get("subjectid"));
            fields.put(practice(9, -4, 8), a.get("answerstatus"));
            answers.add(Collections.singletonMap(practice(-9, -4, 17), (Object) fields));
        }
        Map<String, Object> inner = new LinkedHashMap<String, Object>(status("Practice scored."));
        inner.put(practice(9, -5, 22), result);
        inner.put(practice(-9, -5, 75), answers);
        inner.put("r", Collections.singletonMap("rs", "ok"));
        return Collections.singletonMap(practice(3, -5, 52), (Object) inner);
    }
}
