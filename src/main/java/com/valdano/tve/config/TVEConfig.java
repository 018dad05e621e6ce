/*
 * Holds the auth service, help and provider config URLs, the provider device id and the property
 * id. TVEConfigJSONDecoder fills it from JSON, clone copies every field into a new instance, and
 * the Parcelable pair writes and reads the five strings in one fixed order.
 */
package com.valdano.tve.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.utils.ICloneable;

public class TVEConfig implements Parcelable, ICloneable
{
    public String authServiceURL;
    public String helpURL;
    public String propertyID;
    public String providerConfigURL;
    public String providerDeviceID;

    public TVEConfig()
    {

    }

    /**
     * Arguments run auth service, property, provider config, device id, help. That is neither the
     * field order nor the parcel order, so positional calls need care.
     */
    public TVEConfig(String p_authServiceURL, String p_propertyID, String p_providerConfigURL, String p_providerDeviceID, String p_helpURL)
    {
        this.authServiceURL = p_authServiceURL;
        this.helpURL = p_helpURL;
        this.propertyID = p_propertyID;
        this.providerConfigURL = p_providerConfigURL;
        this.providerDeviceID = p_providerDeviceID;
    }

    /**
     * Returns Object, so callers cast; the copy shares the same string references.
     */
    @Override
    public Object clone() {

        TVEConfig data = new TVEConfig();

        data.authServiceURL = this.authServiceURL;
        data.helpURL = this.helpURL;
        data.propertyID = this.propertyID;
        data.providerConfigURL = this.providerConfigURL;
        data.providerDeviceID = this.providerDeviceID;

        return data;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {
        p_out.writeString(this.authServiceURL);
        p_out.writeString(this.helpURL);
        p_out.writeString(this.propertyID);
        p_out.writeString(this.providerConfigURL);
        p_out.writeString(this.providerDeviceID);
    }

    /**
     * Reads in writeToParcel's order: authServiceURL, helpURL, propertyID, providerConfigURL,
     * providerDeviceID.
     */
    private TVEConfig(Parcel p_in)
    {
        this.authServiceURL = p_in.readString();
        this.helpURL = p_in.readString();
        this.propertyID = p_in.readString();
        this.providerConfigURL = p_in.readString();
        this.providerDeviceID = p_in.readString();
    }

    public static final Creator<TVEConfig> CREATOR = new Creator<TVEConfig>() {

        @Override
        public TVEConfig createFromParcel(Parcel in) {
            return new TVEConfig(in);
        }

        @Override
        public TVEConfig[] newArray(int size) {
            return new TVEConfig[size];
        }
    };
}
