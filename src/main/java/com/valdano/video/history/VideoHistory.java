package com.valdano.video.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

/**
 * <em>VideoHistory</em> keeps track of the viewed history for specific content items.
 * Additionally, <em>VideoHistory</em> provides functionality for evaluating whether items should be saved from a given time and duration.
 * Arbitrary rules for history expiration are also managed by <em>VideoHistory</em>.
 */
public class VideoHistory
{
    //--------------------------------------
    //  Static Properties
    //--------------------------------------
    
    public static int recordIntervalThreshold = 0;
    /**
     * These are compared with positions and durations in set. A recordIntervalThreshold of 0 means
     * any change in position is enough to record.
     */
    public static int recordFromEndThreshold = 120;
    public static int recordRequiredDuration = 300;
    
    //--------------------------------------
    //  Properties
    //--------------------------------------
    
    protected Hashtable<String, IVideoStateRecordable> m_videoHistory;
    
    //--------------------------------------
    //  Constructor
    //--------------------------------------
    
    public VideoHistory()
    {
        m_videoHistory = new Hashtable<String, IVideoStateRecordable>();
    }
    
    //--------------------------------------
    //  Public Methods
    //--------------------------------------
    
    /**
     * Determines whether the given content ID has been cached.
     * @param p_contentID The content ID
     * @return <em>true</em> if the content items cached list has the given items ID, <em>false</em> if not.
     */
    public boolean has(String p_contentID)
    {
        return m_videoHistory.containsKey(p_contentID);
    }
    
    /**
     * Returns the cached video history item if it exists, <em>null</em> if not.
     * @param p_contentID
     * @return An object implementing IVideoStateRecordable, or <em>null</em>.
     */
    public IVideoStateRecordable get(String p_contentID)
    {
        // Hashtable rejects null keys, so a null ID throws NullPointerException here, as it does
        // in has.
        return this.has(p_contentID) ? m_videoHistory.get(p_contentID) : null;
    }
    
    public ArrayList<IVideoStateRecordable> getAll()
    {
        // Copies the values so that sorting never reorders or alters the table itself.
        ArrayList<IVideoStateRecordable> data = new ArrayList<IVideoStateRecordable>(m_videoHistory.values());
        
        // Sorts ascending by lastSavedTime, and the reverse below turns that into newest first.
        // For example, saved times 100, 300, 200 come out as 300, 200, 100. Longs are compared
        // rather than subtracted, so large timestamps cannot overflow.
        Collections.sort(data, new Comparator<IVideoStateRecordable>() {
            @Override
            public int compare(IVideoStateRecordable p_video1, IVideoStateRecordable p_video2)
            {
                return (p_video2.getLastSavedTime() > p_video1.getLastSavedTime() ) ? -1 : ( (p_video2.getLastSavedTime() == p_video1.getLastSavedTime() ) ? 0 : 1 );
            }
        });
        Collections.reverse(data);
        
        return data;
    }
    
    /**
     * Clears all cached video history items.
     */
    public void clear()
    {
        m_videoHistory.clear();
    }
    
    /**
     * Mixin old history values for a specific video item.
     * @param p_video
     */
    public void mixin(IVideoStateRecordable p_video)
    {
        // For a known ID, this copies the recorded viewed time, plus the duration unless the
        // recorded duration is 0. For an unknown ID it resets the viewed time to 0 and leaves the
        // duration as it is.
        if (this.has(p_video.getID()) == true)
        {
            IVideoStateRecordable state = this.get(p_video.getID());
            if (state.getDuration() != 0)
            {
                p_video.setDuration(state.getDuration());
            }
            p_video.setLastViewedTime(state.getLastViewedTime());
        }
        else
        {
            p_video.setLastViewedTime(0);
        }
    }

    /**
     * Mixin all old history values for a list of video items.
     * @param p_videos
     */
    public void mixin(ArrayList<? extends IVideoStateRecordable> p_videos)
    {
        for (IVideoStateRecordable video : p_videos)
        {
            mixin(video);
        }
    }
    
    /**
     * Removes the given content ID (if it exists) from cached video history items.
     * @param p_contentID
     */
    public boolean remove(String p_contentID)
    {
        boolean removed = false;
        if (m_videoHistory.containsKey(p_contentID) == true)
        {
            // Zeroes the viewed time before dropping the entry, so anything still holding the same
            // object sees it as unwatched.
            m_videoHistory.get(p_contentID).setLastViewedTime(0);
            m_videoHistory.remove(p_contentID);
            removed = true;
        }
        return removed;
    }
    
    /**
     * Sets the current viewed time for a video state object.
     * @param p_video The IVideoStateRecordable video item to save.
     */
    public boolean set(IVideoStateRecordable p_video, int p_time)
    {
        boolean saved = true;
        String ID = p_video.getID();
        long currTime = (new Date()).getTime();
        // Clamps to 0..duration. For example, with duration 600, p_time -5 becomes 0 and p_time
        // 700 becomes 600.
        int position = Math.min(Math.max(0, p_time), p_video.getDuration());
        boolean expired = false;
        
        // Compares against the stored record when one exists, otherwise against the item itself.
        IVideoStateRecordable recorded = this.has(ID) ? this.get(ID) : p_video;
        // With the threshold at 0, the position only has to differ from the last viewed time. Last
        // viewed 90 with position 90 is not saved, and set returns false.
        boolean enoughTimeHasPassed = Math.abs(recorded.getLastViewedTime() - position) > recordIntervalThreshold;

        //position lies in the final recordFromEndThreshold seconds of a long enough video; the video has expired
        if (recorded.getDuration() > recordRequiredDuration && position >= recorded.getDuration() - recordFromEndThreshold)
        {
            expired = true;
        }
        
        if ( expired == false && enoughTimeHasPassed == true)
        {
            p_video.setLastViewedTime(position);
            p_video.setLastSavedTime(currTime);
            recorded.setLastViewedTime(position);
            recorded.setLastSavedTime(currTime);
            recorded.setDuration(p_video.getDuration());
            // Stores p_video in place of any earlier object. The earlier record was updated above,
            // so holders of either object see the same values.
            m_videoHistory.put(ID, p_video);
        }
        else if (expired == true)
        {
            p_video.setLastViewedTime(0);
            recorded.setLastViewedTime(0);
            if (this.has(ID) == true)
            {
                this.remove(ID);
            }
        }
        else
        {
            saved = false;
        }
        
        return saved;
    }
    
    /**
     * Replaces the whole cache and shares the given item objects rather than copying them.
     */
    public void set(Hashtable<String, IVideoStateRecordable> p_videos)
    {
        this.clear();
        m_videoHistory.putAll(p_videos);
    }
    
    /**
     * Replaces the cache, skipping nulls and items with no positive viewed time. With duplicate
     * IDs, the later item wins.
     */
    public void set(ArrayList<IVideoStateRecordable> p_videos)
    {
        this.clear();
        for (IVideoStateRecordable video : p_videos)
        {
            if (video != null && video.getLastViewedTime() > 0)
            {
                m_videoHistory.put(video.getID(), video);
            }
        }
    }
}
