package com.cybero.apps.ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.android.vending.billing.StoreBinding;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The host's part of a run under Robolectric: the stand-in server, the store binding, the splash
 * video's media info, the activity, and a main looper run until the screen has what a test waits for.
 */
public class AppHarness
{
	public static void prepare()
	{
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		StoreBinding.bind(app, new BillingStandIn(app));
		Uri splash = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.splash);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, splash), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	public static MainActivity start(String p_url)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (p_url != null)
		{
			intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(p_url));
		}
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Runs the main looper, and its clock, in steps until the condition holds; false after the time given. */
	public static boolean runUntil(long p_timeoutMs, Callable<Boolean> p_condition) throws Exception
	{
		long end = System.currentTimeMillis() + p_timeoutMs;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			if (p_condition.call()) return true;
			Thread.sleep(10);
		}
		return false;
	}

	/** Runs the main looper until the visible texts have not changed for a second and a half. */
	public static void settle(final Activity p_activity, long p_timeoutMs) throws Exception
	{
		final long[] since = { System.currentTimeMillis() };
		final String[] last = { "" };
		runUntil(p_timeoutMs, new Callable<Boolean>()
		{
			public Boolean call()
			{
				String now = visibleTexts(p_activity).toString();
				if (!now.equals(last[0]))
				{
					last[0] = now;
					since[0] = System.currentTimeMillis();
				}
				return System.currentTimeMillis() - since[0] > 1500;
			}
		});
	}

	/** The windows on screen: the activity's, then each showing dialog's. */
	public static List<View> windows(Activity p_activity)
	{
		List<View> roots = new ArrayList<View>();
		roots.add(p_activity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
		}
		return roots;
	}

	public static List<String> visibleTexts(Activity p_activity)
	{
		List<String> texts = new ArrayList<String>();
		for (View root : windows(p_activity)) collectTexts(root, texts);
		return texts;
	}

	/** The shown view whose text is the given one (case ignored), in the topmost window that has it. */
	public static TextView findText(Activity p_activity, String p_text)
	{
		List<View> roots = windows(p_activity);
		for (int i = roots.size() - 1; i >= 0; i--)
		{
			TextView found = findText(roots.get(i), p_text);
			if (found != null) return found;
		}
		return null;
	}

	/** The shown view with the given id, in the topmost window that has one. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(Activity p_activity, int p_id)
	{
		List<View> roots = windows(p_activity);
		for (int i = roots.size() - 1; i >= 0; i--)
		{
			View found = roots.get(i).findViewById(p_id);
			if (found != null && found.isShown()) return (T) found;
		}
		return null;
	}

	/** Signs in through the gate's start screen and login form, as a user would. */
	public static void signIn(Activity p_activity, String p_email, String p_password) throws Exception
	{
		findText(p_activity, p_activity.getString(R.string.memberservices_start_signin)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) find(p_activity, R.id.emailTxt)).setText(p_email);
		((TextView) find(p_activity, R.id.passwordTxt)).setText(p_password);
		find(p_activity, R.id.submitBtn).performClick();
	}

	/**
	 * Starts the app and enters it as a paid user: test code adds alice's purchase to the stand-in
	 * server's registry, then she signs in through the gate, which opens on Latest.
	 */
	public static MainActivity startPaid(String p_url) throws Exception
	{
		final MainActivity activity = start(p_url);
		StandInServer.addPurchase("alice", activity.getString(R.string.product_id));
		if (!runUntil(20000, shown(activity, activity.getString(R.string.memberservices_start_signin))))
		{
			throw new AssertionError("no gate: " + visibleTexts(activity));
		}
		signIn(activity, "alice@example.com", "alice123");
		if (!runUntil(20000, new Callable<Boolean>()
		{
			public Boolean call()
			{
				return windows(activity).size() == 1 && activity.getSupportFragmentManager().getFragments() != null;
			}
		}))
		{
			throw new AssertionError("the gate stayed: " + visibleTexts(activity));
		}
		return activity;
	}

	public static Callable<Boolean> shown(final Activity p_activity, final String p_text)
	{
		return new Callable<Boolean>()
		{
			public Boolean call()
			{
				return findText(p_activity, p_text) != null;
			}
		};
	}

	public static void writeShot(Activity p_activity, String p_file) throws Exception
	{
		List<View> roots = windows(p_activity);
		View top = roots.get(roots.size() - 1);
		View base = roots.get(0);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		base.draw(canvas);
		if (top != base) top.draw(canvas);
		FileOutputStream out = new FileOutputStream(p_file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	protected static void collectTexts(View p_view, List<String> p_texts)
	{
		if (!p_view.isShown()) return;
		if (p_view instanceof TextView)
		{
			CharSequence text = ((TextView) p_view).getText();
			if (text != null && text.toString().trim().length() > 0) p_texts.add(text.toString().trim());
		}
		if (p_view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) p_view;
			for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), p_texts);
		}
	}

	protected static TextView findText(View p_view, String p_text)
	{
		if (!p_view.isShown()) return null;
		if (p_view instanceof TextView && p_text.equalsIgnoreCase(((TextView) p_view).getText().toString().trim()))
		{
			return (TextView) p_view;
		}
		if (p_view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) p_view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				TextView found = findText(group.getChildAt(i), p_text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
