package com.cybero.videos.playlist;

/**
 * Posted when the playlist has no next video to move to.
 */
public class VideoPlaylistEndedEvent
{
    public VideoPlaylistEndedEvent()
    {
        super();
    }
}
