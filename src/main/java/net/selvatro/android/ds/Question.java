/*
 * Holds one question as plain fields with no start values. setOptions and getOptions pass the same
 * array with no copy, so a change to the returned array changes the question itself.
 */
package net.selvatro.android.ds;

/**
 * One question with its options, numbered from 1 in the order given.
 */
public final class Question {
    private String subjectID;
    private String id;
    private String detail;
    /**
     * Stays null until setOptions is called.
     */
    private String[] options;

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
