/*
 * Event value: true when a headset was just plugged in, false when removed.
 */
package com.jalsator.sound.headset;

public class HeadsetChangedEvent
{
	public boolean pluggedIn;

	public HeadsetChangedEvent(boolean p_pluggedIn)
	{
		pluggedIn = p_pluggedIn;
	}
}
