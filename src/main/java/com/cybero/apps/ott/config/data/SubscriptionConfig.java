/*
 * Keeps two string-to-string maps, manageables and nonmanageables, and parcels them with writeMap,
 * manageables first and then nonmanageables.
 */
package com.cybero.apps.ott.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SubscriptionConfig implements Parcelable {
	
	/**
	 * Both maps start empty and non-null, so lookups work before any data is loaded.
	 */
	public SubscriptionConfig() {
		manageables = new HashMap<String, String>();
		nonmanageables = new HashMap<String, String>();
	}
	
	public HashMap<String, String> manageables;
	public HashMap<String, String> nonmanageables;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeMap(this.manageables);
		out.writeMap(this.nonmanageables);
	}
	
	public static final Parcelable.Creator<SubscriptionConfig> CREATOR = new Parcelable.Creator<SubscriptionConfig>() {

		@Override
		public SubscriptionConfig createFromParcel(Parcel in) {
			return new SubscriptionConfig(in);
		}

		@Override
		public SubscriptionConfig[] newArray(int size) {
			return new SubscriptionConfig[size];
		}
		
	};
	
	/**
	 * readHashMap returns a raw HashMap. String's class loader is enough to rebuild the entries
	 * because the maps are declared with String keys and values.
	 */
	private SubscriptionConfig(Parcel in) {
		this.manageables = in.readHashMap(String.class.getClassLoader());
		this.nonmanageables = in.readHashMap(String.class.getClassLoader());
	}

}
