/*
 * Holds the fields SetContentService.send puts into its query string; debug starts false and only
 * direct assignment turns it on.
 */
package com.valdano.storage.params;

public class SetContentParams
{
    public String contentID;
    public boolean debug;
    public String payload;
    public String siteID;
    public String token;
    public String userID;

    public SetContentParams()
    {

    }

    /**
     * Argument order is content, payload, site, user, token.
     */
    public SetContentParams(String p_contentID, String p_payload, String p_siteID, String p_userID, String p_token)
    {
        this.contentID = p_contentID;
        this.payload = p_payload;
        this.siteID = p_siteID;
        this.token = p_token;
        this.userID = p_userID;
    }
}
