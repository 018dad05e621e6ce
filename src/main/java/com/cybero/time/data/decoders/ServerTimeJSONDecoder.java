package com.cybero.time.data.decoders;

import com.cybero.time.data.ServerTime;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

/**
 * Reads {"time": epoch seconds} into the server time in ms and its offset from the device clock,
 * positive when the server is ahead.
 */
public class ServerTimeJSONDecoder extends AbstractJSONDecoder<ServerTime> {
    @Override
    public ServerTime decode(JSONObject p_input) throws Throwable {
        ServerTime data = new ServerTime();
        data.time = p_input.getLong("time") * 1000;
        data.offset = data.time - System.currentTimeMillis();
        return data;
    }
}
