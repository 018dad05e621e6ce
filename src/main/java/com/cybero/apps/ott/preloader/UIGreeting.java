/*
 * Shows the greeting layout, fades it out and then calls a caller's handler. start runs
 * doAnimation, which first calls stop to clear any running fade and then makes the view visible.
 * After a 500 ms delay it animates alpha from 1 to 0 over 500 ms, so the handler runs about 1000
 * ms after start. When the fade ends the view is hidden, its alpha is restored and the handler is
 * called. stop can also be called alone to cut the greeting short without calling the handler.
 */
package com.cybero.apps.ott.preloader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybero.apps.ott.R;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.widget.UIComponent;

public class UIGreeting extends UIComponent
{
	// --[ Properties ] -------------------------------------------------------------------------------------------------------------------------------------------------

	protected ObjectAnimator m_animation;

	// --[ Constructors ] -----------------------------------------------------------------------------------------------------------------------------------------------

	public UIGreeting(Context p_context)
	{
		super(p_context, null, 0);
	}

	public UIGreeting(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIGreeting(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	// --[ Commands ] ---------------------------------------------------------------------------------------------------------------------------------------------------

	public void start(final CompletedHandler p_value)
	{
		doAnimation(p_value);
	}

	public void stop()
	{
		setVisibility(View.GONE);
		setAlpha(1.0f);

		if (m_animation != null)
		{
			// Listeners are removed before cancel because cancelling an ObjectAnimator fires
			// onAnimationEnd, which would otherwise run the completion handler.
			m_animation.removeAllListeners();
			m_animation.cancel();
			m_animation = null;
		}
	}

	// --[ Methods ] ----------------------------------------------------------------------------------------------------------------------------------------------------

	protected void doAnimation(final CompletedHandler p_value)
	{
		this.stop();
		this.setVisibility(View.VISIBLE);

		m_animation = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
		m_animation.setStartDelay(500l);
		m_animation.setDuration(500l);
		m_animation.addListener(new AnimatorListener()
		{
			public void onAnimationEnd(Animator p_animation)
			{
				// Resetting through stop leaves the view hidden at full alpha, ready for the next
				// start.
				UIGreeting.this.stop();
				p_value.onCompleted();
			}
		});
		m_animation.start();
	}

	@Override
	protected void init()
	{
		super.init();

		setContentView(R.layout.preloader_greeting);
	}
}
