/*
 * Builds a Broadcast from one schedule entry's JSON. It takes the title and a tune-in label whose
 * spaces become line breaks.
 */
package com.cybero.broadcasts.data.decoders;

import com.cybero.broadcasts.data.Broadcast;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class BroadcastJSONDecoder extends AbstractJSONDecoder<Broadcast> {
    @Override
    public Broadcast decode(JSONObject p_input) throws Throwable {

        Broadcast data = new Broadcast();

        data.title = p_input.optString("title", "");

        // A non-empty relativeStarttime is preferred and label is the fallback, so "9 PM" becomes
        // "9" and "PM" on separate lines.
        if(p_input.optString("relativeStarttime", "").length() > 0) {
            data.tuneIn = p_input.optString("relativeStarttime").replace(" ", "\n");
        } else {
            data.tuneIn = p_input.optString("label").replace(" ", "\n");
        }

        return data;
    }
}
