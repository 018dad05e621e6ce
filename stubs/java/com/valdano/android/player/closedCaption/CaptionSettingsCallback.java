/*
 * Stand-in for the video player SDK's caption settings callback
 * (com.valdano.android.player.closedCaption.CaptionSettingsCallback).
 */
package com.valdano.android.player.closedCaption;

public interface CaptionSettingsCallback
{
	void onCaptionSettingsUpdated(Settings p_settings);
}
