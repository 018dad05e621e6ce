/*
 * Checks that configure takes the newer config when it differs from the current one only by having
 * no tokenizer source. assertSame requires that very object in m_config, not an equal copy.
 */
package com.cybero.apps.ott.googlecast;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaCastManagerTest
{
	@Test
	public void aConfigWithoutATokenizerReplacesOneWithIt()
	{
		MediaCastManager manager = new MediaCastManager(RuntimeEnvironment.getApplication(), "app", "receiver", "urn:x-cast:ott");
		manager.configure(new MediaCastConfig().setDataSrc("http://a/data").setFileSelection("iphone").setMediaSrc("http://a/media/").setTokenizerSrc("http://a/token"));
		MediaCastConfig next = new MediaCastConfig().setDataSrc("http://a/data").setFileSelection("iphone").setMediaSrc("http://a/media/");
		manager.configure(next);

		assertSame(next, manager.m_config);
	}
}
