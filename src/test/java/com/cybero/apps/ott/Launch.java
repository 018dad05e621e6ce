package com.cybero.apps.ott;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=Launch [-Dlaunch.url=ott://...]
 * [-Dlaunch.shot=FILE]`. Prints the texts on screen once it settles. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void launch() throws Exception
	{
		AppHarness.prepare();
		MainActivity activity = AppHarness.start(System.getProperty("launch.url"));
		AppHarness.settle(activity, Long.getLong("launch.seconds", 30) * 1000);

		System.out.println("---- on screen ----");
		for (String text : AppHarness.visibleTexts(activity))
		{
			System.out.println(text);
		}

		String shot = System.getProperty("launch.shot");
		if (shot != null)
		{
			AppHarness.writeShot(activity, shot);
			System.out.println("---- window written to " + shot + " ----");
		}
	}
}
