/*
 * Drives the running app through deeplinks and the back key, checking what each step shows on
 * screen. Each test launches a paid session with AppHarness.startPaid and then polls using the
 * waitFor, position and tap helpers shared from VideoJobsTest. Links reach the already running
 * activity through open, as new intents. The back-key test injects its fields from the activity's
 * dependencies so it can read viewing history back from the server once the video page is left.
 */
package com.cybero.apps.ott.routing;

import static com.cybero.apps.ott.video.VideoJobsTest.position;
import static com.cybero.apps.ott.video.VideoJobsTest.tap;
import static com.cybero.apps.ott.video.VideoJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cybero.Await;
import com.cybero.apps.ott.AppHarness;
import com.cybero.apps.ott.MainActivity;
import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.common.ui.UIWebView;
import com.google.inject.Inject;
import com.jalsator.utils.DependencyUtil;
import com.valdano.video.history.VideoHistoryManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Deeplinks at launch and while running, and the back key through the tab stacks. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest
{
	/**
	 * Filled by DependencyUtil.inject in the back-key test only; the deeplink test never injects,
	 * so it stays null there.
	 */
	@Inject protected VideoHistoryManager m_historyMgr;
	/**
	 * Supplies the site ID that the history manager is configured with when history is read back.
	 */
	@Inject protected Model m_model;

	@Before
	public void setUp()
	{
		// Runs before every test so that harness state and server data from one test do not carry
		// into the next.
		AppHarness.prepare();
		StandInServer.reset();
	}

	@Test
	public void deeplinksOpenTheVideoAShowTheLivestreamAndFaqAtLaunchAndWhileRunning() throws Exception
	{
		// The launch link opens video v1 directly; the wait needs both its title and a playhead
		// past zero, meaning playback has begun.
		final MainActivity activity = AppHarness.startPaid("ott://open?section=video&videoID=v1");
		waitFor(activity, () -> AppHarness.findText(activity, "PILOT") != null && position(activity) > 0);

		// A show link opens the Shows tab (its details land under the list).
		open(activity, "ott://shows/s2");
		waitFor(activity, () -> AppHarness.findText(activity, "THE BETA SHOW") != null);
		// The show link replaced the video page, so the video's title is no longer found.
		assertNull(AppHarness.findText(activity, "PILOT"));

		open(activity, "ott://open?section=livestream");
		waitFor(activity, () -> AppHarness.findText(activity, "CHANNEL ONE") != null);

		open(activity, "ott://settings/faq");
		// String.valueOf turns a null result (no web view shown yet) into "null", so endsWith
		// fails and the wait goes on instead of throwing.
		waitFor(activity, () -> String.valueOf(shownPage(activity.getWindow().getDecorView())).endsWith("/pages/faq.html"));

		open(activity, "ott://video/v3");
		waitFor(activity, () -> AppHarness.findText(activity, "RETURN TRIP") != null && position(activity) > 0);
	}

	@Test
	public void backPopsTheSelectedStackAfterTheVideoPageSavedItsPositionAndLeavesAtTheRoot() throws Exception
	{
		final MainActivity activity = AppHarness.startPaid(null);
		// Fills m_historyMgr and m_model so that history can be reread after the video page is
		// left.
		DependencyUtil.inject(activity, this);
		tap(activity, "SHOWS");
		tap(activity, "Alpha Show");
		tap(activity, "Pilot");
		waitFor(activity, () -> position(activity) >= 3);
		// Taken after the wait; the back press below must store exactly this value as the last
		// viewed time.
		int left = position(activity);

		activity.onBackPressed();
		waitFor(activity, () -> AppHarness.findText(activity, "SEASON 1") != null);
		// position returns -1 once the controls are gone, which shows the video page was popped.
		assertEquals(-1, position(activity));
		// The server has the position: history read back from it.
		Await.success(h -> m_historyMgr.configure(m_model.config.storage.siteID, h));
		// The stored time must equal the playhead read before back was pressed; for example, 4 if
		// the page was left at 4 seconds.
		assertEquals(left, m_historyMgr.get("v1").getLastViewedTime());

		activity.onBackPressed();
		waitFor(activity, () -> AppHarness.findText(activity, "THE BETA SHOW") != null);
		// The shows list is not yet the point where back exits, so the activity stays open.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** The system hands the running app a link: onNewIntent, as the singleTask activity gets it. */
	private static void open(MainActivity p_activity, String p_url)
	{
		// Calls onNewIntent directly with an ACTION_VIEW intent, so the same activity instance
		// handles each link in turn.
		new Instrumentation().callActivityOnNewIntent(p_activity, new Intent(Intent.ACTION_VIEW, Uri.parse(p_url)));
	}

	/** The address the shown web page view loads (it shows the page once loaded), or null. */
	private static String shownPage(View p_view) throws Exception
	{
		// Only a shown UIWebView counts, so web views hidden in other tab stacks are skipped.
		if (p_view instanceof UIWebView && p_view.isShown())
		{
			// m_uiContent is read by reflection; the shadow of that WebView reports the last URL
			// it was asked to load.
			Field content = UIWebView.class.getDeclaredField("m_uiContent");
			content.setAccessible(true);
			return shadowOf((WebView) content.get(p_view)).getLastLoadedUrl();
		}
		// Depth-first over the children, where the first match wins; for a leaf view the
		// instanceof check ends the loop at once.
		for (int i = 0; p_view instanceof ViewGroup && i < ((ViewGroup) p_view).getChildCount(); i++)
		{
			String url = shownPage(((ViewGroup) p_view).getChildAt(i));
			if (url != null) return url;
		}
		return null;
	}
}
