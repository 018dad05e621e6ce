/*
 * Holds the app ID, member Authentication, and store receipt with its signature for a
 * purchase-registration request.
 */
package com.valdano.memberservices.services.params;

import com.valdano.memberservices.data.Authentication;

public class RegisterPurchaseParams
{
    public RegisterPurchaseParams() { }
    public RegisterPurchaseParams(String p_appID, Authentication p_auth, String p_receipt, String p_signature) { this.appID = p_appID; this.auth = p_auth; this.receipt = p_receipt; this.signature = p_signature; }

    public String appID;
    public Authentication auth;
    public String receipt;
    public String signature;
}
