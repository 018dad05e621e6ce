/*
 * Builds a live-simulcast panel that inflates its layout in init and binds an auth icon and a
 * watch button. It implements IAuthenticatable so callers can toggle the icon through
 * setAuthenticated. Clicks on the watch button go to whatever listener setWatchOnClickListener
 * installs.
 */
package com.cybero.apps.ott.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybero.apps.ott.R;
import com.jalsator.widget.UIComponent;
import com.valdano.security.IAuthenticatable;

public class UISimulcastLive extends UIComponent implements IAuthenticatable
{
	//-------------------------------------------------------------------------
	//
	//  Constructor
	//
	//-------------------------------------------------------------------------

	public UISimulcastLive(Context p_context)
	{
		this(p_context, null);
	}
	
	public UISimulcastLive(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	public UISimulcastLive(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	//-------------------------------------------------------------------------
	//
	//  Fields
	//
	//-------------------------------------------------------------------------
	
	protected View m_uiAuthIcon;
	protected View m_uiWatchBtn;
	
	//-------------------------------------------------------------------------
	//
	//  Methods
	//
	//-------------------------------------------------------------------------
	
	@Override
	public void setAuthenticated(boolean p_value)
	{
		// The icon is visible only when the user is not authenticated.
		m_uiAuthIcon.setVisibility((p_value) ? View.GONE : View.VISIBLE);
	}
	
	public void setWatchOnClickListener(View.OnClickListener p_value)
	{
		// Requires init to have bound m_uiWatchBtn first. Passing null replaces any earlier
		// listener.
		m_uiWatchBtn.setOnClickListener(p_value);
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.common_simulcast_live);
		
		// Both views are looked up by id after setContentView, so they stay null until init has
		// run.
		m_uiAuthIcon = findViewById(R.id.authIcon);
		m_uiWatchBtn = findViewById(R.id.watchBtn);
	}
	
}
