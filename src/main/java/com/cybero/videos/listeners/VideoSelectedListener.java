/*
 * Single-method callback interface that is handed the selected Video.
 */
package com.cybero.videos.listeners;

import com.cybero.videos.data.Video;

public interface VideoSelectedListener
{
	void onVideoSelected(Video p_video);
}
