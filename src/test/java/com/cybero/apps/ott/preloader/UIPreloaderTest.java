/*
 * Runs UIPreloader in a plain activity, with its configurator replaced so that each configure call
 * only keeps the handler. Tests then answer with success or error by hand and count completions. A
 * given config skips the greeting; a null one plays it, so the looper's clock is advanced to run
 * it.
 */
package com.cybero.apps.ott.preloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cybero.apps.ott.AppHarness;
import com.cybero.apps.ott.config.Configurator;
import com.cybero.apps.ott.config.data.Config;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The preloader over a configurator whose answers the test gives. */
@RunWith(RobolectricTestRunner.class)
public class UIPreloaderTest
{
	protected Activity m_activity;
	protected UIPreloader m_preloader;
	/**
	 * The handler from the latest configure call, which a retry replaces.
	 */
	protected AsyncDataHandler m_handler;
	/**
	 * Counts onCompleted calls, so a duplicate completion shows up as 2.
	 */
	protected int m_completed;

	@Before
	public void setUp()
	{
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		m_preloader = new UIPreloader(m_activity);
		m_activity.setContentView(m_preloader);
		// Keeps the handler without loading anything, so nothing happens until a test dispatches
		// an answer.
		m_preloader.m_configurator = new Configurator(m_activity)
		{
			@Override
			public void configure(Activity p_context, Config p_config, AsyncDataHandler p_handler)
			{
				m_handler = p_handler;
			}
		};
		m_preloader.setCompletedHandler(new CompletedHandler()
		{
			public void onCompleted()
			{
				m_completed++;
			}
		});
	}

	@Test
	public void aGivenConfigCompletesWithoutTheGreeting()
	{
		m_preloader.start(m_activity, new Config());
		m_handler.dispatchSuccessAndFinished(new Config());

		// With a given config, success alone completes once, with no looper time needed.
		assertEquals(1, m_completed);
	}

	@Test
	public void aGivenConfigThatFailsOffersRetry()
	{
		m_preloader.start(m_activity, new Config());
		m_handler.dispatchErrorAndFinished(new Exception("down"));

		assertNotNull(AppHarness.findText(m_activity, "RETRY"));
	}

	@Test
	public void aRetryAfterTheGreetingCompletesOnceWhenTheNextGreetingEnds()
	{
		m_preloader.start(m_activity, null);
		// Advances the main looper's clock two seconds so the greeting has run before the error
		// arrives.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		m_handler.dispatchErrorAndFinished(new Exception("down"));

		AppHarness.findText(m_activity, "RETRY").performClick();
		m_handler.dispatchSuccessAndFinished(new Config());
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

		// The retry's success and the second greeting together must give exactly one completion.
		assertEquals(1, m_completed);
	}
}
