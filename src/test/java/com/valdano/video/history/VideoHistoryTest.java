/*
 * Saves an early and then a late position in one video and checks how history reacts.
 */
package com.valdano.video.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybero.videos.data.Video;

import org.junit.Test;

public class VideoHistoryTest
{
	@Test
	public void aPositionInTheLastTwoMinutesOfALongVideoTakesItOutOfHistory()
	{
		VideoHistory history = new VideoHistory();
		Video video = new Video();
		video.ID = "v1";
		// 1320 s is 22 minutes, so the last two minutes begin at 1200: 600 is kept, while 1300
		// leaves 20 s and is dropped.
		video.duration = 1320;

		assertTrue(history.set(video, 600));
		assertTrue(history.has("v1"));

		// set still returns true when it removes the entry.
		assertTrue(history.set(video, 1300));
		assertFalse(history.has("v1"));
		assertEquals(0, video.getLastViewedTime());
	}
}
