/*
 * Holds the fields for a newsletter request: app ID, token, auth ID and pass, email, and
 * newsletter name. They can be copied from a User or given one by one.
 */
package com.valdano.memberservices.services.params;

import com.valdano.memberservices.data.User;

public class NewsletterParams
{
    public NewsletterParams() { }
    /**
     * Reads p_user.auth, so p_user and its auth must both be non-null or a NullPointerException is
     * thrown. The values are copied once, so later changes to the User are not reflected here.
     */
    public NewsletterParams(String p_appID, String p_newsletterName, User p_user) { this.appID = p_appID; this.authID = p_user.auth.ID; this.authPass = p_user.auth.pass; this.email = p_user.email; this.newsletterName = p_newsletterName; this.token = p_user.auth.token; }
    /**
     * Argument order differs from field order; the token comes second, before the auth ID and
     * pass.
     */
    public NewsletterParams(String p_appID, String p_token, String p_authID, String p_authPass, String p_newsletterName, String p_email) {this.appID = p_appID; this.token = p_token; this.authID = p_authID; this.authPass = p_authPass; this.newsletterName = p_newsletterName; this.email = p_email; }

    //--------------------------------------
    //  Public Properties
    //--------------------------------------

    public String appID;
    public String authID;
    public String authPass;
    public String email;
    public String newsletterName;
    public String token;
}
