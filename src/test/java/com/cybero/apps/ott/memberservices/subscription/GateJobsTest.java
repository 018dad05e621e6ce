/*
 * Runs the subscription gate's flows from MainActivity against StandInServer: sign-in, renewal,
 * terms, registration, password reset and a paid entry. Each test starts the app, waits for the
 * gate's start screen, types into its form fields and clicks as a user would. It then polls the
 * main looper for the text that marks the outcome. A store that refuses purchases keeps a RETRY
 * dialog over the gate, which is why several tests expect two windows.
 */
package com.cybero.apps.ott.memberservices.subscription;

import static com.cybero.apps.ott.AppHarness.find;
import static com.cybero.apps.ott.AppHarness.findText;
import static com.cybero.apps.ott.AppHarness.runUntil;
import static com.cybero.apps.ott.AppHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybero.apps.ott.AppHarness;
import com.cybero.apps.ott.MainActivity;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.constants.Section;
import com.cybero.videos.data.Video;
import com.google.inject.Inject;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.utils.DependencyUtil;
import com.valdano.video.history.VideoHistoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The subscription gate's jobs, run from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GateJobsTest
{
	/**
	 * Set by startGate or startPaid. Every helper below looks views up in this activity's windows.
	 */
	protected MainActivity m_activity;

	@Before
	public void setUp() throws Exception
	{
		AppHarness.prepare();
		StandInServer.reset();
	}

	protected void startGate() throws Exception
	{
		m_activity = AppHarness.start(null);
		// The gate's start screen is ready once SIGN IN is shown.
		assertTrue(runUntil(20000, shown(m_activity, "SIGN IN")));
	}

	@Test
	public void signInFlagsBadInputAndWrongPasswordThenAGoodUserReachesTheStoreWhichRefusesSoTheGateStaysShut() throws Exception
	{
		startGate();
		findText(m_activity, "SIGN IN").performClick();
		// This bounded wait only lets the login form appear and is not asserted; a missing form
		// fails later at find.
		runUntil(500, shown(m_activity, "FORGOT PASSWORD"));
		type(R.id.passwordTxt, "alice123");
		// Submit stays disabled with only a password typed, and still does so with an email that
		// has no domain suffix.
		assertFalse(find(m_activity, R.id.submitBtn).isEnabled());
		type(R.id.emailTxt, "alice@example");
		assertFalse(find(m_activity, R.id.submitBtn).isEnabled());

		type(R.id.emailTxt, "alice@example.com");
		type(R.id.passwordTxt, "wrong");
		submit();
		// A wrong password shows the invalid-credentials message while the form stays open.
		assertTrue(runUntil(20000, shown(m_activity, m_activity.getString(R.string.memberservices_login_error_invalidcredentials))));

		type(R.id.passwordTxt, "alice123");
		submit();
		// The right password signs in, but the store refuses the purchase and offers RETRY and
		// CANCEL.
		assertTrue(runUntil(20000, shown(m_activity, "RETRY")));
		assertNotNull(findText(m_activity, "CANCEL"));

		// Cancel, then start the trial from the start screen: the store refuses again.
		findText(m_activity, "CANCEL").performClick();
		assertNull(findText(m_activity, "RETRY"));
		findText(m_activity, "START FREE TRIAL").performClick();
		assertTrue(runUntil(20000, shown(m_activity, "RETRY")));
		assertNotNull(findText(m_activity, "CANCEL"));
		// Two windows means the activity plus the store's error dialog, so the gate has not
		// opened.
		assertEquals(2, AppHarness.windows(m_activity).size());
	}

	@Test
	public void aUserWhoseSubscriptionLapsedIsOfferedARenewalWhichTheStoreRefusesSoTheGateStaysShut() throws Exception
	{
		startGate();
		AppHarness.signIn(m_activity, "dan@example.com", "dan123");
		assertTrue(runUntil(20000, shown(m_activity, m_activity.getString(R.string.subscription_error_expired))));
		assertNotNull(findText(m_activity, "YES"));
		// Declining the renewal leaves the start screen, which switches to the
		// expired-subscription price text.
		findText(m_activity, "NO").performClick();

		assertTrue(runUntil(5000, shown(m_activity, m_activity.getString(R.string.memberservices_start_price_expired))));
		findText(m_activity, "RENEW SUBSCRIPTION").performClick();
		assertTrue(runUntil(20000, shown(m_activity, "RETRY")));
		assertNotNull(findText(m_activity, m_activity.getString(R.string.subscription_error_purchasing)));
		assertNotNull(findText(m_activity, "CANCEL"));
		// The renewal fails the same way, with the purchasing error over the still-shut gate.
		assertEquals(2, AppHarness.windows(m_activity).size());
	}

	@Test
	public void aUserWhoHasNotAcceptedTheTermsAcceptsThemAndIsSignedIn() throws Exception
	{
		startGate();
		AppHarness.signIn(m_activity, "bob@example.com", "bob123");
		assertTrue(runUntil(20000, shown(m_activity, "ACCEPT")));

		findText(m_activity, "ACCEPT").performClick();
		// SIGN OUT being shown marks a completed sign-in once the terms are accepted.
		assertTrue(runUntil(20000, shown(m_activity, "SIGN OUT")));
		assertNull(findText(m_activity, "ACCEPT"));
	}

	@Test
	public void startTrialSignedOutRegistersANewAccountAndFlagsTakenNames() throws Exception
	{
		startGate();
		findText(m_activity, "START FREE TRIAL").performClick();
		runUntil(500, shown(m_activity, "CREATE ACCOUNT"));
		fillRegistration("alice", "alice@example.com");
		submit();
		// A username and email the server already holds are flagged as taken.
		assertTrue(runUntil(20000, shown(m_activity, "Taken")));
		assertNotNull(findText(m_activity, "Already Exists"));

		fillRegistration("dave", "dave@example.com");
		find(m_activity, R.id.emailOptInBtn).performClick();
		submit();
		assertTrue(runUntil(20000, shown(m_activity, "SIGN OUT")));
		// The opt-in clicked before submit must give the new account exactly one newsletter on the
		// server.
		assertTrue(runUntil(5000, () -> newsletters("dave").size() == 1));
	}

	@Test
	public void forgotPasswordTellsAKnownEmailItWasSentAndAnUnknownOneItWasNotFound() throws Exception
	{
		startGate();
		findText(m_activity, "SIGN IN").performClick();
		runUntil(500, shown(m_activity, "FORGOT PASSWORD"));
		findText(m_activity, "FORGOT PASSWORD").performClick();
		runUntil(500, shown(m_activity, "SEND"));

		type(R.id.emailTxt, "nobody@example.com");
		submit();
		// An unknown address gets the not-found message; the next one, a known address, gets the
		// sent message.
		assertTrue(runUntil(20000, shown(m_activity, m_activity.getString(R.string.memberservices_forgotpass_pass_notfound))));

		type(R.id.emailTxt, "carol@example.com");
		submit();
		assertTrue(runUntil(20000, shown(m_activity, m_activity.getString(R.string.memberservices_passwordreset_sent))));
	}

	@Test
	public void aPaidUserSignsInAndTheGateOpensOnLatestWhichShowsTheLastViewedVideoOnceThereIsHistory() throws Exception
	{
		m_activity = AppHarness.startPaid(null);
		// Before any history, Latest lists three rows below its headers and no last-viewed video.
		assertTrue(runUntil(20000, shown(m_activity, "1 NEW EPISODES")));
		ListView shows = find(m_activity, R.id.list);
		assertEquals(3, shows.getCount() - shows.getHeaderViewsCount());
		assertNull(findText(m_activity, "Second Wind"));

		// Injects the app's own VideoHistoryManager into this holder through the activity's
		// injector.
		App app = new App();
		DependencyUtil.inject(m_activity, app);
		Video watched = new Video();
		watched.ID = "v2";
		watched.duration = 1300;
		final boolean[] saved = { false };
		// Saves 100 seconds of the 1300-second video v2; the wait below holds until the save
		// reports finished.
		app.history.set(watched, 100, new AsyncDataHandler()
		{
			@Override
			public void onFinished() { saved[0] = true; }
		});
		assertTrue(runUntil(20000, () -> saved[0]));

		// Going to Shows and back makes Latest load again, this time with the history.
		tap(findText(m_activity, "SHOWS"));
		runUntil(1000, shown(m_activity, "The Beta Show"));
		tap(findText(m_activity, Section.LATEST.label()));
		assertTrue(runUntil(20000, shown(m_activity, "Second Wind")));
	}

	/** The app's own history manager, through its injector. */
	static class App
	{
		@Inject VideoHistoryManager history;
	}

	/** Clicks the nearest view up from the one given that handles clicks, as a touch on it would. */
	protected void tap(View p_view)
	{
		View view = p_view;
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		view.performClick();
	}

	protected void fillRegistration(String p_username, String p_email)
	{
		type(R.id.firstNameTxt, "Dave");
		type(R.id.lastNameTxt, "Dunn");
		type(R.id.userNameTxt, p_username);
		type(R.id.emailTxt, p_email);
		type(R.id.passwordTxt, "dave1234");
		type(R.id.passwordConfirmTxt, "dave1234");
		View tos = find(m_activity, R.id.tosBtn);
		// The terms button toggles, so it is clicked only when not yet selected. A second fill
		// after the taken-name error therefore keeps it selected instead of clearing it.
		if (!tos.isSelected()) tos.performClick();
	}

	/** The newsletters of a stand-in account, read from the running server. */
	@SuppressWarnings("unchecked")
	protected java.util.List<String> newsletters(String p_username) throws Exception
	{
		// Reaches the running server through the platform MBean server's Instance attribute, then
		// calls its private findAccount by reflection and reads the account's newsletters field.
		Object server = java.lang.management.ManagementFactory.getPlatformMBeanServer().getAttribute(
			new javax.management.ObjectName("standin:type=StandInServer"), "Instance");
		java.lang.reflect.Method find = server.getClass().getDeclaredMethod("findAccount", String.class);
		find.setAccessible(true);
		Object account = find.invoke(server, p_username);
		return (java.util.List<String>) account.getClass().getField("newsletters").get(account);
	}

	/** Taps the form's submit button, which a user can only do while it is enabled. */
	protected void submit()
	{
		View button = find(m_activity, R.id.submitBtn);
		// Fails the test if the button is disabled, since a user could not click it.
		assertTrue(button.isEnabled());
		button.performClick();
	}

	protected void type(int p_id, String p_text)
	{
		TextView field = find(m_activity, p_id);
		// Focus moves to the field before its text is set, as it would when a user types into it.
		field.requestFocus();
		field.setText(p_text);
	}
}
