/*
 * Defines an analytics event whose ID is set from TYPE and which stores the show argument under
 * the "show" key.
 */
package com.cybero.apps.ott.analytics.tracks;

import com.jalsator.analytics.Track;

public class ShowOpenedTrack extends Track {

	public static final String TYPE = "ShowViewedTrack";

	public ShowOpenedTrack(String p_show) {
		super();

		this.ID = TYPE;

		put("show", p_show);

	}

}
