/*
 * Holds the app ID for a UUID request.
 */
package com.valdano.memberservices.services.params;

public class GetUUIDParams
{
    public GetUUIDParams() { }
    public GetUUIDParams(String p_appID) { this.appID = p_appID; }

	public String appID;
}
