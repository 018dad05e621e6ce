/*
 * Checks that prev() after a to() beyond the last of three views lands on the view before the last
 * one.
 */
package com.jalsator.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIViewStackTest
{
	@Test
	public void prevAfterMovingPastTheLastViewShowsTheOneBefore()
	{
		UIViewStack stack = new UIViewStack(RuntimeEnvironment.getApplication());
		View[] views = new View[3];
		for (int i = 0; i < views.length; i++)
		{
			views[i] = new View(RuntimeEnvironment.getApplication());
			stack.add(views[i]);
		}

		// Index 5 is past the last index, 2; prev then gives index 1 with views[1] as the selected
		// view.
		stack.to(5);
		stack.prev();
		assertEquals(1, stack.index());
		assertEquals(views[1], stack.m_selectedView);
	}
}
