/*
 * Base for ViewPager adapters backed by an ArrayList, where each page's object is the page View
 * itself: isViewFromObject compares by identity and destroyItem removes that View from the
 * container. Subclasses create and add the page views, optionally inflating the stored layout
 * resource. The list passed in is stored rather than copied, and setData refills it and then
 * notifies.
 */
package com.jalsator.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ArrayListPagerAdapter<T> extends PagerAdapter {

	//////////////////////////////
	// PROTECTED PROPERTIES
	//////////////////////////////

	protected Context m_context;

	protected ArrayList<T> m_items;

	protected LayoutInflater m_inflater;
	
	protected int m_resourceID;

	//////////////////////////////
	// CONSTRUCTORS
	//////////////////////////////
	
	public ArrayListPagerAdapter(Context p_context, ArrayList<T> p_items) {
		
		this(p_context, 0, p_items);
	}

	public ArrayListPagerAdapter(Context p_context, int p_resourceID) {
		
		this(p_context, p_resourceID, new ArrayList<T>());
	}
	
	public ArrayListPagerAdapter(Context p_context,  int p_resourceID, ArrayList<T> p_items) {

		m_context = p_context;
		m_items = p_items;
		m_inflater = (LayoutInflater) p_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_resourceID = p_resourceID;
	}
	
	//////////////////////////////
	// OVERRIDDEN METHODS
	//////////////////////////////
	
	@Override
	public int getCount() {

		return m_items.size();
	}
	
	public Object getItem(int p_index) {

		return m_items.get(p_index);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// The cast requires that the object made for this page be its View.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == (View) object;
	}

	//////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////
	
	public void setData(ArrayList<T> p_value)
	{
		// clearing the list itself first would lose all items
		if (p_value != m_items) {
			
			m_items.clear();
			m_items.addAll(p_value);
		}
		
		// Runs even when p_value is the stored list, so passing that list back after changing it
		// in place still refreshes the pager.
		this.notifyDataSetChanged();
	}
}
