package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsator.utils.DependencyUtil;

/**
 * A plain container whose children overlap. Every constructor runs init(), which injects the
 * members before any subclass init code runs.
 */
public class UIComponent extends FrameLayout
{
	// [Constructor]

	public UIComponent(Context p_context)
	{
		super(p_context);

		this.init();
	}

	public UIComponent(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);

		this.init();
	}

	public UIComponent(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);

		this.init();
	}

	// [Methods]

	public void addTo(ViewGroup p_parent)
	{
		// Detached first, so showing it again never fails on an existing parent.
		this.remove();

		p_parent.addView(this);
	}

	public UIComponent remove()
	{
		if (this.getParent() != null)
			((ViewGroup)this.getParent()).removeView(this);

		return this;
	}

	// [Helper Methods]

	/**
	 * Safe to run more than once: it only injects again and fetches the inflater again.
	 */
	protected void init()
	{
		DependencyUtil.inject(this.getContext(), this);

		m_inflater = LayoutInflater.from(this.getContext());
	}

	/**
	 * Inflates at once into this view, so findViewById works right after the call.
	 */
	protected void setContentView(int p_layoutResID)
	{
		m_inflater.inflate(p_layoutResID, this, true);

		m_contentViewInflated = true;

		this.onContentViewInflated();
	}

	// [Event Handlers]

	protected void onContentViewInflated()
	{
	}

	// [Data]

	protected LayoutInflater m_inflater;
	protected boolean m_contentViewInflated;
}
