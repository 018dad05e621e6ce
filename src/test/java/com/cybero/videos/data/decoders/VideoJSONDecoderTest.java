/*
 * Decodes a channel JSON object whose stream sits in a nested "stream" object, then round-trips
 * the resulting Video through an Android Parcel. It checks that the stream survives the copy as
 * the one child segment, and that this segment has no children of its own.
 */
package com.cybero.videos.data.decoders;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.cybero.videos.data.Video;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoJSONDecoderTest
{
	@Test
	public void aStreamBecomesTheOnlySegmentAndTheVideoParcels() throws Exception
	{
		Video video = new VideoJSONDecoder().decode(new JSONObject("{\"id\":\"ch1\",\"title\":\"Channel One\",\"stream\":{\"videoPlaybackID\":\"live1\"}}"));

		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(video, 0);
		// Rewinding to position zero is needed before reading; otherwise readParcelable would
		// start after the data just written.
		parcel.setDataPosition(0);
		Video copy = parcel.readParcelable(Video.class.getClassLoader());

		assertEquals(1, copy.videos.size());
		assertEquals("live1", copy.videos.get(0).playbackID);
		assertEquals(0, copy.videos.get(0).videos.size());
	}
}
