/*
 * Holds the analytics settings, an on/off flag plus nested Omniture and Upsight configuration, and
 * lets them pass between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor, reached through CREATOR, must handle the fields in the same order.
 */
package com.cybero.apps.ott.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.analytics.omniture.OmnitureConfig;
import com.jalsator.analytics.upsight.UpsightConfig;

public class AnalyticsConfig implements Parcelable {
	
	/**
	 * Nested configs start as fresh objects so callers can fill them without null checks. enabled
	 * stays false until it is set.
	 */
	public AnalyticsConfig() {
		omniture = new OmnitureConfig();
		upsight = new UpsightConfig();
	}

	public boolean enabled;
	public OmnitureConfig omniture;
	public UpsightConfig upsight;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A Parcel has no direct boolean write here, so the flag travels as 1 or 0, and the reader
		// treats only 1 as true.
		out.writeInt(this.enabled ? 1 : 0);
		out.writeParcelable(this.omniture, flags);
		out.writeParcelable(this.upsight, flags);
	}
	
	public static final Parcelable.Creator<AnalyticsConfig> CREATOR = new Parcelable.Creator<AnalyticsConfig>() {

		@Override
		public AnalyticsConfig createFromParcel(Parcel in) {
			return new AnalyticsConfig(in);
		}

		@Override
		public AnalyticsConfig[] newArray(int size) {
			return new AnalyticsConfig[size];
		}
		
	};
	
	private AnalyticsConfig(Parcel in) {
		this.enabled = in.readInt() == 1;
		this.omniture = in.readParcelable(OmnitureConfig.class.getClassLoader());
		this.upsight = in.readParcelable(UpsightConfig.class.getClassLoader());
	}

}
