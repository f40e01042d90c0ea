package net.selvatro.android.ds;

import java.util.List;

/**
 * The server's scoring of an online test, read with Gson.
 */
public final class AnswerSubmitResponse {
    public String score, time, weeklyBest, line1, line2, line3;
    public List<Answer> answers;
}
