/*
 * Holds the site, user and token that GetContentService.load puts into its query string.
 */
package com.valdano.storage.params;

public class GetContentParams
{
    public String siteID;
    public String token;
    public String userID;

    public GetContentParams()
    {

    }

    /**
     * The constructor takes site, user and token in that order.
     */
    public GetContentParams(String p_siteID, String p_userID, String p_token)
    {
        this.siteID = p_siteID;
        this.token = p_token;
        this.userID = p_userID;
    }
}
