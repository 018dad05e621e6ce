/*
 * Stand-in for the video player SDK's video media data (com.valdano.android.commons.beans.VideoXmlBean):
 * the values read from a video's data source and its duration in seconds.
 */
package com.valdano.android.commons.beans;

import java.util.Map;

public class VideoXmlBean
{
	protected Map<String, String> m_dataMap;
	protected int m_contentDurationActual;

	public VideoXmlBean(Map<String, String> p_dataMap, int p_contentDurationActual)
	{
		m_dataMap = p_dataMap;
		m_contentDurationActual = p_contentDurationActual;
	}

	public Map<String, String> getDataMap()
	{
		return m_dataMap;
	}

	public int getContentDurationActual()
	{
		return m_contentDurationActual;
	}
}
