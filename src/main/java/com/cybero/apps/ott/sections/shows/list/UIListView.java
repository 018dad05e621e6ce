/*
 * ListView whose context is wrapped with the FastScrollListView style theme, so the list is built
 * with that theme's attributes.
 */
package com.cybero.apps.ott.sections.shows.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ListView;

import com.cybero.apps.ott.R;

public class UIListView extends ListView
{
	public UIListView(Context context, AttributeSet attrs)
	{
		super(new ContextThemeWrapper(context, R.style.FastScrollListView), attrs);
	}
}
