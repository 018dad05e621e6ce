package com.cybero.videos.playlist;

import com.cybero.videos.data.Video;

/**
 * Posted when the playlist selects a video; video is the segment to play when segmentIndex is not
 * -1.
 */
public class VideoPlaylistSelectionEvent
{
    public Video video;
    public int videoIndex;
    public int segmentIndex;

    public VideoPlaylistSelectionEvent(Video p_video, int p_videoIndex, int p_segmentIndex)
    {
        super();

        video = p_video;
        videoIndex = p_videoIndex;
        segmentIndex = p_segmentIndex;
    }
}
