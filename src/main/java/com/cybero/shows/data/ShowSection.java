/*
 * Bundles what a show's detail view needs: the Show itself, related links, a news link, the next
 * airing and online original videos. ShowSectionJSONDecoder fills it from JSON, and the Parcelable
 * members write and read the five fields in the same order.
 */
package com.cybero.shows.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybero.schedule.data.Airing;
import com.cybero.videos.data.Video;

import java.util.ArrayList;

public class ShowSection implements Parcelable
{
	
	public Show				info;
	public ArrayList<Link>	links;
	public Link				news;
	public Airing			nextAiring;
	public ArrayList<Video> onlineOriginals;
	
	
	/*
	 * CLONEABLE
	 *
	 */
	
	@Override
	public Object clone()
	{
		// The copy is shallow: both sections share the same Show, lists and objects, so editing a
		// list through the clone also changes the original.
		ShowSection data = new ShowSection();
		data.info = this.info;
		data.links = this.links;
		data.news = this.news;
		data.nextAiring = this.nextAiring;
		data.onlineOriginals = this.onlineOriginals;
		
		return data;
	}
	
	/*
	 * CONSTRUCTOR
	 *
	 */

	public ShowSection()
	{
		super();
		
		this.links = new ArrayList<Link>();
		this.onlineOriginals = new ArrayList<Video>();
	}
	
	
	/*
	 * PARCELABLE
	 *
	 */
	
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<ShowSection> CREATOR = new Parcelable.Creator<ShowSection>()
	{

		public ShowSection createFromParcel(Parcel p_in)
		{
			return new ShowSection(p_in);
		}

		public ShowSection[] newArray(int p_size)
		{
			return new ShowSection[p_size];
		}
		
	};
	
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		p_out.writeParcelable(info, p_flags);
		p_out.writeList(links);
		p_out.writeParcelable(news, p_flags);
		p_out.writeParcelable(nextAiring, p_flags);
		p_out.writeList(onlineOriginals);
	}
	
	@SuppressWarnings("unchecked")
	private ShowSection(Parcel p_in)
	{
		// Reads back in exactly the order writeToParcel wrote, each with its class's loader so the
		// right types are rebuilt.
		this.info = p_in.readParcelable(Show.class.getClassLoader());
		this.links = p_in.readArrayList(Link.class.getClassLoader());
		this.news = p_in.readParcelable(Link.class.getClassLoader());
		this.nextAiring = p_in.readParcelable(Airing.class.getClassLoader());
		this.onlineOriginals = p_in.readArrayList(Video.class.getClassLoader());
	}
	
}
