package com.jalsator.ioc;

import android.content.Context;

import com.jalsator.utils.DependencyUtil;

/**
 * Base for objects whose @Inject members are filled in while they are constructed, so a
 * subclass can use them right after its super call.
 */
public class Actor
{
	public Actor(Context p_context)
	{
		DependencyUtil.inject(p_context, this);
	}
}
