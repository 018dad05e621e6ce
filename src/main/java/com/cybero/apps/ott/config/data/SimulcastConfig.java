/*
 * Holds two TimeBlock values named east and west, and parcels each through TimeBlock's own
 * Parcelable code, east before west.
 */
package com.cybero.apps.ott.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;

import java.util.TimeZone;

public class SimulcastConfig implements Parcelable {
	
	/**
	 * Both defaults are in UTC. East runs from Time(0, 0) to Time(10, 0) and west from Time(3, 0)
	 * to Time(13, 0), so each west endpoint is east's with the first Time argument raised by 3,
	 * and in each block the end exceeds the start by 10 in that argument.
	 */
	public SimulcastConfig() {
		this.east = new TimeBlock(new Time(0, 0), new Time(10, 0), TimeZone.getTimeZone("UTC"));
		this.west = new TimeBlock(new Time(3, 0), new Time(13, 0), TimeZone.getTimeZone("UTC"));
	}
	
	public TimeBlock east;
	public TimeBlock west;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(this.east, flags);
		out.writeParcelable(this.west, flags);
	}
	
	public static final Parcelable.Creator<SimulcastConfig> CREATOR = new Parcelable.Creator<SimulcastConfig>() {

		@Override
		public SimulcastConfig createFromParcel(Parcel in) {
			return new SimulcastConfig(in);
		}

		@Override
		public SimulcastConfig[] newArray(int size) {
			return new SimulcastConfig[size];
		}
		
	};
	
	private SimulcastConfig(Parcel in) {
		this.east = in.readParcelable(TimeBlock.class.getClassLoader());
		this.west = in.readParcelable(TimeBlock.class.getClassLoader());
	}

}
