/*
 * Decodes a channel guide response by passing its data.channels array to ChannelJSONDecoder and
 * storing the resulting list.
 */
package com.cybero.broadcasts.data.decoders;

import com.cybero.broadcasts.data.ChannelGuide;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class ChannelGuideJSONDecoder extends AbstractJSONDecoder<ChannelGuide> {
    @Override
    public ChannelGuide decode(JSONObject p_input) throws Throwable {
        ChannelGuide data = new ChannelGuide();
        // getJSONObject and getJSONArray throw when data or channels is absent, so such a response
        // fails instead of giving an empty guide.
        data.channels = new ChannelJSONDecoder().decode(p_input.getJSONObject("data").getJSONArray("channels"));
        return data;
    }
}
