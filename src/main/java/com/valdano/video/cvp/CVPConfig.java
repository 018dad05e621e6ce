/*
 * Value object for four player settings that can be cloned field by field and passed through
 * Android parcels. clone gives a new CVPConfig holding the same four string references; because
 * strings are immutable, the copy does not change when the original's fields are reassigned.
 * writeToParcel and the private Parcel constructor share one order: analyticsContext, config,
 * playerContext, property.
 */
package com.valdano.video.cvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.utils.ICloneable;

/**
 * The player settings read from configuration. config is the player's mapping URL, and may be null:
 * the player then falls back to its brand default.
 */
public class CVPConfig implements Parcelable, ICloneable
{
    public String analyticsContext;
    public String config;
    public String playerContext;
    public String property;

    public CVPConfig()
    {

    }

    /**
     * The arguments come as analytics context, player context, config, property, which is not the
     * field order. Swapping the two middle strings at a call site still compiles, but sets the
     * wrong fields.
     */
    public CVPConfig(String p_analyticsContext, String p_playerContext, String p_config, String p_property)
    {
        this.analyticsContext = p_analyticsContext;
        this.config = p_config;
        this.playerContext = p_playerContext;
        this.property = p_property;
    }

    /**
     * Returns Object, so callers cast the result back to CVPConfig.
     */
    @Override
    public Object clone() {

        CVPConfig data = new CVPConfig();

        data.analyticsContext = this.analyticsContext;
        data.config = this.config;
        data.playerContext = this.playerContext;
        data.property = this.property;

        return data;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {
        p_out.writeString(this.analyticsContext);
        p_out.writeString(this.config);
        p_out.writeString(this.playerContext);
        p_out.writeString(this.property);
    }

    /**
     * Private, so only CREATOR builds instances from a parcel.
     */
    private CVPConfig(Parcel p_in)
    {
        this.analyticsContext = p_in.readString();
        this.config = p_in.readString();
        this.playerContext = p_in.readString();
        this.property = p_in.readString();
    }

    public static final Creator<CVPConfig> CREATOR = new Creator<CVPConfig>() {

        @Override
        public CVPConfig createFromParcel(Parcel in) {
            return new CVPConfig(in);
        }

        @Override
        public CVPConfig[] newArray(int size) {
            return new CVPConfig[size];
        }
    };
}
