package com.valdano.video.history;

import com.jalsator.data.AsyncDataHandler;

import java.util.ArrayList;

/**
 * <em>IVideoHistoryManager</em> defines a common interface for interacting with video history preferences.
 * The aim of an object implementing this interface is to cache, retrieve, and persist a list of video history items.
 */
public interface IVideoHistoryManager
{
    /**
     * Returns <em>true</em> if the manager is enabled.
     */
    public boolean isEnabled();
    
    /**
     * Determines whether the given content ID has been cached.
     * @param p_ID The content ID
     * @return <em>true</em> if the content items cached list has the given items ID, <em>false</em> if not.
     */
    public boolean has(String p_ID);
    
    /**
     * Retrieves the target item and passes it to the given handler.
     * @param p_ID The content ID
     * @param p_handler The handler receiving the content IDs corresponding video state object.
     */
    public void get(String p_ID, AsyncDataHandler p_handler);
    
    /**
     * Retrieves a list of video history objects.
     * @param p_handler The handler receiving an ArrayList of video state items.
     */
    public void getAll(AsyncDataHandler p_handler);
    
    /**
     * Mixin old history values for a specific video item.
     * @param p_video
     */
    public void mixin(IVideoStateRecordable p_video);

    /**
     * Mixin all old history values for a list of video items.
     * @param p_videos
     */
    public void mixin(ArrayList<? extends IVideoStateRecordable> p_videos);
    
    /**
     * Removes all saved content corresponding to the given content ID.
     * @param p_ID The content ID
     */
    public void remove(String p_ID);
    
    /**
     * Removes all saved content corresponding to the given content ID.
     * @param p_ID The content ID
     * @param p_handler The handler which dispatches the remove complete event.
     */
    public void remove(String p_ID, AsyncDataHandler p_handler);
    
    /**
     * Sets the current viewed time for a video state object.
     * @param p_video The IVideoStateRecordable video item to save.
     */
    public void set(IVideoStateRecordable p_video, int p_time);
    
    /**
     * Sets the current viewed time for a video state object and saves the results.
     * @param p_video The IVideoStateRecordable video item to save.
     * @param p_handler The complete, success or error handler.
     */
    public void set(IVideoStateRecordable p_video, int p_time, AsyncDataHandler p_handler);
}
