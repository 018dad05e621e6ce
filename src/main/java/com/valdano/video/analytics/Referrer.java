/*
 * Holds the page, section and subsection strings that say where a video was reached from, for
 * analytics. It can be copied with clone or passed between Android components as a Parcelable, and
 * the parcel's write and read sides use the same field order.
 */
package com.valdano.video.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.utils.ICloneable;

public class Referrer implements Parcelable, ICloneable
{
    public String page;
    public String section;
    public String subsection;

    public Referrer()
    {
    }

    public Referrer(String p_page, String p_section, String p_subsection)
    {
        page = p_page;
        section = p_section;
        subsection = p_subsection;
    }

    public Object clone()
    {
        // Copies field by field; the three strings are shared, not duplicated, which is enough
        // because Java strings are immutable.
        Referrer data = new Referrer();

        data.page = page;
        data.section = section;
        data.subsection = subsection;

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
        p_out.writeString(page);
        p_out.writeString(section);
        p_out.writeString(subsection);
    }

    public static final Parcelable.Creator<Referrer> CREATOR = new Parcelable.Creator<Referrer>()
    {
        @Override
        public Referrer createFromParcel(Parcel p_in)
        {
            return new Referrer(p_in);
        }

        @Override
        public Referrer[] newArray(int size)
        {
            return new Referrer[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: page, section, subsection. Changing one order
     * without the other would put values into the wrong fields.
     */
    private Referrer(Parcel p_in)
    {
        page = p_in.readString();
        section = p_in.readString();
        subsection = p_in.readString();
    }
}
