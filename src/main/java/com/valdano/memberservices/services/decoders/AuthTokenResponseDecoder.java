/*
 * Turns a member-services JSON response into a Token. When the response reports success and
 * carries an "authtoken" field, that string is passed to AuthTokenDecoder set up for
 * MEMBER_SERVICES tokens. Otherwise the "errors" array is decoded by ServiceErrorJSONDecoder and
 * thrown inside a ServiceException.
 */
package com.valdano.memberservices.services.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.services.responses.ServiceException;
import com.valdano.security.constants.TokenType;
import com.valdano.security.data.Token;
import com.valdano.security.data.decoders.AuthTokenDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

public class AuthTokenResponseDecoder extends AbstractJSONDecoder<Token>
{
    //--------------------------------------
    //  Protected Properties
    //--------------------------------------

    protected ServiceErrorJSONDecoder m_errorDecoder;

    //--------------------------------------
    //  Constructor
    //--------------------------------------

    public AuthTokenResponseDecoder()
    {
        this.m_errorDecoder = new ServiceErrorJSONDecoder();
    }

    //--------------------------------------
    //  Public Methods
    //--------------------------------------

    @Override
    public Token decode(JSONObject p_input) throws Throwable
    {
        try
        {
            // A missing "success" field counts as false, so the response is treated as a failure;
            // if "errors" is also absent, getJSONArray throws a JSONException instead of a
            // ServiceException.
            if (!p_input.optBoolean("success", false) || !p_input.has("authtoken"))
                throw new ServiceException((ArrayList<ServiceError>) m_errorDecoder.decode(p_input.getJSONArray("errors")));

            return new AuthTokenDecoder(TokenType.MEMBER_SERVICES).decode(p_input.optString("authtoken"));
        }
        catch (Throwable p_error)
        {
            throw p_error;
        }
    }
}
