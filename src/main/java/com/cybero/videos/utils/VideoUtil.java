package com.cybero.videos.utils;

import com.cybero.videos.data.Video;
import com.cybero.videos.playlist.VideoPlaylistPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Helpers for lists of videos: playlist lookup and watch history.
 */
public class VideoUtil
{
    /**
     * The video with the ID gives (video, -1), a segment with the ID gives (video, segment); not
     * found gives (-1, -1).
     */
    public static VideoPlaylistPosition findVideoAndSegmentByID(String p_ID, ArrayList<Video> p_list)
    {
        for (int i = 0; i < p_list.size(); i++)
        {
            Video video = p_list.get(i);

            if (video.ID.equals(p_ID))
                return new VideoPlaylistPosition(i, -1);

            for (int j = 0; j < video.videos.size(); j++)
            {
                if (video.videos.get(j).ID.equals(p_ID))
                    return new VideoPlaylistPosition(i, j);
            }
        }

        return new VideoPlaylistPosition(-1, -1);
    }

    /**
     * The parent itself when there is no segment; otherwise a copy of the segment whose empty
     * collection ID and title are taken from the parent.
     */
    public static Video createVideoObject(Video p_parent, Video p_segment)
    {
        if (p_segment == null)
            return p_parent;

        Video video = (Video) p_segment.clone();

        if (video.collectionID == null || video.collectionID.isEmpty())
            video.collectionID = p_parent.collectionID;

        if (video.collectionTitle == null || video.collectionTitle.isEmpty())
            video.collectionTitle = p_parent.collectionTitle;

        return video;
    }

    /**
     * Copies each history state's viewed and saved times, and its duration when known, onto the
     * fetched video with the same ID. The result follows the order of p_states; states whose
     * video was not fetched are left out.
     */
    public static ArrayList<Video> mergeState(ArrayList<Video> p_videos, ArrayList<Video> p_states)
    {
        ArrayList<Video> data = new ArrayList<Video>();

        for (Video state : p_states)
        {
            for (Video video : p_videos)
            {
                if (video.ID.equals(state.ID))
                {
                    video.lastViewedTime = state.lastViewedTime;
                    video.lastSavedTime = state.lastSavedTime;

                    if (state.duration != 0)
                        video.duration = state.duration;

                    data.add(video);
                    break;
                }
            }
        }

        return data;
    }

    /**
     * The first video not watched to its end, else the first video; null only for an empty list.
     */
    public static Video getLastUnwatched(ArrayList<Video> p_videos)
    {
        for (Video video : p_videos)
        {
            if (video.lastViewedTime < video.duration)
                return video;
        }

        return p_videos.size() > 0 ? p_videos.get(0) : null;
    }

    /**
     * A copy sorted by saved time, most recent first.
     */
    public static ArrayList<Video> sortVideosByLastViewed(ArrayList<Video> p_videos)
    {
        ArrayList<Video> data = new ArrayList<Video>(p_videos);

        Collections.sort(data, new Comparator<Video>()
        {
            @Override
            public int compare(Video p_video1, Video p_video2)
            {
                return p_video2.lastSavedTime > p_video1.lastSavedTime ? 1 : p_video2.lastSavedTime == p_video1.lastSavedTime ? 0 : -1;
            }
        });

        return data;
    }

    public static HashSet<String> createIDSet(ArrayList<Video> p_videos)
    {
        HashSet<String> data = new HashSet<String>();

        for (Video video : p_videos)
            data.add(video.ID);

        return data;
    }
}
