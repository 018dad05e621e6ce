/*
 * Message posted on VideoHistoryManager's Otto bus after the history changes, carrying the
 * manager's enabled state and a list of videos.
 */
package com.valdano.video.history;

import java.util.ArrayList;

public class VideoHistoryChangedEvent
{
    //--------------------------------------
    //  Properties
    //--------------------------------------
    
    public boolean enabled;
    public ArrayList<IVideoStateRecordable> videos;
    
    //--------------------------------------
    //  Constructor
    //--------------------------------------
    
    public VideoHistoryChangedEvent()
    {
        
    }
    
    /**
     * The list is stored by reference, not copied.
     */
    public VideoHistoryChangedEvent(boolean p_enabled, ArrayList<IVideoStateRecordable> p_videos)
    {
        this.enabled = p_enabled;
        this.videos = p_videos;
    }
}
