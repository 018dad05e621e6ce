/*
 * Base for Omniture handlers. It builds the shared context map that holds the device orientation,
 * and it forwards page states and link events to the shared ADMS_Measurement instance. Subclasses
 * start from getBaseParams, add their own keys, then call trackAppState or trackLink.
 */
package com.cybero.apps.ott.analytics.handlers.omniture;

import android.content.Context;
import android.content.res.Configuration;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.jalsator.analytics.ITrackHandler;
import com.jalsator.ioc.Actor;

import java.util.Hashtable;

public abstract class AbstractOmnitureTrackHandler extends Actor implements ITrackHandler
{
	protected Context m_context;

	public AbstractOmnitureTrackHandler(Context p_context)
	{
		super(p_context);

		this.m_context = p_context;
	}

	/**
	 * Returns a new Hashtable on each call, so a subclass can add keys without touching other
	 * events. Any orientation other than landscape, including undefined or square, is reported as
	 * "portrait".
	 */
	protected Hashtable<String, Object> getBaseParams()
	{
		int orientation = m_context.getResources().getConfiguration().orientation;

		Hashtable<String, Object> ctx = new Hashtable<String, Object>();
		ctx.put("orientation", orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");

		return ctx;
	}

	protected void trackAppState(String p_appState, Hashtable<String, Object> p_ctxData)
	{
		ADMS_Measurement.sharedInstance().trackAppState(p_appState, p_ctxData);
	}

	protected void trackLink(String p_linkURL, String p_linkType, String p_linkName, Hashtable<String, Object> p_ctxData, Hashtable<String, Object> p_variables)
	{
		ADMS_Measurement.sharedInstance().trackLink(p_linkURL, p_linkType, p_linkName, p_ctxData, p_variables);
	}

}
