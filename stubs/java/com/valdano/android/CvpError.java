/*
 * Stand-in for the video player SDK's error object (com.valdano.android.CvpError), handed to
 * CvpPlayerCallback.onCvpError: an error code and a detail map (e.g. "subCode").
 */
package com.valdano.android;

import java.util.HashMap;

public class CvpError
{
	public enum ErrorCode
	{
		REGIONAL_BLACKOUT_ERROR,
		NO_MEDIA_FOR_KEY,
		DRM_ERROR,
		CONFIG_PARSE_ERROR,
		CONFIG_LOAD_ERROR,
		CONTENT_XML_PARSE_ERROR,
		CONTENT_XML_LOAD_ERROR
	}

	protected ErrorCode m_code;
	protected HashMap<String, String> m_detail;

	public CvpError(ErrorCode p_code, HashMap<String, String> p_detail)
	{
		m_code = p_code;
		m_detail = p_detail != null ? p_detail : new HashMap<String, String>();
	}

	public ErrorCode getErrorCode()
	{
		return m_code;
	}

	public HashMap<String, String> getErrorDetail()
	{
		return m_detail;
	}
}
