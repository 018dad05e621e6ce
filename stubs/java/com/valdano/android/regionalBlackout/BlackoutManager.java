/*
 * Stand-in for the video player SDK's regional blackout monitor
 * (com.valdano.android.regionalBlackout.BlackoutManager). It keeps the listener; no region is ever
 * blacked out here, so it never calls it.
 */
package com.valdano.android.regionalBlackout;

public class BlackoutManager
{
	public interface OnEnteredBlackoutRegion
	{
		void onEnteredBlackoutRegion(ErrorResult p_error);
	}

	public static class ErrorResult
	{
	}

	protected static OnEnteredBlackoutRegion k_listener;

	public static void setOnEnteredBlackoutRegionListener(OnEnteredBlackoutRegion p_listener)
	{
		k_listener = p_listener;
	}
}
