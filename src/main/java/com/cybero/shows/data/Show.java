/*
 * Holds one show on top of VideoCollection's video data: the decoders fill its display fields,
 * clone and copy duplicate it, and the Parcelable members move it between Android components.
 * writeToParcel and the private Parcel constructor must handle fields in the same order,
 * superclass data first, or every later value is read into the wrong field.
 */
package com.cybero.shows.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybero.content.ContentType;
import com.cybero.content.IContent;
import com.cybero.videos.data.VideoCollection;

import java.util.ArrayList;

public class Show extends VideoCollection implements IContent
{

	/*
	 * PUBLIC
	 *
	 */
	
	public boolean featured;
	public int		highlightColor, textDefaultColor;
	public long		latestEpisodeDate;
	
	public String	adID, 
					imageURL, 
					scheduleID, 
					seriesTitle;
	
	public int totalEpisodesViewed;
	
	public ArrayList<String> newEpisodes;
	
	public ContentType getContentType()
	{
		return ContentType.SHOW;
	}
	
	@Override
	public Object clone()
	{
		Show data = new Show();
		// copy assigns field by field, so the clone shares the same newEpisodes list with the
		// original; changing that list through one is seen through the other.
		data.copy(this);
		
		return data;
	}
	
	public void copy(Show p_show)
	{
		super.copy(p_show);
		
		this.adID = p_show.adID;
		this.featured = p_show.featured;
		this.highlightColor = p_show.highlightColor;
		this.imageURL = p_show.imageURL;
		this.latestEpisodeDate = p_show.latestEpisodeDate;
		this.newEpisodes = p_show.newEpisodes;
		this.scheduleID = p_show.scheduleID;
		this.seriesTitle = p_show.seriesTitle;
		this.textDefaultColor = p_show.textDefaultColor;
		this.totalEpisodesViewed = p_show.totalEpisodesViewed;
	}
	
	
	/*
	 * CONSTRUCTOR
	 *
	 */

	public Show()
	{
		super();
		
		// Starts newEpisodes as an empty list so a show decoded without a "newEpisodes" key still
		// has a non-null list.
		this.newEpisodes = new ArrayList<String>();
	}
	
	
	/*
	 * PARCELABLE
	 *
	 */
	
	public static final Parcelable.Creator<Show> CREATOR = new Parcelable.Creator<Show>()
	{

		public Show createFromParcel(Parcel p_in)
		{
			return new Show(p_in);
		}

		public Show[] newArray(int p_size)
		{
			return new Show[p_size];
		}
		
	};
	
	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		super.writeToParcel(p_out, p_flags);

		p_out.writeString(adID);
		// featured travels as 1 or 0, and the Parcel constructor treats only 1 as true.
		p_out.writeInt(featured ? 1 : 0);
		p_out.writeInt(highlightColor);
		p_out.writeString(imageURL);
		p_out.writeLong(latestEpisodeDate);
		p_out.writeList(newEpisodes);
		p_out.writeString(scheduleID);
		p_out.writeString(seriesTitle);
		p_out.writeInt(textDefaultColor);
		p_out.writeInt(totalEpisodesViewed);
	}
	
	@SuppressWarnings("unchecked")
	private Show(Parcel p_in)
	{
		super(p_in);
		
		this.adID = p_in.readString();
		this.featured = (p_in.readInt()==1);
		this.highlightColor = p_in.readInt();
		this.imageURL = p_in.readString();
		this.latestEpisodeDate = p_in.readLong();
		this.newEpisodes = p_in.readArrayList(String.class.getClassLoader());
		this.scheduleID = p_in.readString();
		this.seriesTitle = p_in.readString();
		this.textDefaultColor = p_in.readInt();
		this.totalEpisodesViewed = p_in.readInt();
	}
	
	
}
