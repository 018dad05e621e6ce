/*
 * Base for header components that hold a title TextView; subclasses assign m_uiTitleTxt, which
 * setTextColor then recolors.
 */
package com.cybero.apps.ott.sections.shows.details.utils;

import android.content.Context;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;

public abstract class AbstractUIHeader extends UIComponent
{
	protected TextView m_uiTitleTxt;
	
	public AbstractUIHeader(Context p_context)
	{
		super(p_context);
	}
	
	public void setTextColor(int p_value)
	{
		m_uiTitleTxt.setTextColor(p_value);
	}
	
}
