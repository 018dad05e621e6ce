/*
 * Holds the app ID, the member Authentication, and the optional title and resource IDs for an
 * auth-token request.
 */
package com.valdano.memberservices.services.params;

import com.valdano.memberservices.data.Authentication;

public class GetAuthTokenParams
{
    public GetAuthTokenParams() { }
    /**
     * Title and resource IDs stay null.
     */
    public GetAuthTokenParams(String p_appID, Authentication p_auth) { this(p_appID, p_auth, null, null); }
    /**
     * Note the argument order: the title ID comes before the resource ID.
     */
    public GetAuthTokenParams(String p_appID, Authentication p_auth, String p_titleID, String p_resourceID) { this.appID = p_appID; this.auth = p_auth; this.resourceID = p_resourceID; this.titleID = p_titleID; }

	public String appID;
	public Authentication auth;
    public String resourceID;
    public String titleID;
}
