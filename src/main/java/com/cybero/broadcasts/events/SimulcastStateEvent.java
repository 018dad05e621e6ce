package com.cybero.broadcasts.events;

/**
 * Posted by SimulcastManager on every tick with the availability of both feeds.
 */
public class SimulcastStateEvent {
    public boolean eastAvailable;
    public boolean westAvailable;

    public SimulcastStateEvent(boolean p_eastAvailable, boolean p_westAvailable) {
        eastAvailable = p_eastAvailable;
        westAvailable = p_westAvailable;
    }
}
