/*
 * Simple component with one title TextView: init inflates the no-items layout and binds the title,
 * which setTextColor recolors.
 */
package com.cybero.apps.ott.sections.shows.details.videos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.widget.UIComponent;

public class UIVideoNoItems extends UIComponent
{
	protected TextView m_uiTitleTxt;
	
	public UIVideoNoItems(Context context)
	{
		super(context);
	}

	public UIVideoNoItems(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * This XML-style constructor forwards a default style of 0 to the three-argument super
	 * constructor.
	 */
	public UIVideoNoItems(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}
	
	public void setTextColor(int p_value)
	{
		m_uiTitleTxt.setTextColor(p_value);
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.show_details_video_noitems);
		
		m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
	}
}
