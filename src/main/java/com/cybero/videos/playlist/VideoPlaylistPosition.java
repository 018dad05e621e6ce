/*
 * A mutable pair made of a video index and a segment index, used to carry a lookup result into
 * setVideoAndSegment.
 */
package com.cybero.videos.playlist;

public class VideoPlaylistPosition
{
    // FIELDS: private, protected, & public

    public int videoIndex;
    public int segmentIndex;

    public VideoPlaylistPosition()
    {
        super();
    }

    public VideoPlaylistPosition(int p_videoIndex, int p_segmentIndex)
    {
        super();

        videoIndex = p_videoIndex;
        segmentIndex = p_segmentIndex;
    }
}
