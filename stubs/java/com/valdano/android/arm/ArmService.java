/*
 * Stand-in for the video player SDK's device output service (com.valdano.android.arm.ArmService), which
 * ConfigLoader loads before the player config. Nothing needs loading here: it reports success.
 */
package com.valdano.android.arm;

public class ArmService
{
	public interface LoadListener
	{
		void onLoadComplete(boolean p_success);
	}

	public static void load(LoadListener p_listener)
	{
		p_listener.onLoadComplete(true);
	}
}
