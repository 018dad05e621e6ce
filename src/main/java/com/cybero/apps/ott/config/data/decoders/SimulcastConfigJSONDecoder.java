package com.cybero.apps.ott.config.data.decoders;

import com.cybero.apps.ott.config.data.SimulcastConfig;
import com.cybero.time.data.decoders.TimeBlockJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class SimulcastConfigJSONDecoder extends AbstractJSONDecoder<SimulcastConfig>
{
	/**
	 * One shared decoder serves both blocks and every instance.
	 */
	protected static final TimeBlockJSONDecoder k_TIMEBLOCK_DECODER = new TimeBlockJSONDecoder();


	@Override
	public SimulcastConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			SimulcastConfig data = new SimulcastConfig();
			// Shift the UTC hours by one when daylight saving time is not in effect in the
			// broadcast's Eastern zone.
			int dstOffset = TimeZone.getTimeZone("America/New_York").inDaylightTime(new Date()) ? 0 : 1;

			data.east = k_TIMEBLOCK_DECODER.decode(p_input.optJSONObject("east"));
			// Hours are not wrapped. Outside daylight time a decoded 23 becomes 24.
			data.east.start.hour = data.east.start.hour + dstOffset;
			data.east.end.hour = data.east.end.hour + dstOffset;
			// Shifted hours are read as UTC; the daylight check is made at decode time.
			data.east.timezone = TimeZone.getTimeZone("UTC");
			
			data.west = k_TIMEBLOCK_DECODER.decode(p_input.optJSONObject("west"));
			data.west.start.hour = data.west.start.hour + dstOffset;
			data.west.end.hour = data.west.end.hour + dstOffset;
			data.west.timezone = TimeZone.getTimeZone("UTC");

			return data;
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
