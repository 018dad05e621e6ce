package com.jalsator.animation;

import android.animation.Animator;

/**
 * An Animator listener with empty callbacks: subclasses override only those they need.
 */
public class AnimatorListener implements Animator.AnimatorListener
{
	public AnimatorListener()
	{
	}

	@Override
	public void onAnimationStart(Animator p_animation) { }

	@Override
	public void onAnimationEnd(Animator p_animation) { }

	@Override
	public void onAnimationCancel(Animator p_animation) { }

	@Override
	public void onAnimationRepeat(Animator p_animation) { }
}
