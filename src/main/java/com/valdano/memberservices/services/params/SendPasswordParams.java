/*
 * Holds the app ID and user for a password-send request.
 */
package com.valdano.memberservices.services.params;

public class SendPasswordParams
{
    public SendPasswordParams() { }
    public SendPasswordParams(String p_appID, String p_user) { this.appID = p_appID; this.user = p_user; }

	public String appID;
	public String user;
}
