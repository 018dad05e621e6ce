/*
 * Stand-in for the player logging service's config callback (com.valdano.android.aspen.AspenCallback).
 */
package com.valdano.android.aspen;

public interface AspenCallback
{
	void onConfigLoaded(boolean p_success);
}
