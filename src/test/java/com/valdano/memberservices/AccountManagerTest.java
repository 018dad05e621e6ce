/*
 * Runs AccountManager's sign-in, registration, restore and sign-out against StandInServer, which
 * is started and reset before each test. Each manager comes from newManager, which points all four
 * services at that server. Every asynchronous call goes through await: the call gets a Result
 * handler, and the main looper is idled until Result.onFinished fires. Result records the
 * manager's user at that moment, and Events collects the LoginStateChangedEvents posted to
 * listeners, so tests can check both the callback data and the manager's state.
 */
package com.valdano.memberservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsator.data.AsyncDataHandler;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Subscribe;
import com.valdano.memberservices.data.User;
import com.valdano.memberservices.events.LoginStateChangedEvent;
import com.valdano.memberservices.services.LoginService;
import com.valdano.memberservices.services.LogoutService;
import com.valdano.memberservices.services.RegisterUserService;
import com.valdano.memberservices.services.SendPasswordService;
import com.valdano.memberservices.services.params.LoginParams;
import com.valdano.memberservices.services.params.RegisterUserParams;
import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.services.responses.ServiceException;
import com.valdano.memberservices.utils.ServiceExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest
{
	@Before
	public void setUp()
	{
		// Reset after start, so that registering 'dave' in one test cannot turn another test's
		// first registration into a duplicate.
		StandInServer.start();
		StandInServer.reset();
	}

	@Test
	public void signsInOnlyWithTheRightPassword()
	{
		AccountManager manager = newManager();
		Events events = listen(manager);

		Result wrong = await(manager, h -> manager.login(new LoginParams("", "alice", "nope", false), h));
		assertFalse(wrong.succeeded);
		// On failure the handler's data is the service error, matched here by its type name; the
		// manager stays signed out.
		assertTrue(ServiceExceptionUtil.isOfType("invalidCredentials", wrong.data));
		assertFalse(manager.isLoggedIn());

		// The server refuses any other app ID: the manager must put in its own.
		Result good = await(manager, h -> manager.login(new LoginParams("", "alice", "alice123", false), h));
		assertTrue(good.succeeded);
		User user = (User) good.data;
		assertEquals("alice", user.name);
		assertEquals("alice123", user.password);
		assertSame(user, good.userWhenFinished);
		// Exactly one event, because the refused attempt above posted none.
		assertEquals(1, events.received.size());
		assertTrue(events.received.get(0).loggedin);
		assertSame(user, events.received.get(0).user);
	}

	@Test
	public void registersANewUserAndRefusesADuplicate()
	{
		AccountManager manager = newManager();

		Result created = await(manager, h -> manager.register(newUser(), h));
		assertTrue(created.succeeded);
		assertEquals("dave", ((User) created.data).name);
		assertSame(created.data, created.userWhenFinished);

		// The same params again: both the username and the email address are taken, and the errors
		// name each field.
		Result duplicate = await(manager, h -> manager.register(newUser(), h));
		assertFalse(duplicate.succeeded);
		ArrayList<ServiceError> errors = ((ServiceException) duplicate.data).getErrors();
		assertEquals("username", errors.get(0).field);
		assertEquals("duplicate", errors.get(1).error);
		assertEquals("emailAddress", errors.get(1).field);
		// The refused duplicate leaves the user from the first registration signed in.
		assertSame(created.data, manager.getUser());
	}

	@Test
	public void restoresTheStoredUserAndSignsOut()
	{
		AccountManager first = newManager();
		assertTrue(await(first, h -> first.login(new LoginParams("", "carol@example.com", "carol123", false), h)).succeeded);

		// A second manager that has made no call of its own comes up signed in with the same
		// token, so the first sign-in was stored and is read back during configure.
		AccountManager restored = newManager();
		assertTrue(restored.isLoggedIn());
		assertEquals(first.getUser().auth.token, restored.getUser().auth.token);

		// Signed out at once; the server accepts the restored session's logout.
		Events events = listen(restored);
		Result logout = await(restored, h -> {
			restored.logout(h);
			// Checked inside the request, right after logout returns and before await pumps the
			// looper, so the local sign-out does not wait for the server's answer.
			assertFalse(restored.isLoggedIn());
		});
		assertTrue(logout.succeeded);
		assertNull(logout.userWhenFinished);
		assertEquals(1, events.received.size());
		assertFalse(events.received.get(0).loggedin);

		// A fresh manager now finds no stored user, so logout also cleared the stored one.
		assertFalse(newManager().isLoggedIn());
	}

	//---Helpers-------------------------------------------------------------------------------------------------------
	protected static AccountManager newManager()
	{
		OkHttpClient client = new OkHttpClient();
		LoginService login = new LoginService(client);
		LogoutService logout = new LogoutService(client);
		RegisterUserService register = new RegisterUserService(client);
		SendPasswordService sendPassword = new SendPasswordService(client);
		login.url = StandInServer.BASE + "/ms/login";
		logout.url = StandInServer.BASE + "/ms/logout";
		register.url = StandInServer.BASE + "/ms/registerUser";
		sendPassword.url = StandInServer.BASE + "/ms/sendPassword";

		AccountManager manager = new AccountManager();
		manager.configure(RuntimeEnvironment.getApplication(), new AccountManager.Config()
			.setAppID("ott-android")
			.setLoginService(login)
			.setLogoutService(logout)
			.setRegisterService(register)
			.setSendPasswordService(sendPassword));
		return manager;
	}

	protected static RegisterUserParams newUser()
	{
		// As the register form gives it: no app ID.
		return new RegisterUserParams(null, "dave", "dave123", "dave@example.com", "Dave", "Dunn", null);
	}

	protected static Events listen(AccountManager p_manager)
	{
		Events events = new Events();
		p_manager.addListener(events);
		return events;
	}

	protected static Result await(AccountManager p_manager, Request p_request)
	{
		Result result = new Result(p_manager);
		p_request.send(result);

		// Waits up to 10 seconds, idling the main looper so posted callbacks run and sleeping 20
		// ms between rounds. An interrupt ends the wait early, and the assertion below then fails
		// unless the answer had already come.
		long end = System.currentTimeMillis() + 10000;
		while (!result.finished && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(20); } catch (InterruptedException e) { break; }
		}
		assertTrue("no answer in time", result.finished);
		return result;
	}

	protected interface Request
	{
		void send(AsyncDataHandler p_handler);
	}

	protected static class Result extends AsyncDataHandler
	{
		final AccountManager manager;
		boolean finished;
		User userWhenFinished;

		Result(AccountManager p_manager)
		{
			manager = p_manager;
		}

		@Override
		public void onFinished()
		{
			finished = true;
			// Read when the callback fires, so a test can see whether the manager had already
			// taken in the result at that point.
			userWhenFinished = manager.getUser();
		}
	}

	public static class Events
	{
		final List<LoginStateChangedEvent> received = new ArrayList<LoginStateChangedEvent>();

		@Subscribe
		public void onLoginStateChanged(LoginStateChangedEvent p_event)
		{
			received.add(p_event);
		}
	}
}
