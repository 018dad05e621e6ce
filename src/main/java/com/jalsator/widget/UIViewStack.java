/*
 * Shows one child view at a time out of an ordered list, swapping the shown view with enter and
 * exit animations. add() only records a view, and nothing appears until to(), next() or prev() is
 * called. to() clamps the position, animates the shown view out, then attaches and animates the
 * new one in, and stores the index that next() and prev() step from. Transitions come from an
 * override, else this stack's defaults, else FragmentStackDefaults.
 */
package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class UIViewStack extends UIComponent
{
	protected Transition m_defaultPopTransition;
	protected Transition m_defaultPushTransition;
	protected ArrayList<View> m_views;
	/**
	 * Stays -1 until the first to(), so the first next() moves to position 0 and prev() does
	 * nothing.
	 */
	protected int m_index = -1;
	protected View m_selectedView;
	
	public UIViewStack(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	public UIViewStack(Context context) 
	{
		this(context, null, 0);
	}
	public UIViewStack(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public Transition defaultPopTransition()
	{
		return m_defaultPopTransition;
	}
	public UIViewStack defaultPopTransition(Transition value)
	{
		m_defaultPopTransition = value;
		
		return this;
	}
	public Transition defaultPushTransition()
	{
		return m_defaultPushTransition;
	}
	public UIViewStack defaultPushTransition(Transition value)
	{
		m_defaultPushTransition = value;
		
		return this;
	}
	public int index()
	{
		return m_index;
	}
	public int length()
	{
		return m_views.size();
	}
	
	public void add(View view)
	{
		m_views.add(view);
	}
	
	public UIViewStack next()
	{
		return next(null);
	}
	public UIViewStack next(Transition overrideTransition)
	{
		if (m_index < length() - 1)
		{
			to(m_index + 1, overrideTransition);
		}
		
		return this;
	}
	
	public UIViewStack prev()
	{
		return prev(null);
	}
	public UIViewStack prev(Transition overrideTransition)
	{
		if (m_index > 0)
		{
			to(m_index - 1, overrideTransition);
		}
		
		return this;
	}
	
	public void refresh()
	{
		if (m_selectedView != null)
		{
			// Detaches and re-adds the shown view without animation, which places it last among
			// this stack's children.
			removeViewSafely(m_selectedView);
			addView(m_selectedView);
		}
	}
	
	public void to(int position)
	{
		to(position, null);
	}
	public void to(int position, Transition overrideTransition)
	{
		// Clamps into 0..size-1: with 3 views, 7 gives 2 and -4 gives 0. With no views the upper
		// bound is -1, max gives 0 and get(0) throws, so at least one view must be added first.
		int to = Math.max(0, Math.min(position, m_views.size() - 1));
		View view = m_views.get(to);
		
		if (view != m_selectedView)
		{
			Transition pop = (m_defaultPopTransition == null) ? FragmentStackDefaults.defaultPopTransition : m_defaultPopTransition;
			Transition push = (m_defaultPushTransition == null) ? FragmentStackDefaults.defaultPushTransition : m_defaultPushTransition;
			// The direction comes from the raw position, not the clamped one: at index 2, position
			// -4 uses the pop transition even though it lands on 0.
			Transition fallback = (position < m_index) ? pop : push;
			Transition transition = (overrideTransition == null) ? fallback : overrideTransition;
			
			// old out
			if (m_selectedView != null && m_selectedView.getParent() == this)
			{
				// The old view goes out before the new one is attached, so the removeAllViews()
				// fallback in transitionOutView cannot take the new view with it.
				transitionOutView(m_selectedView, transition.out);
			}
			
			// new in
			m_selectedView = view;
			
			if (m_selectedView != null)
			{
				transitionInView(m_selectedView, transition.in);
			}
		}
		
		// Stores the clamped position, so prev() and next() go on from the view shown.
		m_index = to;
	}
	
	@Override
	protected void init() 
	{
		super.init();
		
		m_views = new ArrayList<View>();
	}
	
	protected void removeViewSafely(View view)
	{
		if (view.getParent() != null)
		{
			((ViewGroup)view.getParent()).removeView(view);
		}
	}
	protected void transitionOutView(final View view, int id)
	{
		// An id of -1 means no animation, so the view is detached at once.
		if (id == -1)
		{
			removeViewSafely(view);
		}
		else
		{
			try
			{
				Animation animation = AnimationUtils.loadAnimation(getContext(), id);
				Animation.AnimationListener listener = new Animation.AnimationListener() 
				{
					public void onAnimationStart(Animation animation) 
					{
					}
					public void onAnimationEnd(Animation animation) 
					{
						// The removal is deferred to a later UI-thread turn instead of detaching
						// the view while the end callback is still running.
						post(new Runnable() 
						{
							public void run() 
							{
								removeViewSafely(view);	
							}
						});
					}
					public void onAnimationRepeat(Animation animation) 
					{
					}
				};
				
				animation.setAnimationListener(listener);
				view.startAnimation(animation);
			}
			catch (Exception e)
			{
				// If the animation cannot be loaded or started, every child is detached. The
				// incoming view is attached only after this.
				removeAllViews();
			}
		}
	}
	protected void transitionInView(View view, int id)
	{
		// Detaching first lets a view that already has a parent, including this stack, be added
		// again without addView rejecting it.
		removeViewSafely(view);
		addView(view);
		
		if (id != -1) 
		{
			try
			{
				view.startAnimation(AnimationUtils.loadAnimation(getContext(), id));
			}
			catch (Exception e) { }
		}
	}
}
