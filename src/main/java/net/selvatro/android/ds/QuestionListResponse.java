/*
 * Models the server's question-list reply for Gson: a top object with a status of text flags and
 * messages, and a list with one entry per subject, holding its questions and four top-scorer
 * lists. Gson fills the private fields directly, so the field names are the JSON keys and renaming
 * one stops that key from being read. Between activities the whole object travels as one JSON
 * string.
 */
package net.selvatro.android.ds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The server's answer to the question-list request, read with Gson. It travels between
 * activities as its own JSON.
 */
public final class QuestionListResponse implements Parcelable {

    private SelvaTro selvatro;

    public SelvaTro getSelvatro() {
        return selvatro;
    }

    /**
     * Its fields have no setters and are filled only by Gson or by the enclosing class's one-list
     * constructor.
     */
    public static final class SelvaTro {
        private Status status;
        private List<Lists> list;

        public Status getStatus() {
            return status;
        }

        public List<Lists> getList() {
            return list;
        }
    }

    /** Status fields arrive as text; "true" and "false" are read with Boolean.valueOf. */
    public static final class Status {
        private String proceed, clear, clearac, userMessage, msgBtn, msgURL, msgURLType;

        public String getProceed() {
            return proceed;
        }

        public String getClear() {
            return clear;
        }

        public String getClearac() {
            return clearac;
        }

        public String getUserMessage() {
            return userMessage;
        }

        public String getMsgBtn() {
            return msgBtn;
        }

        public String getMsgURL() {
            return msgURL;
        }

        public String getMsgURLType() {
            return msgURLType;
        }
    }

    /** One subject's questions and its top scorer lists. */
    public static final class Lists {
        private String subjectid;
        private List<Question> questions;
        /**
         * In a Lists built by the constructor these four stay null; only a Gson read fills them.
         */
        private List<Scorer> topscoredaily, topscoreweekly, topscoremonthly, topscoreslatest;

        public Lists(String subjectid, List<Question> questions) {
            this.subjectid = subjectid;
            this.questions = questions;
        }

        public String getSubjectid() {
            return subjectid;
        }

        public List<Question> getQuestions() {
            return questions;
        }

        public List<Scorer> getTopscoredaily() {
            return topscoredaily;
        }

        public List<Scorer> getTopscoreweekly() {
            return topscoreweekly;
        }

        public List<Scorer> getTopscoremonthly() {
            return topscoremonthly;
        }

        public List<Scorer> getTopscoreslatest() {
            return topscoreslatest;
        }
    }

    public static final class Scorer {
        private String name, score;

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }
    }

    /** A response of one list, as the practice set builds it. */
    public QuestionListResponse(Lists lists) {
        // The status is left null here, so a caller reading getStatus() on a response built this
        // way gets null.
        selvatro = new SelvaTro();
        // singletonList is fixed at one element; adding to it throws
        // UnsupportedOperationException.
        selvatro.list = java.util.Collections.singletonList(lists);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, nested lists included, as a single string, which is why
        // createFromParcel reads exactly one string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<QuestionListResponse> CREATOR = new Parcelable.Creator<QuestionListResponse>() {
        public QuestionListResponse createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), QuestionListResponse.class);
        }

        public QuestionListResponse[] newArray(int size) {
            return new QuestionListResponse[size];
        }
    };
}
