/*
 * Holds the show details and list URLs, parcelling them as two strings, detailsURL first and then
 * listURL, which the Parcel constructor reads back in that order.
 */
package com.cybero.apps.ott.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowConfig implements Parcelable {

	/**
	 * Both URLs start as null, and a null string comes back through the parcel as null.
	 */
	public ShowConfig() {}

	public String detailsURL;
	public String listURL;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.detailsURL);
		out.writeString(this.listURL);
	}

	public static final Parcelable.Creator<ShowConfig> CREATOR = new Parcelable.Creator<ShowConfig>() {

		@Override
		public ShowConfig createFromParcel(Parcel in) {
			return new ShowConfig(in);
		}

		@Override
		public ShowConfig[] newArray(int size) {
			return new ShowConfig[size];
		}

	};

	private ShowConfig(Parcel in) {
		this.detailsURL = in.readString();
		this.listURL = in.readString();
	}

}
