/*
 * Draws a two-character caption through CaptionView, with the first cell flagged large. The canvas
 * records the Typeface of each drawText call instead of drawing. The test then checks that the
 * large cell is drawn bold and the next one normal.
 */
package com.valdano.android.player.nexstream;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.nexstreaming.nexplayerengine.NexClosedCaption;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The CEA-608 caption view drawing a caption, on real fonts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptionViewTest
{
	@Test
	public void drawsALargeCharacterThenANormalOneEachInItsOwnTypeface()
	{
		// The anonymous subclass's instance initializer fills the protected caption grid directly:
		// row 0 holds 'A' marked large, then 'b' unmarked.
		NexClosedCaption caption = new NexClosedCaption()
		{
			{
				m_textType = 20;
				m_chars[0][0] = 'A';
				m_large[0][0] = true;
				m_chars[0][1] = 'b';
			}
		};
		final List<Typeface> faces = new ArrayList<Typeface>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawText(char[] p_text, int p_index, int p_count, float p_x, float p_y, Paint p_paint)
			{
				faces.add(p_paint.getTypeface());
			}
		};

		CaptionView view = new CaptionView(RuntimeEnvironment.getApplication());
		view.setRenderArea(0, 0, 640, 360);
		view.setCaption(caption);
		view.draw(canvas);

		// Two calls mean each character went out in its own drawText call, each with its own
		// paint.
		assertEquals(2, faces.size());
		assertEquals(Typeface.BOLD, faces.get(0).getStyle());
		assertEquals(Typeface.NORMAL, faces.get(1).getStyle());
	}
}
