/*
 * Holds the get and set content endpoints, the site id and the token endpoint for storage calls.
 * StorageConfigDecoder fills it from JSON, clone makes a field-by-field copy, and the Parcelable
 * pair writes and reads the four strings in one order.
 */
package com.valdano.storage.config;

import android.os.Parcel;
import android.os.Parcelable;

public class StorageConfig implements Parcelable
{
    public String getURL;
    public String setURL;
    public String siteID;
    public String tokenURL;

    public StorageConfig()
    {

    }

    public StorageConfig(String p_getURL, String p_setURL, String p_siteID, String p_tokenURL)
    {
        this.getURL = p_getURL;
        this.setURL = p_setURL;
        this.siteID = p_siteID;
        this.tokenURL = p_tokenURL;
    }

    /**
     * Returns Object, so callers must cast; the copy shares the same string references, and Java
     * strings cannot change.
     */
    @Override
    public Object clone() {

        StorageConfig data = new StorageConfig();

        data.getURL = this.getURL;
        data.setURL = this.setURL;
        data.siteID = this.siteID;
        data.tokenURL = this.tokenURL;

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
        p_out.writeString(this.getURL);
        p_out.writeString(this.setURL);
        p_out.writeString(this.siteID);
        p_out.writeString(this.tokenURL);
    }

    /**
     * Must read in the order writeToParcel wrote: getURL, setURL, siteID, tokenURL. Changing only
     * one side silently swaps fields.
     */
    private StorageConfig(Parcel p_in)
    {
        this.getURL = p_in.readString();
        this.setURL = p_in.readString();
        this.siteID = p_in.readString();
        this.tokenURL = p_in.readString();
    }

    public static final Creator<StorageConfig> CREATOR = new Creator<StorageConfig>() {

        @Override
        public StorageConfig createFromParcel(Parcel in) {
            return new StorageConfig(in);
        }

        @Override
        public StorageConfig[] newArray(int size) {
            return new StorageConfig[size];
        }
    };
}
