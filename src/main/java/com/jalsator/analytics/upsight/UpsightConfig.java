/*
 * Holds Upsight settings (API key, debug and enabled flags, session mode) and can be copied with
 * clone or passed through an Android Parcel. The default constructor gives debug off, enabled on,
 * mode "production" and a null apiKey. writeToParcel and the private Parcel constructor must use
 * the same field order (apiKey, debug, enabled, mode), with booleans stored as 1 or 0.
 */
package com.jalsator.analytics.upsight;

import android.os.Parcel;
import android.os.Parcelable;

public class UpsightConfig implements Parcelable
{
	public String apiKey;
	public boolean debugEnabled;
	public boolean enabled;
	public String mode;

	public UpsightConfig ()
	{
		this(false, true);
	}
	public UpsightConfig (boolean p_debugEnabled, boolean p_enabled)
	{
		debugEnabled = p_debugEnabled;
		enabled = p_enabled;
		mode = "production";
	}

	/**
	 * Builds the copy through the default constructor and copies each field by hand, so any new
	 * field must be added here too.
	 */
	@Override public Object clone ()
	{
		UpsightConfig data = new UpsightConfig();
		data.apiKey = this.apiKey;
		data.debugEnabled = this.debugEnabled;
		data.enabled = this.enabled;
		data.mode = this.mode;

		return data;
	}
	@Override public int describeContents ()
	{
		return 0;
	}
	@Override public void writeToParcel (Parcel p_out, int p_flags)
	{
		p_out.writeString(this.apiKey);
		p_out.writeInt(this.debugEnabled ? 1 : 0);
		p_out.writeInt(this.enabled ? 1 : 0);
		p_out.writeString(this.mode);
	}

	private UpsightConfig (Parcel p_in)
	{
		this.apiKey = p_in.readString();
		// Any stored int other than 1 reads back as false.
		this.debugEnabled = p_in.readInt() == 1 ? true : false;
		this.enabled = p_in.readInt() == 1 ? true : false;
		this.mode = p_in.readString();
	}

	public static final Parcelable.Creator<UpsightConfig> CREATOR = new Parcelable.Creator<UpsightConfig>() {
		public UpsightConfig createFromParcel (Parcel p_in) {
			return new UpsightConfig(p_in);
		}
		public UpsightConfig[] newArray (int p_size) {
			return new UpsightConfig[p_size];
		}
	};
}
