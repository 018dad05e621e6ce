/*
 * Parcelable holder for two long values, offset and time, so server time data can be passed
 * between Android components. clone makes a field-by-field copy. writeToParcel writes offset
 * before time, and the private Parcel constructor must read them in that same order because values
 * are taken positionally.
 */
package com.cybero.time.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data model for holding server time information
 */
public class ServerTime implements Parcelable {
    public long   offset;
    public long   time;

    public ServerTime() {
    }

    @Override
    public Object clone() {
        ServerTime data = new ServerTime();
        data.offset = offset;
        data.time = time;
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags) {
        p_out.writeLong(offset);
        p_out.writeLong(time);
    }
    private ServerTime(Parcel p_in) {
        offset = p_in.readLong();
        time = p_in.readLong();
    }
    public static final Parcelable.Creator<ServerTime> CREATOR = new Parcelable.Creator<ServerTime>() {
        @Override
        public ServerTime createFromParcel(Parcel in) {
            return new ServerTime(in);
        }
        @Override
        public ServerTime[] newArray(int size) {
            return new ServerTime[size];
        }
    };
}
