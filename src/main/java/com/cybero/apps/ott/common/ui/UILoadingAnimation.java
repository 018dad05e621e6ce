/*
 * Provides an ImageView that runs an AnimationDrawable only while the view is shown.
 * setImageDrawable keeps a reference when the drawable is an AnimationDrawable. The attach, detach
 * and visibility callbacks all go through setShown. setShown compares isShown() with the cached
 * m_isShown and calls onShownChanged only on a transition, which starts or stops the animation.
 */
package com.cybero.apps.ott.common.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class UILoadingAnimation extends ImageView {
	//-------------------------------------------------------------------------
	//
	//  Constructor
	//
	//-------------------------------------------------------------------------

	public UILoadingAnimation(Context p_context) {
		super(p_context);
	}

	public UILoadingAnimation(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	public UILoadingAnimation(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	//-------------------------------------------------------------------------
	//
	//  Fields
	//
	//-------------------------------------------------------------------------

	protected AnimationDrawable m_animatable;
	/**
	 * Holds the last shown state passed to onShownChanged. It starts false, so the first
	 * transition to shown starts the animation.
	 */
	protected boolean m_isShown;

	//-------------------------------------------------------------------------
	//
	//  Method
	//
	//-------------------------------------------------------------------------

	@Override
	public void setImageDrawable(Drawable p_value) {
		// Any other drawable clears the reference, so later transitions never start or stop an
		// animation that is no longer displayed. A new drawable set while the view is already
		// shown does not start until the next transition.
		m_animatable = (p_value instanceof AnimationDrawable) ? (AnimationDrawable)p_value : null; 
		super.setImageDrawable(p_value);
	}
	
	protected void setShown() {
		// Comparing with the cached flag filters repeated callbacks. For example, a visibility
		// change that leaves isShown() true does not restart the animation.
		if (isShown() != m_isShown) {
			m_isShown = isShown();
			onShownChanged(isShown());
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching can make the view shown for the first time, so the state is rechecked after
		// the superclass has finished attaching.
		setShown();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The state is rechecked after detaching so the animation can stop once the view is no
		// longer shown.
		setShown();
	}

	/**
	 * Subclasses may override this to react to transitions. With no AnimationDrawable it does
	 * nothing.
	 */
	protected void onShownChanged(boolean p_value) {
		if (m_animatable != null) {
			if (p_value) {
				m_animatable.start();
			} else {
				m_animatable.stop();
			}
		}
	}
	
	@Override
	protected void onVisibilityChanged(View p_changedView, int p_visibility) {
		super.onVisibilityChanged(p_changedView, p_visibility);
		// Visibility changes on this view or any ancestor reach here, so hiding a parent also
		// stops the animation.
		setShown();
	}
	
}
