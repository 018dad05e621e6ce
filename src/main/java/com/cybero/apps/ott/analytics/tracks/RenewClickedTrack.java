/*
 * Defines a payload-free analytics event whose constructor sets the inherited ID to TYPE.
 */
package com.cybero.apps.ott.analytics.tracks;

import com.jalsator.analytics.Track;

public class RenewClickedTrack extends Track {

	public static final String TYPE = "renewClicked";

	public RenewClickedTrack() {
		super();

		this.ID = TYPE;
	}

}
