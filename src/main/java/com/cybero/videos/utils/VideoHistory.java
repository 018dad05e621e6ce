package com.cybero.videos.utils;

import com.cybero.videos.data.Video;
import com.valdano.video.history.IVideoStateRecordable;

/**
 * Video history that can also count the videos watched per collection.
 */
public class VideoHistory extends com.valdano.video.history.VideoHistory
{
    /**
     * Counts the recorded videos of the collection that have been viewed.
     */
    public int getTotalVideosViewedByCollectionID(String p_collectionID)
    {
        int total = 0;

        for (IVideoStateRecordable item : getAll())
        {
            if (item instanceof Video && p_collectionID.equals(((Video) item).collectionID) && item.getLastViewedTime() > 0)
                total++;
        }

        return total;
    }
}
