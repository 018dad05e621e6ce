/*
 * Turns an XML authToken document into a Token of the kind given at construction, keeping the
 * whole XML string as the token value. SAX listeners on the root's issueTime and ttl children fill
 * the issue time and lifetime while Xml.parse walks the input, so they must be attached before
 * parsing starts.
 */
package com.valdano.security.data.decoders;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.valdano.security.constants.TokenType;
import com.valdano.security.data.Token;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuthTokenDecoder
{
    protected TokenType m_type;

    public AuthTokenDecoder(TokenType p_type)
    {
        m_type = p_type;
    }

    public Token decode(String p_input) throws RuntimeException
    {
        try
        {
            RootElement root = new RootElement("authToken");
            final Token data = new Token();

            data.type = m_type;
            data.value = p_input;

            root.getChild("issueTime").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    try
                    {
                        // The pattern expects a numeric zone offset such as +0000; any parse
                        // failure falls back to the current time instead of failing the decode.
                        data.issueDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(body.trim()).getTime();
                    }
                    catch (Exception e1)
                    {
                        data.issueDate = new Date().getTime();
                    }
                }
            });

            root.getChild("ttl").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // A non-numeric ttl throws here, and the outer catch rethrows it as a
                    // RuntimeException with the same message.
                    data.lifeSpan = Long.parseLong(body.trim());
                }
            });

            data.value = p_input;

            Xml.parse(p_input, root.getContentHandler());

            return data;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
