/*
 * A Button subclass that adds nothing; each constructor passes straight to Button's, so it
 * inflates from XML like one.
 */
package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class UIButton extends Button
{
	// [Constructor]

	public UIButton(Context p_context)
	{
		super(p_context);
	}

	public UIButton(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UIButton(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
}
