/*
 * Bundles an access token, its kind and an optional session id for a security-token request.
 */
package com.valdano.security.params;

import com.valdano.security.constants.TokenType;

public class GetSecurityTokenParams
{
    public String sessionID;
    public String token;
    public TokenType tokenType;

    /**
     * Without a session id, sessionID stays null; the access token argument is stored in token.
     */
    public GetSecurityTokenParams(String p_accessToken, TokenType p_tokenType)
    {
        this(p_accessToken, p_tokenType, null);
    }

    public GetSecurityTokenParams(String p_accessToken, TokenType p_tokenType, String p_sessionID)
    {
        this.sessionID = p_sessionID;
        this.token = p_accessToken;
        this.tokenType = p_tokenType;
    }
}
