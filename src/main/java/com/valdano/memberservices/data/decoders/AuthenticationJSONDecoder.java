package com.valdano.memberservices.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.memberservices.data.Authentication;

import org.json.JSONObject;

/**
 * Reads the credentials from the top level of a login or register response: authid, authpass and
 * tid. Absent keys leave their fields null.
 */
public class AuthenticationJSONDecoder extends AbstractJSONDecoder<Authentication>
{
	//---AbstractJSONDecoder<Authentication> implementation-------------------------------------------------------------
	public Authentication decode(JSONObject p_input) throws Throwable
	{
		Authentication data = new Authentication();
		
		if(p_input.has("authid"))
			data.ID = p_input.getString("authid");
		
		if(p_input.has("authpass"))
			data.pass = p_input.getString("authpass");
		
		if(p_input.has("tid"))
			data.token = p_input.getString("tid");
		
		return data;
	}
}
