/*
 * Parses a view intent whose query carries all five deeplink fields. It then checks that a plain
 * route, an intent without data and a null intent each give null and leave the last parsed link in
 * place.
 */
package com.valdano.video.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkManagerTest
{
	@Test
	public void parsesDeeplinkAndLeavesOtherIntentsToTheRouter()
	{
		DeeplinkManager manager = new DeeplinkManager();
		// Each query parameter fills the field of the same name.
		Deeplink link = manager.parse(new Intent(Intent.ACTION_VIEW,
			Uri.parse("ottapp://open?section=video&videoID=v42&videoCollectionID=c7&campaign=spring&referrer=mail")));

		assertEquals("video", link.section);
		assertEquals("v42", link.videoID);
		assertEquals("c7", link.videoCollectionID);
		assertEquals("spring", link.campaign);
		assertEquals("mail", link.referrer);
		// getData returns the most recent successful parse.
		assertSame(link, manager.getData());

		// A plain route, an intent without data and no intent at all are no deeplinks.
		assertNull(manager.parse(new Intent(Intent.ACTION_VIEW, Uri.parse("ottapp://shows/12"))));
		assertNull(manager.parse(new Intent(Intent.ACTION_MAIN)));
		assertNull(manager.parse(null));
		// None of the three null results overwrote the stored link.
		assertSame(link, manager.getData());
	}
}
