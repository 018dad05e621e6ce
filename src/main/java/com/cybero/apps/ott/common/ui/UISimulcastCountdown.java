/*
 * Provides a countdown widget that renders a number of seconds in hours, minutes and seconds text
 * views. init inflates the layout and binds the three UIText fields, which update then fills.
 * Leading units equal to zero are hidden. The "0" prefix string is passed to NumberStringUtil only
 * when a higher unit is shown; otherwise an empty prefix is used.
 */
package com.cybero.apps.ott.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybero.apps.ott.R;
import com.jalsator.utils.NumberStringUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;

import java.util.concurrent.TimeUnit;

public class UISimulcastCountdown extends UIComponent
{
	//-------------------------------------------------------------------------
	//
	//  Constructor
	//
	//-------------------------------------------------------------------------

	public UISimulcastCountdown(Context p_context)
	{
		this(p_context, null);
	}
	
	public UISimulcastCountdown(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	public UISimulcastCountdown(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	//-------------------------------------------------------------------------
	//
	//  Fields
	//
	//-------------------------------------------------------------------------

	protected UIText m_uiHoursTxt;
	protected UIText m_uiMinutesTxt;
	protected UIText m_uiSecondsTxt;
	
	//-------------------------------------------------------------------------
	//
	//  Methods
	//
	//-------------------------------------------------------------------------
	
	public void update(long p_time)
	{
		// Zero or negative input hides hours and minutes and shows "0S".
		if (p_time > 0)
		{
			long hours = TimeUnit.SECONDS.toHours(p_time);
			// Gives the minutes within the hour as total minutes minus whole hours times 60. For
			// example, 3725 s gives 62 - 60 = 2.
			long minutes = TimeUnit.SECONDS.toMinutes(p_time) - (TimeUnit.SECONDS.toHours(p_time)* 60);
			// Gives the seconds within the minute. For 3725 s this is 3725 - 62 * 60 = 5, so hours
			// reads "1H" and minutes and seconds get the "0" prefix string.
			long seconds = TimeUnit.SECONDS.toSeconds(p_time) - (TimeUnit.SECONDS.toMinutes(p_time) *60);
			
			boolean showHours = hours > 0;
			// Minutes stay visible whenever hours are, even at zero. For example, 3605 s shows 1H
			// alongside a zero-minute field.
			boolean showMinutes = showHours || minutes > 0;
			
			if (showHours)
			{
				m_uiHoursTxt.setText(hours +"H");
				m_uiHoursTxt.setVisibility(View.VISIBLE);
			} else
			{
				m_uiHoursTxt.setVisibility(View.GONE);
			}
			
			if (showMinutes)
			{
				// The int cast cannot overflow because minutes is always below 60 here.
				m_uiMinutesTxt.setText(NumberStringUtil.prefixWithString((int)minutes, 2, showHours ? "0" : "") +"M");
				m_uiMinutesTxt.setVisibility(View.VISIBLE);
			} else
			{
				m_uiMinutesTxt.setVisibility(View.GONE);
			}
			
			// The seconds view is never hidden by this method, only relabelled.
			m_uiSecondsTxt.setText(NumberStringUtil.prefixWithString((int)seconds, 2, showMinutes ? "0" : "") +"S");
		} else
		{

			m_uiHoursTxt.setVisibility(View.GONE);
			m_uiMinutesTxt.setVisibility(View.GONE);
			m_uiSecondsTxt.setText("0S");
		}
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.common_simulcast_countdown);
		m_uiHoursTxt = (UIText)findViewById(R.id.hoursTxt);
		m_uiMinutesTxt = (UIText)findViewById(R.id.minutesTxt);
		m_uiSecondsTxt = (UIText)findViewById(R.id.secondsTxt);
	}
	
}
