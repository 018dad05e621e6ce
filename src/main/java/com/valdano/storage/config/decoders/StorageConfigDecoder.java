/*
 * Maps the top-level getURL, setURL, siteID and tokenURL keys of a JSON object onto a new
 * StorageConfig.
 */
package com.valdano.storage.config.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.storage.config.StorageConfig;

import org.json.JSONObject;

public class StorageConfigDecoder extends AbstractJSONDecoder<StorageConfig>
{
    @Override
    public StorageConfig decode(JSONObject p_input) throws RuntimeException
    {
        try
        {
            StorageConfig data = new StorageConfig();

            // optString without a fallback turns a missing key into an empty string rather than
            // null.
            data.getURL = p_input.optString("getURL");
            data.setURL = p_input.optString("setURL");
            data.siteID = p_input.optString("siteID");
            data.tokenURL = p_input.optString("tokenURL");

            return data;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
