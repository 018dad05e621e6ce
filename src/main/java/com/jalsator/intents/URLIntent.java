package com.jalsator.intents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class URLIntent
{
	/**
	 * Opens the URL in whatever app views it. Outside an Activity the intent starts a new task.
	 */
	public static void createAndStart(Context p_context, String p_url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p_url));

		if (!(p_context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		p_context.startActivity(intent);
	}
}
