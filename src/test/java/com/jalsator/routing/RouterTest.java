/*
 * Maps patterns with ':name' placeholders to recording handlers, opens paths on a Router, and
 * checks which handler ran with which Bundle. The checks cover these cases: an exact pattern is
 * reached when a placeholder pattern also matches; a leading slash still matches; a path no
 * pattern fits throws RouteMissingException; a Router with no Context throws
 * ContextMissingException; and a captured value overrides a default parameter of the same name.
 */
package com.jalsator.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterTest
{
	static class Recorder extends AbstractRouteHandler
	{
		Bundle last;
		/**
		 * Keeps only the last Bundle given, which is null until the handler has run.
		 */
		@Override public void run(Bundle params) { last = params; }
	}

	@Test
	public void picksTheBestRouteAndHandsOnItsParameters()
	{
		Router router = new Router(RuntimeEnvironment.getApplication());
		Recorder section = new Recorder(), show = new Recorder(), latest = new Recorder();
		router.map(":section", section);
		router.map("shows/:show_id", show);
		router.map("shows/latest", latest);

		Bundle extra = new Bundle();
		extra.putBoolean("latest_item", true);
		// shows/s1 matches shows/:show_id, so show_id is "s1", and the extra latest_item flag
		// arrives in the same Bundle.
		router.open("shows/s1", extra);
		assertEquals("s1", show.last.getString("show_id"));
		assertTrue(show.last.getBoolean("latest_item"));

		// Both shows/:show_id and shows/latest fit this path; the handler for the exact pattern
		// must receive it.
		router.open("/shows/latest");
		assertTrue(latest.last != null);

		// A single segment matches only ":section", which captures "history" under the key
		// section.
		router.open("history");
		assertEquals("history", section.last.getString("section"));
	}

	@Test(expected = RouteMissingException.class)
	public void anUnmappedRouteThrows()
	{
		Router router = new Router(RuntimeEnvironment.getApplication());
		router.map(":section", new Recorder());
		// Three segments match no mapped pattern, since ":section" covers only one.
		router.open("a/b/c");
	}

	@Test(expected = ContextMissingException.class)
	public void openingWithoutAContextThrows()
	{
		new Router().open("latest");
	}

	@Test
	public void aCapturedValueWinsOverTheRoutesDefault()
	{
		Router router = new Router(RuntimeEnvironment.getApplication());
		Recorder video = new Recorder();
		Bundle defaults = new Bundle();
		defaults.putString("id", "0");
		RouteOptions options = new RouteOptions();
		options.setDefaultParams(defaults);
		router.map("video/:id", video, options);

		// The captured "v1" replaces the default "0" under the same key.
		router.open("video/v1");
		assertEquals("v1", video.last.getString("id"));
	}
}
