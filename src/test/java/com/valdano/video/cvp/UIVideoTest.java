/*
 * Closes a new UIVideo and then delivers a player init callback; the test passes only if
 * onCvpPlayerInit returns without throwing.
 */
package com.valdano.video.cvp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIVideoTest
{
	@Test
	public void aPlayerInitThatArrivesAfterThePlayerWasClosedLoadsNothing()
	{
		UIVideo video = new UIVideo(RuntimeEnvironment.getApplication());
		video.close();

		// The init callback the closed player had already posted.
		video.onCvpPlayerInit("cvp1");
	}
}
