/*
 * Shared mutable transitions FragmentStack falls back on: none, a fade for pushes, a slide for
 * pops.
 */
package com.jalsator.widget;

public class FragmentStackDefaults
{
	public static Transition noTransition = new Transition(-1, -1);
	public static Transition defaultPushTransition = new Transition(android.R.anim.fade_in, android.R.anim.fade_out);
	public static Transition defaultPopTransition = new Transition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
}
