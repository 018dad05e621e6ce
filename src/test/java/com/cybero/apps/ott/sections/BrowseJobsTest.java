/*
 * Exercises the browse screens reached from the nav tabs in a paid session: the shows list with
 * its letter headers and search filter, a show's seasons with progress and new markers, the
 * viewing history, live streams with their schedules, and what happens when the server stops.
 * Tests that need history seed it through writeHistory before the app starts, using the same HTTP
 * login and storage calls on StandInServer that a session makes. Screens are reached with tab and
 * navItem, rows are found and clicked through their ListView with row and clickRow, and order on
 * screen is checked by assertInOrder against AppHarness.visibleTexts.
 */
package com.cybero.apps.ott.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybero.apps.ott.AppHarness;
import com.cybero.apps.ott.MainActivity;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.nav.UINavItem;
import com.cybero.apps.ott.video.VideoController;
import com.cybero.apps.ott.video.ui.UIVideoPlayer;
import com.cybero.videos.playlist.VideoPlaylistSelectionEvent;
import com.squareup.otto.Subscribe;
import com.jalsator.widget.UIRemoteImage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;


import standin.StandInServer;

/** Shows, show details, history and streams, reached from the nav tabs as a paid user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BrowseJobsTest
{
	@Before
	public void setUp()
	{
		// Each test gets a fresh harness and reset server data, so any writeHistory call must come
		// after this and before the app starts.
		AppHarness.prepare();
		StandInServer.reset();
	}

	@Test
	public void showsListsByLetterFiltersAndOpensAShow() throws Exception
	{
		MainActivity activity = AppHarness.startPaid(null);
		tab(activity, "SHOWS", "GAMMA NIGHTS");
		// Letter headers come directly before their shows, and the order is checked as one
		// unbroken run of visible texts.
		assertInOrder(activity, "A", "ALPHA SHOW", "B", "THE BETA SHOW", "G", "GAMMA NIGHTS");

		TextView search = AppHarness.find(activity, R.id.searchTxt);
		search.setText("beta");
		// Filtering happens asynchronously, so the test waits for ALPHA SHOW to disappear before
		// checking what is left.
		assertTrue(AppHarness.runUntil(5000, () -> AppHarness.findText(activity, "ALPHA SHOW") == null));
		assertInOrder(activity, "B", "THE BETA SHOW");
		search.setText("zzz");
		// A query that matches no show shows the empty message; CLEAR then brings back the full
		// list.
		assertTrue(AppHarness.runUntil(5000, AppHarness.shown(activity, "no results found")));
		AppHarness.findText(activity, "CLEAR").performClick();
		assertTrue(AppHarness.runUntil(5000, AppHarness.shown(activity, "GAMMA NIGHTS")));

		clickRow(activity, "GAMMA NIGHTS");
		assertTrue(AppHarness.runUntil(10000, AppHarness.shown(activity, "MIDNIGHT")));
	}

	@Test
	public void showDetailsListSeasonsWithNewAndProgressAndOpenTheVideo() throws Exception
	{
		// Seeds v1 as viewed for 660 of its 1320 seconds, saved at time 1000.
		writeHistory("v1", 1320, 660, 1000);
		MainActivity activity = AppHarness.startPaid(null);
		tab(activity, "SHOWS", "ALPHA SHOW");
		clickRow(activity, "ALPHA SHOW");
		assertTrue(AppHarness.runUntil(10000, AppHarness.shown(activity, "DOCKING FEES")));

		// The show image address is built on the server's base address.
		assertEquals(StandInServer.BASE + "/img/s1.png", ((UIRemoteImage) AppHarness.find(activity, R.id.image)).getURL());
		assertNotNull(AppHarness.find(activity, R.id.tvRating));
		// Season headers, episode numbers and titles must appear in this order, with NEW directly
		// after DOCKING FEES.
		assertInOrder(activity, "SEASON 1", "1", "PILOT", "2", "SECOND WIND", "SEASON 2", "1", "RETURN TRIP", "2", "DOCKING FEES", "NEW");
		// 660 seconds viewed of 1320 is half, so PILOT's progress bar reads 50.
		assertEquals(50, ((ProgressBar) row(activity, "PILOT").findViewById(R.id.progressBar)).getProgress());

		clickRow(activity, "SECOND WIND");
		// The video page counts as open once a resumed VideoController exists and the S01 E02
		// label is shown.
		assertTrue(AppHarness.runUntil(10000, () -> video(activity) != null && AppHarness.findText(activity, "S01 E02") != null));
	}

	@Test
	public void historyWithoutEntriesSaysSo() throws Exception
	{
		MainActivity activity = AppHarness.startPaid(null);
		// With nothing stored, the History tab shows the no-items string resource.
		tab(activity, "HISTORY", activity.getString(R.string.history_noitems));
	}

	@Test
	public void historyListsStoredVideosNewestFirstAndOpensOne() throws Exception
	{
		writeHistory("v1", 1320, 300, 1000);
		// v7 was saved later than v1 (2000 against 1000), so it is listed first, each entry
		// showing its show title above the episode title.
		writeHistory("v7", 1410, 300, 2000);
		MainActivity activity = AppHarness.startPaid(null);
		tab(activity, "HISTORY", "PILOT");
		assertInOrder(activity, "GAMMA NIGHTS", "MIDNIGHT", "ALPHA SHOW", "PILOT");

		// Clicks the row's hitArea view itself rather than going through the list's item click.
		row(activity, "PILOT").findViewById(R.id.hitArea).performClick();
		assertTrue(AppHarness.runUntil(10000, () -> video(activity) != null && AppHarness.findText(activity, "S01 E01") != null));
	}

	@Test
	public void streamsListChannelsAndSchedulesAndPlayTheChosenChannel() throws Exception
	{
		MainActivity activity = AppHarness.startPaid(null);
		tab(activity, "STREAMS", "LIVE ALL DAY");
		UIVideoPlayer player = player(activity.getWindow().getDecorView());
		final List<String> played = new ArrayList<String>();
		// Records the ID of every video the player selects from the moment the listener is
		// attached.
		player.addListener(new Object()
		{
			@Subscribe
			public void onSelected(VideoPlaylistSelectionEvent p_event)
			{
				played.add(p_event.video.ID);
			}
		});
		assertTrue(AppHarness.runUntil(10000, () -> player.isPlaying()));
		// The guide texts must appear as this one unbroken run; CHANNEL TWO is checked only for
		// being visible somewhere.
		assertInOrder(activity, "LIVE ALL DAY", "NOW WATCHING", "CLASSICS AROUND THE CLOCK", "CHANNEL ONE", "LIVE ALL DAY");
		assertTrue(AppHarness.visibleTexts(activity).contains("CHANNEL TWO"));

		clickRow(activity, "CLASSICS AROUND THE CLOCK");
		// played must be exactly ["ch2"], meaning that clicking the row caused the only selection
		// recorded since the listener was added.
		assertTrue(AppHarness.runUntil(10000, () -> played.equals(Arrays.asList("ch2")) && player.isPlaying()));
	}

	@Test
	public void historyShowsItsListOnceWhenReenteredAndOffersRetryWhenItsVideosFail() throws Exception
	{
		writeHistory("v1", 1320, 300, 1000);
		MainActivity activity = AppHarness.startPaid(null);
		tab(activity, "HISTORY", "PILOT");
		// Back to History twice before its videos arrive: both loads finish on one list.
		for (String title : new String[] { "SHOWS", "HISTORY", "SHOWS", "HISTORY" }) navItem(activity, title).performClick();
		// Both pending loads complete here, and PILOT must still be listed afterwards.
		AppHarness.settle(activity, 10000);
		assertTrue(AppHarness.visibleTexts(activity).contains("PILOT"));

		// With the server down, returning to History makes its video request fail, and a RETRY
		// button must appear.
		StandInServer.stop();
		navItem(activity, "SHOWS").performClick();
		navItem(activity, "HISTORY").performClick();
		assertTrue(AppHarness.runUntil(10000, AppHarness.shown(activity, "RETRY")));
		// The server is restarted before RETRY is clicked, so the retried load succeeds and PILOT
		// shows again.
		StandInServer.start();
		AppHarness.findText(activity, "RETRY").performClick();
		assertTrue(AppHarness.runUntil(10000, AppHarness.shown(activity, "PILOT")));
	}

	@Test
	public void streamsLeftWhileTheGuideFailsToLoadDoNotCrash() throws Exception
	{
		MainActivity activity = AppHarness.startPaid(null);
		// The server is stopped before Streams opens, so the guide request fails.
		StandInServer.stop();
		navItem(activity, "STREAMS").performClick();
		Instrumentation host = new Instrumentation();
		// Pause, stop and destroy are called in lifecycle order, tearing the screen down while the
		// request is still pending.
		host.callActivityOnPause(activity);
		host.callActivityOnStop(activity);
		host.callActivityOnDestroy(activity);
		// The failed guide request reaches the streams screen after it is gone.
		assertFalse(AppHarness.runUntil(2000, () -> AppHarness.findText(activity, "RETRY") != null));
	}

	private static View navItem(MainActivity p_activity, String p_title)
	{
		// Climbs the parent chain from the text's view; the text must sit inside a UINavItem.
		View view = AppHarness.findText(p_activity, p_title);
		while (!(view instanceof UINavItem)) view = (View) view.getParent();
		return view;
	}

	/** Clicks the nav tab, as a user would, and waits for a text of its screen. */
	private static void tab(MainActivity p_activity, String p_title, String p_waitFor) throws Exception
	{
		View view = AppHarness.findText(p_activity, p_title);
		while (!(view instanceof UINavItem)) view = (View) view.getParent();
		// performClick returns true only if a click listener ran, so a nav item without one fails
		// here.
		assertTrue(view.performClick());
		// On timeout, the failure message lists the visible texts to show what the tab displayed
		// instead.
		assertTrue(p_title + " tab: " + AppHarness.visibleTexts(p_activity), AppHarness.runUntil(10000, AppHarness.shown(p_activity, p_waitFor)));
	}

	/** The list row (the list's direct child) that shows the text. */
	private static View row(MainActivity p_activity, String p_text)
	{
		// Walks up the parents until the parent is a ListView; the text must be inside a list row.
		View view = AppHarness.findText(p_activity, p_text);
		while (!(view.getParent() instanceof ListView)) view = (View) view.getParent();
		return view;
	}

	/** Clicks the row through its list, as a tap on it would. */
	private static void clickRow(MainActivity p_activity, String p_text)
	{
		View row = row(p_activity, p_text);
		ListView list = (ListView) row.getParent();
		// The position counts any header rows, and together with the item ID it is what the list's
		// item-click listener receives.
		int position = list.getPositionForView(row);
		assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
	}

	private static UIVideoPlayer player(View p_view)
	{
		// Depth-first search in which the first UIVideoPlayer found wins; returns null if there is
		// none.
		if (p_view instanceof UIVideoPlayer) return (UIVideoPlayer) p_view;
		for (int i = 0; p_view instanceof ViewGroup && i < ((ViewGroup) p_view).getChildCount(); i++)
		{
			UIVideoPlayer found = player(((ViewGroup) p_view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	private static VideoController video(MainActivity p_activity)
	{
		// Only a resumed VideoController counts, so a fragment that is present but not resumed is
		// ignored.
		for (Object fragment : p_activity.getSupportFragmentManager().getFragments())
			if (fragment instanceof VideoController && ((VideoController) fragment).isResumed()) return (VideoController) fragment;
		return null;
	}

	private static void assertInOrder(MainActivity p_activity, String... p_texts)
	{
		List<String> texts = AppHarness.visibleTexts(p_activity);
		// Joining with "|" turns the order check into a substring test, so the texts must be
		// consecutive; for example, visible [A, X, B] fails for A, B.
		assertTrue(texts.toString(), String.join("|", texts).contains(String.join("|", Arrays.asList(p_texts))));
	}

	/** Test code writes alice's history into the stand-in server's storage, as an earlier session would have. */
	private static void writeHistory(String p_id, int p_duration, int p_viewed, long p_saved) throws Exception
	{
		// Records a purchase of the app's product ID for the test user before the login that
		// follows.
		StandInServer.addPurchase("alice", RuntimeEnvironment.getApplication().getString(R.string.product_id));
		JSONObject login = get("/ms/login?appid=ott-android&loginId=alice&password=alice123");
		// Each step feeds the next: the login's tid and authid form the session, which gets the
		// auth token, which gets the storage token.
		String session = "appid=ott-android&tid=" + login.getString("tid") + "&authid=" + login.getString("authid");
		String authToken = get("/ms/getAuthToken?" + session).getString("authtoken");
		// The auth token is URL-encoded because it travels as a query parameter.
		String ngt = get("/storage/token?accessTokenType=xmlsig&accessToken=" + URLEncoder.encode(authToken, "UTF-8"))
			.getJSONObject("auth").getString("ngtv_token");
		// Duration is written as a string and the two times as numbers; for example, v1 with 1320,
		// 660 and 1000 gives
		// {"ID":"v1","duration":"1320","lastSavedTime":1000,"lastViewedTime":660}.
		String payload = "{\"ID\":\"" + p_id + "\",\"duration\":\"" + p_duration + "\",\"lastSavedTime\":" + p_saved + ",\"lastViewedTime\":" + p_viewed + "}";
		// The storage call must answer success true, otherwise the test fails before the app
		// starts.
		assertTrue(get("/storage/setContent?site=ott&ngt=" + ngt + "&userId=" + login.getString("tid") + "&contentId=" + p_id
			+ "&payload=" + URLEncoder.encode(payload, "UTF-8")).getBoolean("success"));
	}

	private static JSONObject get(String p_path) throws Exception
	{
		InputStream in = new URL(StandInServer.BASE + p_path).openStream();
		// The \A delimiter makes the Scanner return the whole response body as one token, which is
		// then parsed as a single JSON object.
		return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}
}
