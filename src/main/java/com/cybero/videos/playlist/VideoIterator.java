/*
 * Tracks a position in a two-level playlist: an index into the list of videos and an index into
 * the current video's nested videos (segments). A segment index of -1 means the video itself
 * plays. next moves through segments first, then advances to a later video, using the auth state
 * from the IAuthTokenManager to decide where to land. Looping wraps both the step and the search
 * back to the start. Construction and reset leave both indices at -1, so the first next searches
 * from index 0.
 */
package com.cybero.videos.playlist;

import com.cybero.videos.data.Video;
import com.valdano.video.cvp.IAuthTokenManager;

import java.util.ArrayList;

public class VideoIterator
{
    // FIELDS: private, protected, & public

    protected IAuthTokenManager m_authMgr;
    /**
     * Holds the caller's list object as given, not a copy.
     */
    protected ArrayList<Video> m_list;
    protected boolean m_loop;
    /**
     * -1 selects the parent video rather than one of its segments.
     */
    protected int m_segmentIndex;
    protected int m_videoIndex;

    // CONSTRUCTOR

    public VideoIterator(IAuthTokenManager p_authMgr)
    {
        this(p_authMgr, null);
    }
    
    public VideoIterator(IAuthTokenManager p_authMgr, ArrayList<Video> p_list)
    {
        super();

        // These values are overwritten by reset at the end of the constructor.
        m_segmentIndex = -1;
        m_videoIndex = 0;
        m_authMgr = p_authMgr;
        m_list = p_list == null ? new ArrayList<Video>() : p_list;

        this.reset();
    }

    // GETTERS & SETTERS

    public Video getCurrentSegment()
    {
        Video video = this.getCurrentVideo();

        // Returns null whenever the segment index is -1 or out of range.
        return video != null && video.videos != null && m_segmentIndex >= 0 && m_segmentIndex < video.videos.size() ? video.videos.get(m_segmentIndex) : null;
    }

    public Video getCurrentVideo()
    {
        return this.getVideoAtIndex(m_videoIndex);
    }

    public boolean getLoop()
    {
        return m_loop;
    }

    public void setLoop(boolean p_value)
    {
        m_loop = p_value;
    }

    public int getVideoIndex()
    {
        return m_videoIndex;
    }
    
    /**
     * Moves only when the target differs from the current position and the video exists. Segment
     * -1 is accepted only if the video has a playbackID; otherwise the segment must exist. For
     * example, (2, -1) on a video with a null playbackID returns false.
     */
    public boolean setVideoAndSegment(int p_videoIndex, int p_segmentIndex)
    {
        boolean changed = false;
        Video video = this.getVideoAtIndex(p_videoIndex);

        if ((p_videoIndex != m_videoIndex || p_segmentIndex != m_segmentIndex) && video != null && (video.playbackID != null || p_segmentIndex != -1))
        {
            if (this.getSegmentAtIndex(p_videoIndex, p_segmentIndex) != null || p_segmentIndex == -1)
            {
                m_videoIndex = p_videoIndex;
                m_segmentIndex = p_segmentIndex;
                changed = true;
            }
        }

        return changed;
    }
    
    /**
     * Compares by identity, so passing the same list after changing it keeps the current position.
     */
    public void setList(ArrayList<Video> p_value)
    {
        if (p_value != m_list)
        {
            m_list = p_value;

            this.reset();
        }
    }

    public ArrayList<Video> getList()
    {
        return m_list;
    }
    
    public int getSegmentIndex()
    {
        return m_segmentIndex;
    }

    public void reset()
    {
        m_videoIndex = -1;
        m_segmentIndex = -1;
    }

    public boolean next()
    {
        boolean success = false;

        if (m_list.size() != 0)
        {
            // Kept so the position can be restored if the search finds nothing.
            int current = m_videoIndex;

            // When the video itself is playing (segment -1), its segments are skipped and the
            // iterator moves to the next video.
            if (m_segmentIndex != -1 && this.hasNextSegment())
            {
                m_segmentIndex++;
                success = true;
            }
            else if (m_videoIndex < m_list.size() - 1 || m_loop)
            {
                // reset video/segment indices as needed
                m_videoIndex = m_videoIndex < m_list.size() - 1 ? m_videoIndex + 1 : 0;

                // this method sets indices specifically based on the auth state of m_videoIndex
                if (!this.findNextAvailableContent(m_authMgr != null && m_authMgr.isAuthenticated()))
                    m_videoIndex = current;

                // False when the search finds nothing or lands back on the starting video, e.g. a
                // looping one-item list.
                success = current == m_videoIndex ? false : true;
            }
        }

        return success;
    }
    
    /**
     * m_videoIndex has already been advanced by next, so the wrapped range from 0 to m_videoIndex
     * excludes only that starting index.
     */
    public boolean findNextAvailableContent(boolean p_authenticated)
    {
    	// Searches from the current video to the end, then, when looping, wraps to the videos before it.
    	if (!this.findNextAvailableContentInRange(m_videoIndex, m_list.size(), p_authenticated))
    		return m_loop && this.findNextAvailableContentInRange(0, m_videoIndex, p_authenticated);
    	return true;
    }
    
    /**
     * Takes the first video in the range that either requires auth while the caller is
     * authenticated (the video itself, segment -1), needs no auth and has no segments (the video
     * itself), or has segments (segment 0, whatever its auth). For example, with [A: requiresAuth,
     * no segments; B: two segments] and no authentication, a search from 0 skips A and lands on
     * (1, 0).
     */
    public boolean findNextAvailableContentInRange(int p_indexFrom, int p_indexTo, boolean p_authenticated) 
    {
        for (int i=p_indexFrom; i<p_indexTo; i++) 
        {
            Video video = this.getVideoAtIndex(i);
            boolean requiresAuth = video.requiresAuth;
            boolean hasSegments = this.getSegmentAtIndex(i, 0) != null ? true : false;
            
            if (p_authenticated && requiresAuth) {
                m_videoIndex = i;
                m_segmentIndex = -1;
                return true;
            } else if ((!requiresAuth) && !hasSegments) {
                m_videoIndex = i;
                m_segmentIndex = -1;
                return true;
            } else if (hasSegments) {
                m_videoIndex = i;
                m_segmentIndex = 0;
                return true;
            }
        }
        
        return false;
    }
        
    /**
     * With segment -1 this tests whether segment 0 exists; next only calls it when a segment is
     * active.
     */
    public boolean hasNextSegment()
    {
        return this.getSegmentAtIndex(m_videoIndex, m_segmentIndex + 1) != null;
    }

    public Video getSegmentAtIndex(int p_videoIndex, int p_segmentIndex)
    {
        Video video = this.getVideoAtIndex(p_videoIndex);

        return video != null && video.videos != null && p_segmentIndex >= 0 && p_segmentIndex < video.videos.size() ? video.videos.get(p_segmentIndex) : null;
    }

    /**
     * Returns null for any index outside the list, including -1.
     */
    public Video getVideoAtIndex(int p_index)
    {
        return p_index < m_list.size() && p_index > -1 ? m_list.get(p_index) : null;
    }
}
