/*
 * Stand-in for the video player SDK's closed-caption track description
 * (com.valdano.android.commons.beans.ClosedCaptionTrack): one caption track of a video, by language.
 */
package com.valdano.android.commons.beans;

public class ClosedCaptionTrack
{
	protected String m_lang;

	public ClosedCaptionTrack(String p_lang)
	{
		m_lang = p_lang;
	}

	public String getLang()
	{
		return m_lang;
	}
}
