/*
 * Carries the broadcast data URL and the simulcast time blocks as a Parcelable. It writes the URL
 * and then the nested SimulcastConfig, and reads them back in that same order.
 */
package com.cybero.apps.ott.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BroadcastsConfig implements Parcelable {
	
	/**
	 * Only simulcast is created here, so it starts with SimulcastConfig's default time blocks.
	 * dataURL stays null until assigned, and writeString carries a null through the parcel.
	 */
	public BroadcastsConfig() {
		simulcast = new SimulcastConfig();
	}

	public String dataURL;
	public SimulcastConfig simulcast;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.dataURL);
		out.writeParcelable(this.simulcast, flags);
	}
	
	public static final Parcelable.Creator<BroadcastsConfig> CREATOR = new Parcelable.Creator<BroadcastsConfig>() {

		@Override
		public BroadcastsConfig createFromParcel(Parcel in) {
			return new BroadcastsConfig(in);
		}

		@Override
		public BroadcastsConfig[] newArray(int size) {
			return new BroadcastsConfig[size];
		}
		
	};
	
	private BroadcastsConfig(Parcel in) {
		this.dataURL = in.readString();
		this.simulcast = in.readParcelable(SimulcastConfig.class.getClassLoader());
	}

}
