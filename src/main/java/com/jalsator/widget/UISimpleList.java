package com.jalsator.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that does not scroll: one child per adapter item, all built at once, and
 * rebuilt whenever the adapter reports a change.
 */
public class UISimpleList extends LinearLayout
{
	// [Constructor]

	public UISimpleList(Context p_context)
	{
		super(p_context);

		this.setOrientation(LinearLayout.VERTICAL);

		m_observer = new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				populate();
			}

			@Override
			public void onInvalidated()
			{
				populate();
			}
		};
	}

	// [Properties]

	public void setAdapter(ListAdapter p_value)
	{
		if (m_adapter != null)
			m_adapter.unregisterDataSetObserver(m_observer);

		m_adapter = p_value;

		if (m_adapter != null)
			m_adapter.registerDataSetObserver(m_observer);

		this.populate();
	}

	// [Helper Methods]

	protected void populate()
	{
		this.removeAllViews();

		if (m_adapter != null)
		{
			for (int i = 0; i < m_adapter.getCount(); i++)
			{
				this.addView(m_adapter.getView(i, null, this));
			}
		}
	}

	// [Data]

	protected ListAdapter m_adapter;
	protected DataSetObserver m_observer;
}
