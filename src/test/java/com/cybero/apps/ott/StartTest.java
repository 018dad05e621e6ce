/*
 * Drives MainActivity from a cold start against StandInServer and checks where the preloader
 * leads: to the gate with the store price, to a retry offer while the server is down, or to a
 * version dialog first. Each test polls the main looper until a text is shown.
 */
package com.cybero.apps.ott;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void setUp()
	{
		AppHarness.prepare();
		// Clears the server's registry after prepare has started it, so a message or purchase
		// added by one test does not carry into the next.
		StandInServer.reset();
	}

	@After
	public void tearDown()
	{
		// Starts the server again after each test, so a test that stopped it and failed before
		// restarting it still leaves it running.
		StandInServer.start();
	}

	@Test
	public void startsThroughThePreloaderToTheGateWithTheStorePrice() throws Exception
	{
		final MainActivity activity = AppHarness.start(null);

		assertTrue(AppHarness.runUntil(20000, shows(activity, "Free trial, then $4.99 a month")));
		assertNotNull(AppHarness.findText(activity, "START FREE TRIAL"));
		assertNotNull(AppHarness.findText(activity, "SIGN IN"));
	}

	@Test
	public void withTheServerDownThePreloaderOffersRetryWhichWorksOnceItIsBack() throws Exception
	{
		StandInServer.stop();
		final MainActivity activity = AppHarness.start(null);

		assertTrue(AppHarness.runUntil(20000, shows(activity, "RETRY")));
		assertNotNull(AppHarness.findText(activity, activity.getString(R.string.config_error)));

		// The server must be back before RETRY is clicked, so that the retry reaches it and goes
		// on to the gate.
		StandInServer.start();
		AppHarness.findText(activity, "RETRY").performClick();
		assertTrue(AppHarness.runUntil(20000, shows(activity, "Free trial, then $4.99 a month")));
	}

	@Test
	public void aMessageForANewerBuildShowsTheVersionDialogWhoseContinueGoesOnToTheGate() throws Exception
	{
		StandInServer.addVersionMessage(101, "<=", "A newer version is available", "UPDATE", "market://details?id=com.cybero.apps.ott", "NOT NOW", "continue");
		final MainActivity activity = AppHarness.start(null);

		assertTrue(AppHarness.runUntil(20000, shows(activity, "A newer version is available")));
		assertNotNull(AppHarness.findText(activity, "UPDATE"));
		assertNull(AppHarness.findText(activity, "START FREE TRIAL"));
		((View) AppHarness.findText(activity, "NOT NOW").getParent()).performClick();
		assertTrue(AppHarness.runUntil(20000, shows(activity, "Free trial, then $4.99 a month")));
	}

	/**
	 * A condition for runUntil that is true once a shown view in any window has this text, trimmed
	 * and with case ignored.
	 */
	static Callable<Boolean> shows(final MainActivity p_activity, final String p_text)
	{
		return new Callable<Boolean>()
		{
			public Boolean call()
			{
				return AppHarness.findText(p_activity, p_text) != null;
			}
		};
	}
}
