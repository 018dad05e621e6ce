package com.cybero.broadcasts.data;

import com.cybero.videos.data.Video;

import java.util.ArrayList;

/**
 * A live channel of the guide with its playable video and its schedule.
 */
public class Channel {
    /**
     * Empty unless the guide entry has a schedule.
     */
    public ArrayList<Broadcast> broadcasts = new ArrayList<Broadcast>();
    public String description;
    public String ID;
    public String imageURL;
    public String name;
    public String title;
    public Video video;
}
