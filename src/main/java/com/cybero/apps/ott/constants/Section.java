/*
 * Lists the app's sections, each with an analytics label, a route string and a display label, and
 * maps route strings back to a section.
 */
package com.cybero.apps.ott.constants;

public enum Section
{
	INTRO("intro", "intro", "intro"),
	LATEST("latest", "latest", "[adult swim]"),
	SHOWS("shows", "shows", "SHOWS"),
	HISTORY("history", "history", "HISTORY"),
	STREAMS("streams", "streams", "STREAMS"),
	SETTINGS("settings", "settings", "SETTINGS"),
	SUBSCRIPTION_MANAGER("subscription management", "subscriptionManager", "SUBSCRIPTION MANAGER"),
	DEEPLINK("deeplink", "deeplink", "deeplink"),
	SHOW_DETAILS("showdetails", "showdetails", "showdetails"),
	ACCOUNT_MANAGER("account management", "accountManager", "ACCOUNT MANAGER"),
	FAQ("faq", "faq", "faq"),
	COPYRIGHT("copyright", "copyright", "copyright"),
	CLOSED_CAPTIONS("closed captioning", "closedcaptions", "closed captions"),
	PRIVACY("privacy policy", "privacy", "privacy"),
	TERMS_OF_USE("terms of use", "terms", "terms"),
	UNKNOWN("unknown", "unknown", "unknown");

	protected String m_analyticsLabel;
	protected String m_label;
	protected String m_route;


	/**
	 * The arguments come in the order analytics label, route, then display label, which differs
	 * from the field order. For example, SUBSCRIPTION_MANAGER routes as subscriptionManager and
	 * displays as SUBSCRIPTION MANAGER.
	 */
	private Section(String p_analyticsLabel, String p_route, String p_label)
	{
		m_analyticsLabel = p_analyticsLabel;
		m_label = p_label;
		m_route = p_route;
	}


	public String analyticsLabel()
	{
		return m_analyticsLabel;
	}

	public String label()
	{
		return m_label;
	}

	public String route()
	{
		return m_route;
	}


	/**
	 * Compares p_value with each route, ignoring case, and returns the first match. A null or
	 * unmatched value yields UNKNOWN, so "ShowDetails" gives SHOW_DETAILS and "foo" gives UNKNOWN.
	 */
	public static Section create(String p_value)
	{
		// Loop over all enums
		Section actual = UNKNOWN;
		for (Section current : values())
		{
			if (current.route().equalsIgnoreCase(p_value))
			{
				actual = current;
				break;
			}
		}

		return actual;
	}
}
