/*
 * Checks that UILatestList leaves its top row untouched once the list is scrolled past its header.
 * The list gets a 200-pixel header and 40 text rows, is measured, laid out and drawn at 480 by
 * 800, and the first visible child must then be fully opaque with no vertical offset.
 */
package com.cybero.apps.ott.sections.latest.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UILatestListTest
{
	@Test
	public void theFirstRowNeitherFadesNorStaysPinnedOnceTheHeaderScrollsAway()
	{
		Context context = RuntimeEnvironment.getApplication();
		UILatestList list = new UILatestList(context);
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(480, 200));
		list.addHeaderView(header);
		String[] rows = new String[40];
		for (int i = 0; i < rows.length; i++) rows[i] = "show " + i;
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		// Adapter position 5 counts the header as position 0, so the top row is show 4, placed 20
		// pixels above the top edge with the header out of view.
		list.setSelectionFromTop(5, -20);
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Drawing to a bitmap runs the draw pass, so anything the list does to its rows while
		// drawing has already happened before the checks.
		list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

		// Confirms that position 5 is at the top, so the header is no longer among the children.
		assertEquals(5, list.getFirstVisiblePosition());
		// Child 0 is that row, and both checks use zero tolerance.
		assertEquals(1f, list.getChildAt(0).getAlpha(), 0f);
		assertEquals(0f, list.getChildAt(0).getTranslationY(), 0f);
	}
}
