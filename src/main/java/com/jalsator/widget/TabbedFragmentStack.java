package com.jalsator.widget;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;

/**
 * One FragmentStack per tab id, all sharing the same container; only the selected stack's
 * current fragment is shown.
 */
public class TabbedFragmentStack
{
	// [Constructor]

	public TabbedFragmentStack(FragmentActivity p_activity, int p_containerID)
	{
		m_fragmentManager = p_activity.getSupportFragmentManager();
		m_containerID = p_containerID;
		m_stacks = new HashMap<String, FragmentStack>();
	}

	// [Properties]

	public FragmentStack get(String p_id)
	{
		return m_stacks.get(p_id);
	}

	public FragmentStack getSelected()
	{
		return (m_selectedID == null) ? null : m_stacks.get(m_selectedID);
	}

	public boolean has(String p_id)
	{
		return m_stacks.containsKey(p_id);
	}

	// [Methods]

	/**
	 * Creates an empty stack for the id.
	 */
	public FragmentStack add(String p_id)
	{
		FragmentStack stack = new FragmentStack(m_fragmentManager, m_containerID);

		m_stacks.put(p_id, stack);

		return stack;
	}

	/**
	 * Hides the previous stack's current fragment and shows the selected stack's.
	 */
	public void selectID(String p_id)
	{
		FragmentStack previous = this.getSelected();
		FragmentStack selected = m_stacks.get(p_id);

		if (selected != previous)
		{
			if (previous != null)
				previous.setSelected(false);

			m_selectedID = p_id;

			selected.setSelected(true);
		}
	}

	// [Data]

	protected FragmentManager m_fragmentManager;
	protected int m_containerID;
	protected HashMap<String, FragmentStack> m_stacks;
	protected String m_selectedID;
}
