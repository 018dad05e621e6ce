package com.jalsator.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of fragments shown one at a time in a container. The shown fragment is attached,
 * the one it replaces is detached (so it pauses and stops), and removed entries leave the fragment
 * manager. While its tab is not selected the stack only updates its list and index; the current
 * fragment appears when the tab is selected.
 */
public class FragmentStack
{
	// [Constructor]

	public FragmentStack(FragmentManager p_fragmentManager, int p_containerID)
	{
		m_fragmentManager = p_fragmentManager;
		m_containerID = p_containerID;
		m_fragments = new ArrayList<Fragment>();
		m_index = -1;
	}

	// [Properties]

	public Fragment current()
	{
		return (m_index < 0) ? null : m_fragments.get(m_index);
	}

	public Fragment get(int p_index)
	{
		return m_fragments.get(p_index);
	}

	public int index()
	{
		return m_index;
	}

	public int length()
	{
		return m_fragments.size();
	}

	// [Methods]

	/**
	 * Appends the fragment. The first one added to an empty stack becomes current.
	 */
	public FragmentStack add(Fragment p_fragment)
	{
		m_fragments.add(p_fragment);

		if (m_index < 0)
		{
			m_index = 0;

			this.update(null, new ArrayList<Fragment>(), FragmentStackDefaults.noTransition);
		}

		return this;
	}

	public FragmentStack next()
	{
		return next(null);
	}

	public FragmentStack next(Transition p_transition)
	{
		if (m_index < this.length() - 1)
		{
			this.to(m_index + 1, p_transition);
		}

		return this;
	}

	/**
	 * Removes the entries at and above p_fromIndex. When the current one goes, the entry below
	 * p_fromIndex is shown; remove(0, ...) empties the stack.
	 */
	public FragmentStack remove(int p_fromIndex, Transition p_transition)
	{
		if (p_fromIndex < this.length())
		{
			Fragment out = this.current();
			List<Fragment> removed = new ArrayList<Fragment>(m_fragments.subList(p_fromIndex, this.length()));

			m_fragments.subList(p_fromIndex, this.length()).clear();

			if (m_index >= p_fromIndex)
			{
				m_index = p_fromIndex - 1;
			}

			this.update(out, removed, p_transition);
		}

		return this;
	}

	public FragmentStack to(int p_index, Transition p_transition)
	{
		if (this.length() > 0)
		{
			// Clamped into range; a lower position pops, anything else pushes.
			int to = Math.max(0, Math.min(p_index, this.length() - 1));

			if (to != m_index)
			{
				Transition fallback = (to < m_index) ? FragmentStackDefaults.defaultPopTransition : FragmentStackDefaults.defaultPushTransition;
				Fragment out = this.current();

				m_index = to;

				this.update(out, new ArrayList<Fragment>(), (p_transition == null) ? fallback : p_transition);
			}
		}

		return this;
	}

	// [Helper Methods]

	/**
	 * Called by the tabbed stack: shows the current fragment, or detaches it when deselected.
	 */
	protected void setSelected(boolean p_value)
	{
		if (p_value != m_selected)
		{
			Fragment current = this.current();

			if (p_value)
			{
				m_selected = true;

				this.update(null, new ArrayList<Fragment>(), FragmentStackDefaults.noTransition);
			}
			else
			{
				if (current != null && current.isAdded())
				{
					this.commit(m_fragmentManager.beginTransaction().detach(current));
				}

				m_selected = false;
			}
		}
	}

	/**
	 * Takes the removed fragments out of the fragment manager and, while selected, replaces
	 * p_out with the current fragment in the container.
	 */
	protected void update(Fragment p_out, List<Fragment> p_removed, Transition p_transition)
	{
		FragmentTransaction transaction = m_fragmentManager.beginTransaction();
		Fragment in = this.current();

		if (m_selected && (p_transition.in != -1 || p_transition.out != -1))
		{
			transaction.setCustomAnimations((p_transition.in == -1) ? 0 : p_transition.in, (p_transition.out == -1) ? 0 : p_transition.out);
		}

		for (Fragment fragment : p_removed)
		{
			// A fragment that never reached the manager (added while not selected) has nothing to remove.
			if (fragment.isAdded() || fragment.isDetached())
				transaction.remove(fragment);
		}

		if (m_selected)
		{
			if (p_out != null && p_out != in && !p_removed.contains(p_out) && p_out.isAdded())
				transaction.detach(p_out);

			if (in != null && in.isDetached())
				transaction.attach(in);
			else if (in != null && !in.isAdded())
				transaction.add(m_containerID, in);
		}

		this.commit(transaction);
	}

	protected void commit(FragmentTransaction p_transaction)
	{
		if (!p_transaction.isEmpty())
		{
			p_transaction.commit();

			m_fragmentManager.executePendingTransactions();
		}
	}

	// [Data]

	protected FragmentManager m_fragmentManager;
	protected int m_containerID;
	protected ArrayList<Fragment> m_fragments;
	protected int m_index;
	protected boolean m_selected;
}
