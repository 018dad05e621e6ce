package com.cybero.time.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Reads {"start": {"hour": 0, "minute": 0}, "end": {"hour": 10, "minute": 0}} into a UTC block.
 * A missing block or end point throws.
 */
public class TimeBlockJSONDecoder extends AbstractJSONDecoder<TimeBlock> {
    @Override
    public TimeBlock decode(JSONObject p_input) throws Throwable {
        return new TimeBlock(decodeTime(p_input.getJSONObject("start")), decodeTime(p_input.getJSONObject("end")), TimeZone.getTimeZone("UTC"));
    }

    protected Time decodeTime(JSONObject p_input) {
        return new Time(p_input.optInt("hour"), p_input.optInt("minute"));
    }
}
