/*
 * Records a page view with Omniture. It lowercases section, subsection, page and the optional
 * franchise, adds fixed hierarchy and content fields, and sends an app state named after the
 * prefixed page.
 */
package com.cybero.apps.ott.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class PageViewedHandler extends AbstractOmnitureTrackHandler
{
	public static final String ID = "pageViewed";

	public PageViewedHandler(Context p_context)
	{
		super(p_context);
	}

	public void track(Hashtable<String, Object> p_params)
	{
		Hashtable<String, Object> ctx = getBaseParams();

		// section, subsection and page must be present Strings, or this throws; franchise may be
		// absent.
		String section = ((String) p_params.get("section")).toLowerCase();
		String subsection = ((String) p_params.get("subsection")).toLowerCase();
		String page = "adu:asott:/" + ((String) p_params.get("page")).toLowerCase();
		String franchise = (String) p_params.get("franchise");

		// A bare subsection gets the section prepended, so "shows" and "home" give "shows:home";
		// one that already contains a colon is kept.
		if (!subsection.contains(":"))
		{
			subsection = section + ":" + subsection;
		}

		ctx.put("page", page);
		ctx.put("section", section);
		ctx.put("subsection", subsection);
		ctx.put("hiearchy", "ayakm|adult swim|adult swim|as ott|" + section + "|");
		ctx.put("authrequirement", "does not require authentication");

		if (franchise != null)
		{
			ctx.put("broadcastfranchise", franchise.toLowerCase());
		}

		ctx.put("contenttype", "adbp:none");
		ctx.put("eventpageview", 1);

		this.trackAppState(page, ctx);
	}

}
