/*
 * Omniture settings that can be written to a Parcel and rebuilt from it, so they can be passed in
 * a Bundle or Intent.
 */
package com.jalsator.analytics.omniture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

/**
 * Defaults are enabled on, debug off and an empty persistentContext.
 */
public class OmnitureConfig implements Parcelable
{
	public boolean debugEnabled;
	public boolean enabled;
	public Hashtable<String, Object> persistentContext;

	public OmnitureConfig ()
	{
		this(false, true);
	}
	public OmnitureConfig (boolean p_debugEnabled, boolean p_enabled)
	{
		debugEnabled = p_debugEnabled;
		enabled = p_enabled;
		persistentContext = new Hashtable<String, Object>();
	}

	/**
	 * No file descriptors are written, so the contents mask is 0.
	 */
	@Override public int describeContents ()
	{
		return 0;
	}
	/**
	 * The write order must match the Parcel constructor exactly; booleans are written as 1 or 0.
	 */
	@Override public void writeToParcel (Parcel p_out, int p_flags)
	{
		p_out.writeInt(this.debugEnabled ? 1 : 0);
		p_out.writeInt(this.enabled ? 1 : 0);
		p_out.writeMap(this.persistentContext);
	}

	private OmnitureConfig (Parcel p_in)
	{
		// Any value other than 1 reads as false, which matches the 1 or 0 that writeToParcel
		// writes.
		this.debugEnabled = p_in.readInt() == 1 ? true : false;
		this.enabled = p_in.readInt() == 1 ? true : false;
		// readMap fills an existing map, so a fresh one is made first; the class loader lets it
		// rebuild Parcelable values.
		this.persistentContext = new Hashtable<String, Object>();
		p_in.readMap(this.persistentContext, OmnitureConfig.class.getClassLoader());
	}

	/**
	 * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only sizes the
	 * array.
	 */
	public static final Parcelable.Creator<OmnitureConfig> CREATOR = new Parcelable.Creator<OmnitureConfig>() {
		public OmnitureConfig createFromParcel (Parcel p_in) {
			return new OmnitureConfig(p_in);
		}
		public OmnitureConfig[] newArray (int p_size) {
			return new OmnitureConfig[p_size];
		}
	};
}
