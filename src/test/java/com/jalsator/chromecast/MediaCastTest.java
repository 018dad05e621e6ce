/*
 * Checks two MediaCast failure paths, each reporting exactly once to the listener's onCastFailed.
 * In the first, the selected route is dropped before the receiver starts. In the second, a
 * receiver that cannot start is launched. Both tests call the router callback or launchReceiverApp
 * directly, then drain the main looper before counting failures.
 */
package com.jalsator.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCastTest
{
	@Test
	public void unselectingTheRouteBeforeTheReceiverStartsDisconnectsTheClient()
	{
		// A one-element array lets the anonymous listener bump a count that the test reads
		// afterwards.
		final int[] failed = { 0 };
		MediaCast cast = new MediaCast(RuntimeEnvironment.getApplication(), "receiver", "urn:x-cast:test");
		cast.setListener(new MediaCast.MediaCastListener()
		{
			@Override public void onCastFailed() { failed[0]++; }
		});
		MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
		// Any listed route will do, because the selection callback is invoked by hand rather than
		// through a real route choice.
		MediaRouter.RouteInfo route = router.getRoutes().get(0);

		cast.m_mediaRouterCallback.onRouteSelected(router, route);
		// The client is captured between select and unselect, so the check below is on the client
		// that the selection created.
		GoogleApiClient client = cast.m_googleApiClient;
		cast.m_mediaRouterCallback.onRouteUnselected(router, route);
		assertFalse(client.isConnecting());

		// The failure count is read only after the main looper has been drained.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, failed[0]);
	}

	@Test
	public void aReceiverThatFailsToLaunchReportsTheFailure()
	{
		final int[] failed = { 0 };
		MediaCast cast = new MediaCast(RuntimeEnvironment.getApplication(), "receiver", "urn:x-cast:test");
		cast.setListener(new MediaCast.MediaCastListener()
		{
			@Override public void onCastFailed() { failed[0]++; }
		});

		cast.launchReceiverApp();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, failed[0]);
	}
}
