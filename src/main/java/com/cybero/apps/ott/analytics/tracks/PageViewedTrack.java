/*
 * Defines an analytics event for a page view. Both constructors set the inherited ID to TYPE and
 * store page, requiresAuth, section and subsection. The four-argument constructor delegates to the
 * five-argument one with a null franchise.
 */
package com.cybero.apps.ott.analytics.tracks;

import com.jalsator.analytics.Track;

public class PageViewedTrack extends Track {

	public static final String TYPE = "pageViewed";

	public PageViewedTrack(String p_section,
						   String p_subsection,
						   String p_page,
						   boolean p_requiresAuth) {
		
		this(p_section, p_subsection, p_page, p_requiresAuth, null);

	}

	public PageViewedTrack(String p_section,
						   String p_subsection,
						   String p_page,
						   boolean p_requiresAuth,
						   String p_franchise) {
		super();

		this.ID = TYPE;

		put("page", p_page);
		put("requiresAuth", p_requiresAuth);
		put("section", p_section);
		put("subsection", p_subsection);
		
		// A null franchise omits the key rather than storing null, so events built with the
		// shorter constructor carry no franchise entry.
		if (p_franchise != null) {
			put("franchise", p_franchise);
		}

	}

}
