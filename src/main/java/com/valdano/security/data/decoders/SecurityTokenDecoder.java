/*
 * Reads the auth object of a JSON response into a Token, and throws with the server's message when
 * that object reports an error.
 */
package com.valdano.security.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.security.data.Token;

import java.util.Date;

import org.json.JSONObject;

public class SecurityTokenDecoder extends AbstractJSONDecoder<Token>
{
    @Override
    public Token decode(JSONObject p_input) throws RuntimeException
    {
        try
        {
            // A missing auth object throws here and leaves through the catch below as a
            // RuntimeException.
            JSONObject o = p_input.getJSONObject("auth");
            Token data = new Token();

            if (o.has("error"))
            {
                throw new RuntimeException(o.getString("message"));
            }

            // A missing token_ts defaults to now and a missing token_ttl to 0, so such a token
            // counts as expired as soon as the clock moves on.
            long timestamp = o.optLong("token_ts", new Date().getTime());
            long lifespan = o.optLong("token_ttl", 0);

            data.value = o.optString("ngtv_token", null);
            data.ID = o.optString("id", null);
            data.issueDate = timestamp;
            data.lifeSpan = lifespan;

            return data;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
