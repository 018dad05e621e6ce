/*
 * Holds the app ID, credentials and terms-acceptance flag for a login request.
 */
package com.valdano.memberservices.services.params;

public class LoginParams
{
    public LoginParams() { }
    public LoginParams(String p_appID, String p_user, String p_pass, boolean p_newTermsAccepted) { this.appID = p_appID; this.user = p_user; this.pass = p_pass; this.newTermsAccepted = p_newTermsAccepted; }

	public String appID;
	public String user;
	public String pass;
    /**
     * False unless set, including with the no-argument constructor.
     */
    public boolean newTermsAccepted;
}
