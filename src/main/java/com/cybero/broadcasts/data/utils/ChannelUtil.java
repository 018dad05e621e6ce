package com.cybero.broadcasts.data.utils;

import com.cybero.broadcasts.data.Channel;
import com.cybero.videos.data.Video;

import java.util.ArrayList;

public class ChannelUtil {


    /**
     * Matches IDs case-insensitively and returns the first match, or null if none.
     */
    public static Channel getChannel(String p_ID, ArrayList<Channel> p_channels) {

        for(Channel channel : p_channels) {
            if(channel.ID.equalsIgnoreCase(p_ID)) {
                return channel;
            }
        }
        return null;
    }

    public static Video getChannelVideo(String p_ID, ArrayList<Channel> p_channels) {
        Channel channel = getChannel(p_ID, p_channels);
        return channel == null ? null : channel.video;
    }

    /**
     * Finds channel represented by p_ID.  If it can't find it, the first channel will be returned
     * @param p_ID - The ID of the channel or the ID of the associated video to try to resolve
     */
    public static Channel getDeeplinkedChannel(String p_ID, ArrayList<Channel> p_channels) {

        for(Channel channel : p_channels) {
            if(channel.ID.equalsIgnoreCase(p_ID) || channel.video.playbackID.equalsIgnoreCase(p_ID)) {
                return channel;
            }
        }

        return p_channels.get(0);
    }

    public static boolean hasChannel(String p_ID, ArrayList<Channel> p_channels) {
        return getChannel(p_ID, p_channels) != null;
    }
}
