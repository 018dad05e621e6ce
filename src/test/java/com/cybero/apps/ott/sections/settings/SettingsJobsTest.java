/*
 * Walks the Settings tab in a paid session: the version line, each help and account page opened in
 * a web view, the subscription page handed out as a view intent, and sign-out back to the gate.
 * Each page button is clicked in turn, loadedUrl finds the URL the shown UIWebView's inner WebView
 * was asked to load, and back must return to Settings before the next button is tried.
 */
package com.cybero.apps.ott.sections.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cybero.apps.ott.AppHarness;
import com.cybero.apps.ott.MainActivity;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.common.ui.UIWebView;
import com.cybero.apps.ott.nav.UINavItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest
{
	@Before
	public void setUp()
	{
		AppHarness.prepare();
		StandInServer.reset();
	}

	@Test
	public void settingsShowsTheVersionOpensEachPageAndSignsOutToTheGate() throws Exception
	{
		final MainActivity activity = AppHarness.startPaid(null);
		tab(activity, "SETTINGS");
		// The expected version comes from the installed package's versionName.
		String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		assertTrue(AppHarness.runUntil(10000, AppHarness.shown(activity, "Version: " + version)));

		String base = StandInServer.BASE;
		// Each pair is a button ID and the prefix its page URL must start with; the account page's
		// prefix stops at tid= because the value after it comes from the session.
		Object[][] pages = {
			{ R.id.accountMgmtBtn, base + "/ms/manageAccount?tid=" },
			{ R.id.closedCaptionsBtn, base + "/pages/closedcaptions.html" },
			{ R.id.copyrightBtn, base + "/pages/copyright.html" },
			{ R.id.faqBtn, base + "/pages/faq.html" },
			{ R.id.privacyBtn, base + "/pages/privacy.html" },
			{ R.id.termsBtn, base + "/pages/terms.html" } };
		for (Object[] page : pages)
		{
			AppHarness.find(activity, (Integer) page[0]).performClick();
			final String url = (String) page[1];
			assertTrue(url, AppHarness.runUntil(10000, new Callable<Boolean>()
			{
				public Boolean call() throws Exception
				{
					String loaded = loadedUrl(activity.getWindow().getDecorView());
					// Matching a prefix lets query values vary, while rejecting any URL that still
					// holds ${ requires every template placeholder to have been filled in.
					return loaded != null && loaded.startsWith(url) && !loaded.contains("${");
				}
			}));
			// Back must bring Settings and its version line back before the next button is
			// clicked.
			activity.onBackPressed();
			assertTrue(AppHarness.runUntil(10000, AppHarness.shown(activity, "Version: " + version)));
		}

		// alice's subscription was bought through Google Play: its store page opens outside the app
		AppHarness.find(activity, R.id.subscriptionMgmtBtn).performClick();
		// Robolectric records started activities instead of running them, so the store intent can
		// be read here.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertNotNull(store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(base + "/pages/manage-google.html", store.getDataString());

		AppHarness.find(activity, R.id.loginBtn).performClick();
		// Sign-out ends on the gate, recognised by its trial button, with a 20-second limit.
		assertTrue(AppHarness.runUntil(20000, AppHarness.shown(activity, "START FREE TRIAL")));
	}

	/** The URL the shown UIWebView asked its web view to load (it shows the page only once loaded). */
	private static String loadedUrl(View p_view) throws Exception
	{
		// Returns the load URL of the first shown UIWebView found depth-first, or null if none is
		// shown.
		if (p_view instanceof UIWebView && p_view.isShown())
		{
			Field content = UIWebView.class.getDeclaredField("m_uiContent");
			content.setAccessible(true);
			return shadowOf((WebView) content.get(p_view)).getLastLoadedUrl();
		}
		if (p_view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++)
			{
				String url = loadedUrl(((ViewGroup) p_view).getChildAt(i));
				if (url != null) return url;
			}
		}
		return null;
	}

	private static void tab(MainActivity p_activity, String p_title)
	{
		View view = AppHarness.findText(p_activity, p_title);
		while (!(view instanceof UINavItem)) view = (View) view.getParent();
		// Only clicks the item; callers wait for the screen themselves.
		assertTrue(view.performClick());
	}
}
