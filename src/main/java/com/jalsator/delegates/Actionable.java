/*
 * Single-method callback that runs an action with no arguments or result.
 */
package com.jalsator.delegates;

public interface Actionable 
{
	void perform();
}
