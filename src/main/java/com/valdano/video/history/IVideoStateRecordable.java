/*
 * Contract for a video item whose duration, last viewed position and last saved time can be read,
 * updated and serialized for history storage.
 */
package com.valdano.video.history;

public interface IVideoStateRecordable
{
	public int getDuration();
	public String getID();
	public long getLastSavedTime();
	public int getLastViewedTime();
	
	public String serialize();
	
	public void setDuration(int p_value);
	public void setLastSavedTime(long p_value);
	public void setLastViewedTime(int p_value);
}
