package com.valdano.video.deeplink;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads a Deeplink from the query of an intent's data URI, and keeps the last one read.
 */
public class DeeplinkManager
{
    //--------------------------------------
    //  Properties
    //--------------------------------------
    
    protected Deeplink m_data;
    
    //--------------------------------------
    //  Public Methods
    //--------------------------------------
    
    /**
     * Returns null when the intent has no data URI or the URI names no section; the caller then
     * routes the URI itself. A returned deeplink always has its section.
     */
    public Deeplink parse(Intent p_intent)
    {
        Uri uri = (p_intent != null) ? p_intent.getData() : null;
        
        if (uri == null || !uri.isHierarchical() || uri.getQueryParameter("section") == null)
        {
            return null;
        }
        
        Deeplink data = new Deeplink();
        data.campaign = uri.getQueryParameter("campaign");
        data.referrer = uri.getQueryParameter("referrer");
        data.section = uri.getQueryParameter("section");
        data.videoCollectionID = uri.getQueryParameter("videoCollectionID");
        data.videoID = uri.getQueryParameter("videoID");
        
        m_data = data;
        
        return data;
    }
    
    /**
     * The last deeplink parse returned, or null.
     */
    public Deeplink getData()
    {
        return m_data;
    }
}
