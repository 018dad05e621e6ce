package com.cybero.schedule.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One airing of a show on the broadcast schedule.
 */
public class Airing implements Parcelable {
    public Date startTime;

    public Airing() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags) {
        // A null start is written as -1 and read back as null.
        p_out.writeLong(startTime == null ? -1 : startTime.getTime());
    }

    private Airing(Parcel p_in) {
        long time = p_in.readLong();
        startTime = time == -1 ? null : new Date(time);
    }

    public static final Parcelable.Creator<Airing> CREATOR = new Parcelable.Creator<Airing>() {
        @Override
        public Airing createFromParcel(Parcel in) {
            return new Airing(in);
        }
        @Override
        public Airing[] newArray(int size) {
            return new Airing[size];
        }
    };
}
