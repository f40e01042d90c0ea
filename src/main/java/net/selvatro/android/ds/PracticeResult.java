/*
 * Holds one scored practice test in plain fields that callers fill through the setters. No field
 * has a start value, so any getter whose setter was never called returns null rather than empty
 * text.
 */
package net.selvatro.android.ds;

import java.util.Vector;

/**
 * The server's scoring of a practice test.
 */
public final class PracticeResult {
    private String score, time, description1, description2, description3, averageTime;
    /**
     * The Vector is kept by reference, so changes the caller makes to it after setAnswerList also
     * show through getAnswerList.
     */
    private Vector<Answer> answerList;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public void setAverageTime(String averageTime) {
        this.averageTime = averageTime;
    }

    public Vector<Answer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(Vector<Answer> answerList) {
        this.answerList = answerList;
    }
}
