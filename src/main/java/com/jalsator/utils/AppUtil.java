/*
 * Static helpers that read device and app state through a Context: the screen size class, package
 * info, network connectivity, and hiding the soft keyboard. None keeps state between calls.
 */
package com.jalsator.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtil
{
	public static final String SCREEN_TYPE_PHONE = "phone";
	public static final String SCREEN_TYPE_TABLET = "tablet";

	/**
	 * "tablet" for a large or x-large screen layout, "phone" for anything smaller.
	 */
	public static String getScreenType(Context p_context)
	{
		// Keeps only the size bits; LARGE and XLARGE are the highest size values, so >= LARGE
		// means tablet, and an undefined size (0) counts as phone.
		int size = p_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? SCREEN_TYPE_TABLET : SCREEN_TYPE_PHONE;
	}

	/**
	 * The installed package's info, or null when the package manager does not know it.
	 */
	public static PackageInfo getPackageInfo(Context p_context)
	{
		try
		{
			return p_context.getPackageManager().getPackageInfo(p_context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	public static boolean hasInternetConnection(Context p_context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) p_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();

		return network != null && network.isConnected();
	}

	public static void hideKeyboard(Context p_context, View p_view)
	{
		InputMethodManager input = (InputMethodManager) p_context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (input != null)
		{
			// Passing no flags lets it hide a keyboard whether it was shown explicitly or
			// implicitly.
			input.hideSoftInputFromWindow(p_view.getWindowToken(), 0);
		}
	}
}
