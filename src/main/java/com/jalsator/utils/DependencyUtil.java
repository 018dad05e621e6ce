package com.jalsator.utils;

import android.content.Context;

import com.jalsator.app.BaseApplication;

public class DependencyUtil
{
	/**
	 * Injects the target's members through the application's injector; nothing happens when the
	 * application is not a BaseApplication.
	 */
	public static void inject(Context p_context, Object p_target)
	{
		Context app = p_context == null ? null : p_context.getApplicationContext();

		if (app instanceof BaseApplication)
		{
			((BaseApplication) app).setupDependencies(p_target);
		}
	}
}
