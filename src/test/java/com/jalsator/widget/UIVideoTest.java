/*
 * Checks that a video size the media player reports before preparation still takes effect. Once
 * the main looper runs the prepare, UIVideo ends up with a non-identity transform for that size.
 */
package com.jalsator.widget;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIVideoTest
{
	@Test
	public void aSizeReportedBeforePrepareScalesTheVideoOncePrepared()
	{
		String clip = "http://127.0.0.1/clip.mp4";
		// Registers the clip with ShadowMediaPlayer so setDataSource accepts it, with a 1000 ms
		// duration and a 0 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		UIVideo video = new UIVideo(RuntimeEnvironment.getApplication());
		video.layout(0, 0, 400, 400);
		// The surface must exist before the data source is set, so the player has somewhere to
		// draw.
		video.onSurfaceTextureAvailable(new SurfaceTexture(0), 400, 400);
		video.setDataSource(clip);

		// The listener UIVideo installed on its player is read from the platform field, so the
		// size event can be fired by hand.
		MediaPlayer.OnVideoSizeChangedListener sizes = ReflectionHelpers.getField(video.m_mediaPlayer, "mOnVideoSizeChangedListener");
		sizes.onVideoSizeChanged(video.m_mediaPlayer, 200, 100);
		shadowOf(Looper.getMainLooper()).idle();

		// A 200x100 video in a 400x400 view needs scaling, so the transform cannot be the
		// identity.
		assertFalse(video.getTransform(null).isIdentity());
	}
}
