package com.cybero.broadcasts.data;

import java.util.ArrayList;

/**
 * The decoded channel guide.
 */
public class ChannelGuide {
    public ArrayList<Channel> channels = new ArrayList<Channel>();
}
