/*
 * Wraps a VideoIterator and an Otto Bus. Navigation calls move the iterator, and then loadContent
 * posts a VideoPlaylistSelectionEvent built from the current video and segment. next posts a
 * VideoPlaylistEndedEvent instead when the iterator cannot advance. Objects passed to addListener
 * receive these events through the bus.
 */
package com.cybero.videos.playlist;

import com.cybero.videos.data.Video;
import com.cybero.videos.utils.VideoUtil;
import com.squareup.otto.Bus;
import com.valdano.video.cvp.IAuthTokenManager;

import java.util.ArrayList;

/**
 * <p>Encapsulates a playlist system that can contain a collection of Video instances.</p>
 */
public class VideoPlaylistManager
{
    // FIELDS: private, protected, & public

    /** @description The bus that sends playlist events to registered listeners */
    protected Bus m_dispatcher;

    /** @description The iterator object to manage the data collection */
    protected VideoIterator m_iterator;

    // CONSTRUCTOR

    public VideoPlaylistManager()
    {
        // With no auth manager, the iterator treats the user as unauthenticated, so auth-only
        // videos without segments are skipped.
        this(null, null);
    }

    public VideoPlaylistManager(ArrayList<Video> p_list)
    {
    	this(null, p_list);
    }

    public VideoPlaylistManager(IAuthTokenManager p_authMgr, ArrayList<Video> p_list)
    {
    	super();
    	
        m_iterator = new VideoIterator(p_authMgr, p_list);
        m_dispatcher = new Bus();
    }

    // GETTERS & SETTERS

    public ArrayList<Video> getList()
    {
        return m_iterator.getList();
    }

    public boolean getLoop()
    {
        return m_iterator.getLoop();
    }

    public void setLoop(boolean p_value)
    {
        m_iterator.setLoop(p_value);
    }

    public void setVideos(Video p_value)
    {
        // A fresh list is always a different object, so setList always resets the position.
        ArrayList<Video> list = new ArrayList<Video>();

        list.add(p_value);
        m_iterator.setList(list);
    }

    public void setVideos(ArrayList<Video> p_value)
    {
        m_iterator.setList(p_value);
    }

    // PUBLIC

    public void addListener(Object p_value)
    {
        m_dispatcher.register(p_value);
    }

    /**
     * Returns false, and posts the ended event, on an empty list, at the end without looping, or
     * when looping finds no other video.
     */
    public boolean next()
    {
        boolean success = true;
        
        if (m_iterator.next())
            this.loadContent();
        else
        {
        	success = false;
            m_dispatcher.post(new VideoPlaylistEndedEvent());
        }
        
        return success;
    }
    
    public void removeListener(Object p_value)
    {
        m_dispatcher.unregister(p_value);
    }
    
    /**
     * Goes through setVideoAndSegment, so the same rules apply and nothing is posted when the
     * found position equals the current one.
     */
    public boolean setVideoByID(String p_value)
    {
        VideoPlaylistPosition position = VideoUtil.findVideoAndSegmentByID(p_value, m_iterator.getList());
        
        return this.setVideoAndSegment(position.videoIndex, position.segmentIndex);
    }
    
    /**
     * Content loads only when the iterator reports a change, so reselecting the current position
     * posts nothing.
     */
    public boolean setVideoAndSegment(int p_videoIndex, int p_segmentIndex)
    {
        boolean success = false;
        
        if (m_iterator.setVideoAndSegment(p_videoIndex, p_segmentIndex))
        {
            this.loadContent();
            success = true;
        }

        return success;
    }
    
    /**
     * Posts no event; the following next searches again from the first video.
     */
    public void reset()
    {
        m_iterator.reset();
    }
    
    // PROTECTED

    protected void loadContent()
    {
        // When the segment index is -1, segment is null and only the parent describes what plays.
        Video parent = m_iterator.getCurrentVideo();
        Video segment = m_iterator.getCurrentSegment();
        Video video = VideoUtil.createVideoObject(parent, segment);

        m_dispatcher.post(new VideoPlaylistSelectionEvent(video, m_iterator.getVideoIndex(), m_iterator.getSegmentIndex()));
    }
}
