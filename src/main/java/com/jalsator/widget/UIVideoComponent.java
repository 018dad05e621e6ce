/*
 * A UIVideo subclass that adds nothing; its three constructors forward their arguments unchanged,
 * matching the forms layout inflation calls.
 */
package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;

public class UIVideoComponent extends UIVideo
{
	// [Constructor]

	public UIVideoComponent(Context p_context)
	{
		super(p_context);
	}

	public UIVideoComponent(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UIVideoComponent(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
}
