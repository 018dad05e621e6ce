/*
 * Carries a time string and a map of TV rating strings as a Parcelable. It writes the string
 * before the map and reads them back in the same order.
 */
package com.cybero.apps.ott.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class UtilsConfig implements Parcelable {
	
	/**
	 * tvRatings starts as an empty map and time as null. When restoring, readHashMap in the Parcel
	 * constructor builds a new HashMap from the parcel.
	 */
	public UtilsConfig() {
		tvRatings = new HashMap<String, String>();
	}

	public String time;
	public HashMap<String, String> tvRatings;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.time);
		out.writeMap(this.tvRatings);
	}
	
	public static final Parcelable.Creator<UtilsConfig> CREATOR = new Parcelable.Creator<UtilsConfig>() {

		@Override
		public UtilsConfig createFromParcel(Parcel in) {
			return new UtilsConfig(in);
		}

		@Override
		public UtilsConfig[] newArray(int size) {
			return new UtilsConfig[size];
		}
		
	};
	
	private UtilsConfig(Parcel in) {
		this.time = in.readString();
		this.tvRatings = in.readHashMap(String.class.getClassLoader());
	}

}
