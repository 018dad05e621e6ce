/*
 * Checks that decoded simulcast hours depend on New York's daylight time, whatever zone the device
 * is in.
 */
package com.cybero.apps.ott.config.data.decoders;

import static org.junit.Assert.assertEquals;

import com.cybero.apps.ott.config.data.SimulcastConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SimulcastConfigJSONDecoderTest
{
	@Test
	public void hoursFollowTheBroadcastZoneWhateverTheDeviceZone() throws Exception
	{
		// The device zone's daylight state is set opposite to New York's now. In summer the hours
		// stay as given (east start 0, west end 13); otherwise each is one later (1 and 14).
		boolean summer = TimeZone.getTimeZone("America/New_York").inDaylightTime(new Date());
		TimeZone device = TimeZone.getDefault();
		// A device zone that is in daylight time just when the broadcast zone is not.
		TimeZone.setDefault(TimeZone.getTimeZone(summer ? "UTC" : "Australia/Sydney"));
		try
		{
			SimulcastConfig config = new SimulcastConfigJSONDecoder().decode(new JSONObject(
				"{\"east\":{\"start\":{\"hour\":0},\"end\":{\"hour\":10}},\"west\":{\"start\":{\"hour\":3},\"end\":{\"hour\":13}}}"));
			assertEquals(summer ? 0 : 1, config.east.start.hour);
			assertEquals(summer ? 13 : 14, config.west.end.hour);
		}
		finally
		{
			// Restores the JVM's default zone so that later tests keep it.
			TimeZone.setDefault(device);
		}
	}
}
