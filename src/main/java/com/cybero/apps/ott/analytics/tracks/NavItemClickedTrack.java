/*
 * Defines an analytics event whose ID comes from TYPE and which holds one "section" entry taken
 * from the constructor argument.
 */
package com.cybero.apps.ott.analytics.tracks;

import com.jalsator.analytics.Track;

public class NavItemClickedTrack extends Track {
	
	public static final String TYPE = "navItemClicked";
	
	public NavItemClickedTrack(String p_section) {
		super();
		
		this.ID = TYPE;

		put("section", p_section);
		
	}
	
}
