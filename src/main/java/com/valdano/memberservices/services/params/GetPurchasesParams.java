/*
 * Holds the app ID and member Authentication for a purchase-list request.
 */
package com.valdano.memberservices.services.params;

import com.valdano.memberservices.data.Authentication;

public class GetPurchasesParams
{
    public GetPurchasesParams() { }
    public GetPurchasesParams(String p_appID, Authentication p_auth) { this.appID = p_appID; this.auth = p_auth; }

	public String appID;
	public Authentication auth;
}
