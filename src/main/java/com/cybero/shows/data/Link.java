package com.cybero.shows.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link related to a show, such as a web page or its news.
 */
public class Link implements Parcelable
{
	
	public String	title,
					type,
					URL;
	
	
	/*
	 * CONSTRUCTOR
	 *
	 */

	public Link()
	{
		super();
	}
	
	
	/*
	 * PARCELABLE
	 *
	 */
	
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>()
	{

		public Link createFromParcel(Parcel p_in)
		{
			return new Link(p_in);
		}

		public Link[] newArray(int p_size)
		{
			return new Link[p_size];
		}
		
	};
	
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		// The order here must match the Parcel constructor.
		p_out.writeString(title);
		p_out.writeString(type);
		p_out.writeString(URL);
	}
	
	private Link(Parcel p_in)
	{
		this.title = p_in.readString();
		this.type = p_in.readString();
		this.URL = p_in.readString();
	}
	
}
