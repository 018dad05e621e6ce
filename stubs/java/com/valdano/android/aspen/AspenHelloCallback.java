/*
 * Stand-in for the player logging service's hello callback (com.valdano.android.aspen.AspenHelloCallback).
 */
package com.valdano.android.aspen;

public interface AspenHelloCallback
{
	enum OnHelloStatusCode
	{
		SUCCESS,
		FAILED
	}

	void onHello(OnHelloStatusCode p_status);
}
