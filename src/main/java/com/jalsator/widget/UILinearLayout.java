/*
 * A LinearLayout whose only addition, remove, detaches it from its parent and returns the layout
 * itself for chaining.
 */
package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class UILinearLayout extends LinearLayout
{
	// [Constructor]

	public UILinearLayout(Context p_context)
	{
		super(p_context);
	}

	public UILinearLayout(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UILinearLayout(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	// [Methods]

	public UILinearLayout remove()
	{
		// With no parent the call does nothing and still returns this.
		if (this.getParent() != null)
			((ViewGroup)this.getParent()).removeView(this);

		return this;
	}
}
