/*
 * Turns a show JSON object into a Show: the public decode creates the object, the superclass
 * decode fills the VideoCollection part, and the protected decode then adds colors and show
 * fields. Any failure, including a missing required key, comes back as a RuntimeException carrying
 * only the original message.
 */
package com.cybero.shows.data.decoders;

import android.graphics.Color;

import com.cybero.shows.data.Show;
import com.cybero.videos.data.VideoCollection;
import com.cybero.videos.data.decoders.VideoCollectionJSONDecoder;
import com.jalsator.net.json.StringArrayListJSONDecoder;

import org.json.JSONObject;

public class ShowJSONDecoder extends VideoCollectionJSONDecoder
{

	/*
	 * PUBLIC
	 *
	 */
	public VideoCollection decode(JSONObject p_input)
	{
		try
		{
			Show data = new Show();
			decode(data, p_input);
			
			return data;
		}
		catch (Throwable error)
		{
			throw new RuntimeException(error.getMessage());
		}
	}

	
	/*
	 * PROTECTED
	 * 
	 */

	protected static final StringArrayListJSONDecoder k_STRING_LIST_DECODER = new StringArrayListJSONDecoder();
	
	protected void decode(Show p_data, JSONObject p_input) throws Throwable
	{
		super.decode(p_data, p_input);
		
		//colors
		parseBackgroundColor(p_data, p_input);
		// Both colors always get a value: black and white are the fallbacks when the key is
		// missing, empty or unparsable.
		parseTextColor(p_data, p_input);
		
		p_data.adID = p_input.optString("ad_id", null);
		p_data.featured = p_input.optBoolean("featured", false);
		p_data.imageURL = p_input.optString("imageURL", null);
		// A missing date becomes 0, so such shows sort after any show with a positive date in
		// getRecentlyUpdated.
		p_data.latestEpisodeDate = p_input.optLong("latestEpisodeDate", 0);
		
		if (p_input.has("newEpisodes")) p_data.newEpisodes = k_STRING_LIST_DECODER.decode(p_input.getJSONArray("newEpisodes"));
		
		// The schedule identifier comes from "scarlett_id", and getScheduleShowLookup indexes
		// shows by this value.
		p_data.scheduleID = p_input.optString("scarlett_id", null);
		p_data.seriesTitle = p_input.optString("title");
	}
	
	protected void parseBackgroundColor(Show p_data, JSONObject p_input)
	{
		String color = null;
		
		// The first key present wins even if its value is empty, in which case the color falls
		// back to black rather than trying the next key.
		if( p_input.has("highlightColor") )
			color = p_input.optString("highlightColor");
		else if( p_input.has("highlight_color") )
			color = p_input.optString("highlight_color");
		else if( p_input.has("backgroundColor") )
			color = p_input.optString("backgroundColor");
		else if( p_input.has("background_color") )
			color = p_input.optString("background_color");
		
		if( color!=null && color.length()!=0 )
		{
			// expand shorthand "#rgb" to "#rrggbb"
			if( color.length()==4 )
				color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
			
			try
			{
				p_data.highlightColor = Color.parseColor(color);
			}
			catch( Throwable error )
			{
				p_data.highlightColor = Color.BLACK;
			}
		}
		else
			p_data.highlightColor = Color.BLACK;
	}
	
	protected void parseTextColor(Show p_data, JSONObject p_input)
	{
		String color = p_input.optString(p_input.has("mobileTextColor") ? "mobileTextColor" : "mobile_text_color", "");
		
		// expand shorthand "#rgb" to "#rrggbb"
		if( color.length()==4 )
			color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
		else if( color.length()==0 )
		{
			p_data.textDefaultColor = Color.WHITE;
			return;
		}
		
		try
		{
			p_data.textDefaultColor = Color.parseColor(color);
		}
		catch( Throwable error )
		{
			p_data.textDefaultColor = Color.WHITE;
		}
	}
	
}
