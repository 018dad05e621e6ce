/*
 * Declares a component that accepts a single float value to update itself.
 */
package com.cybero.apps.ott.sections.shows.details.utils;

public interface ITweenable
{
	public void setTweenValue(float p_value);
}
