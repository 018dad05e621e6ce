/*
 * Builds a VideoConfig: the required cvp and tve objects go to their own decoders, and dataURL is
 * copied as an optional string. A missing object or a decoder failure is rethrown as a
 * RuntimeException.
 */
package com.cybero.apps.ott.config.data.decoders;

import com.cybero.apps.ott.config.data.VideoConfig;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.tve.config.TVEConfigJSONDecoder;
import com.valdano.video.cvp.CVPConfigJSONDecoder;

import org.json.JSONObject;

public class VideoConfigJSONDecoder extends AbstractJSONDecoder<VideoConfig>
{
	@Override
	public VideoConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			VideoConfig data = new VideoConfig();

			data.cvp = new CVPConfigJSONDecoder().decode(p_input.getJSONObject("cvp"));
			data.dataURL = p_input.optString("dataURL");
			data.tve = new TVEConfigJSONDecoder().decode(p_input.getJSONObject("tve"));

			return data;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
