/*
 * A mutable holder of five string fields (campaign, referrer, section, video collection ID and
 * video ID) that can be copied with clone or flattened into an Android Parcel and rebuilt from
 * one. writeToParcel and the private Parcel constructor must handle the fields in the same order,
 * because Parcel reads are positional; CREATOR is the hook Android uses to reach that constructor.
 */
package com.valdano.video.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.utils.ICloneable;

public class Deeplink implements Parcelable, ICloneable
{
    /**
     * Parcelable requires a public static field named exactly CREATOR; Android uses it to rebuild
     * instances and typed arrays when unparceling.
     */
    public static final Parcelable.Creator<Deeplink> CREATOR = new Parcelable.Creator<Deeplink>()
    {
        @Override
        public Deeplink createFromParcel(final Parcel in)
        {
            return new Deeplink(in);
        }
        
        @Override
        public Deeplink[] newArray(final int size)
        {
            return new Deeplink[size];
        }
    };
    
    //--------------------------------------
    //  ICloneable Implementation
    //--------------------------------------
    
    @Override
    public Object clone()
    {
        // Shallow copy: the new instance shares the same String references, which is harmless
        // because Strings are immutable.
        Deeplink data = new Deeplink();
        data.campaign = this.campaign;
        data.referrer = this.referrer;
        data.section = this.section;
        data.videoCollectionID = this.videoCollectionID;
        data.videoID = this.videoID;
        return data;
    }
    
    //--------------------------------------
    //  Parcelable Implementation
    //--------------------------------------
    
    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        // This write order must stay in step with the reads in the Parcel constructor; null fields
        // survive the round trip as null.
        out.writeString(this.campaign);
        out.writeString(this.referrer);
        out.writeString(this.section);
        out.writeString(this.videoCollectionID);
        out.writeString(this.videoID);
    }
    
    //--------------------------------------
    //  Properties
    //--------------------------------------
    
    public String campaign;
    public String referrer;
    public String section;
    public String videoCollectionID;
    public String videoID;
    
    //--------------------------------------
    //  Constructor
    //--------------------------------------
    
    public Deeplink()
    {
        
    }
    
    /**
     * Private, so parcels are read back only through CREATOR.
     */
    private Deeplink(Parcel in)
    {
        this.campaign = in.readString();
        this.referrer = in.readString();
        this.section = in.readString();
        this.videoCollectionID = in.readString();
        this.videoID = in.readString();
    }
}
