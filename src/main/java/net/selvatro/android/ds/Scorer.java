/*
 * Holds one top scorer's name and score and passes them between components as a Parcelable.
 * writeToParcel writes name and then score, and CREATOR reads them back in that same order. A
 * field added on one side must therefore be added at the same place on the other.
 */
package net.selvatro.android.ds;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One top scorer, as the result screens keep it.
 */
public final class Scorer implements Parcelable {
    /**
     * Both fields start null; writeString and readString carry a null through the parcel as null.
     */
    private String name;
    private String score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(score);
    }

    public static final Parcelable.Creator<Scorer> CREATOR = new Parcelable.Creator<Scorer>() {
        public Scorer createFromParcel(Parcel in) {
            Scorer scorer = new Scorer();
            scorer.name = in.readString();
            scorer.score = in.readString();
            return scorer;
        }

        public Scorer[] newArray(int size) {
            return new Scorer[size];
        }
    };
}
