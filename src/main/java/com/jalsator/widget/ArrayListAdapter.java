/*
 * Base for list adapters backed by an ArrayList; subclasses supply the row views, optionally
 * inflating the layout resource given at construction. Each mutator changes the list while holding
 * a private lock, then calls notifyDataSetChanged outside it when notifyOnChange is on. The
 * constructors that take a list keep that list itself, so caller and adapter share storage, while
 * getItems hands out a shallow copy.
 */
package com.jalsator.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

	//////////////////////////////
	// PUBLIC PROPERTIES
	//////////////////////////////

	public boolean enabled;

	public boolean selectable;

	//////////////////////////////
	// PROTECTED PROPERTIES
	//////////////////////////////

	protected final Context m_context;

	protected final ArrayList<T> m_items;

	protected final LayoutInflater m_inflater;

	/**
	 * Held only while m_items is changed; getCount, getItem and getItems read the list without it.
	 */
	protected final Object m_syncLock;

	protected final int m_resourceID;

	protected int m_selectedIndex;

	/**
	 * When false, add, addAll, clear, remove and removeAll leave notifyDataSetChanged to the
	 * caller.
	 */
	protected boolean m_notifyOnChange;

	//////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////

	public ArrayListAdapter(Context p_context, int p_resourceID, ArrayList<T> p_items) {

		enabled = true;

		m_syncLock = new Object();

		selectable = true;

		m_context = p_context;
		m_items = p_items;
		m_inflater = (LayoutInflater) p_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		m_notifyOnChange = true;

		m_resourceID = p_resourceID;

		// -1 means no row is selected, so isEnabled disables no row on account of selection.
		this.m_selectedIndex = -1;
	}

	public ArrayListAdapter(Context p_context) {

		this(p_context, 0, new ArrayList<T>());
	}

	public ArrayListAdapter(Context p_context, ArrayList<T> p_data) {

		this(p_context, 0, p_data);
	}
	
	public ArrayListAdapter(Context p_context, int p_resourceID) {

		this(p_context, p_resourceID, new ArrayList<T>());
	}

	@Override
	public int getCount() {

		return m_items.size();
	}
	
	public void setData(ArrayList<T> p_value) {
		
		// Skipped when given the adapter's own list, since clearing it first would empty the
		// source too.
		if (p_value != m_items) {
			
			synchronized(m_syncLock) {
				
				m_items.clear();
				m_items.addAll(p_value);
			}
			
			// setData notifies whatever m_notifyOnChange says.
			this.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isEnabled(int position) {

		// The selected row is reported as disabled; with index 2 selected, isEnabled(2) returns
		// false while every other row follows enabled.
		return enabled && position != m_selectedIndex;
	}

	public void setNotifyOnChange(boolean notifyOnChange) {

		m_notifyOnChange = notifyOnChange;
	}

	public int getSelectedIndex() {

		return m_selectedIndex;
	}

	public void setSelectedIndex(int p_value) {

		m_selectedIndex = p_value;
	}

	public boolean add(T p_data) {

		boolean success;

		synchronized (m_syncLock) {

			success = m_items.add(p_data);
		}

		if (success && m_notifyOnChange) {

			this.notifyDataSetChanged();
		}

		return success;
	}

	public void add(int p_index, T p_data) {

		synchronized (m_syncLock) {

			m_items.add(p_index, p_data);
		}

		if (m_notifyOnChange) {

			this.notifyDataSetChanged();
		}
	}

	public Boolean addAll(ArrayList<T> p_data) {

		Boolean success;

		synchronized (m_syncLock) {

			success = m_items.addAll(p_data);
		}

		if (m_notifyOnChange) {

			this.notifyDataSetChanged();
		}

		return success;
	}

	public Boolean addAll(int p_index, ArrayList<T> p_data) {

		Boolean success;

		synchronized (m_syncLock) {

			success = m_items.addAll(p_index, p_data);
		}

		if (success && m_notifyOnChange) {

			this.notifyDataSetChanged();
		}

		return success;
	}

	public void clear() {

		synchronized (m_syncLock) {

			m_items.clear();
		}

		if (m_notifyOnChange) {

			this.notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {

		return m_items.get(position);
	}

	public ArrayList<T> getItems() {

		// returns a shallow copy, not the internal storage
		return (ArrayList<T>) m_items.clone();
	}

	@Override
	public long getItemId(int position) {

		// The position serves as the ID, so an item's ID shifts when items are inserted or removed
		// before it.
		return position;
	}

	public T remove(int p_index) {

		T data;

		synchronized (m_syncLock) {

			data = m_items.remove(p_index);
		}

		// ArrayList.remove throws for an index out of range; data is null only when a null element
		// was removed, and then no notification is sent.
		if (data != null && m_notifyOnChange) {

			this.notifyDataSetChanged();
		}

		return data;
	}

	public boolean removeAll(Collection<?> p_collection) {

		boolean success;

		synchronized (m_syncLock) {

			success = m_items.removeAll(p_collection);
		}

		if (success && m_notifyOnChange) {

			this.notifyDataSetChanged();
		}

		return success;
	}
}
