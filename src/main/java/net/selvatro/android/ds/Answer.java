/*
 * Holds one answered question as strings and carries it between Android components as a
 * Parcelable. writeToParcel packs all nine fields into a single string array in a fixed order, and
 * CREATOR reads that array back by index. The two lists must stay in step, so a new field goes at
 * the same index in both.
 */
package net.selvatro.android.ds;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answered question: the option chosen (answerid and its text as desciption) and, once the
 * server has scored it, its status.
 */
public final class Answer implements Parcelable {
    /**
     * Every field starts as the empty string, so a getter whose setter was never called returns
     * empty text rather than null.
     */
    private String answerid = "", desciption = "", question = "", questionid = "", subjectid = "",
            answerstatus = "", adimg = "", adTxt = "", adurl = "";

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    public String getDesciption() {
        return desciption;
    }

    public void setDesciption(String desciption) {
        this.desciption = desciption;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getAnswerstatus() {
        return answerstatus;
    }

    public void setAnswerstatus(String answerstatus) {
        this.answerstatus = answerstatus;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public void setAdTxt(String adTxt) {
        this.adTxt = adTxt;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of this array is the index order CREATOR reads back: answerid at 0 through
        // adurl at 8.
        dest.writeStringArray(new String[] {answerid, desciption, question, questionid, subjectid,
                answerstatus, adimg, adTxt, adurl});
    }

    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        public Answer createFromParcel(Parcel in) {
            // A parcel array holding fewer than nine strings makes the indexing below throw
            // ArrayIndexOutOfBoundsException.
            String[] f = in.createStringArray();
            Answer a = new Answer();
            a.answerid = f[0];
            a.desciption = f[1];
            a.question = f[2];
            a.questionid = f[3];
            a.subjectid = f[4];
            a.answerstatus = f[5];
            a.adimg = f[6];
            a.adTxt = f[7];
            a.adurl = f[8];
            return a;
        }

        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
