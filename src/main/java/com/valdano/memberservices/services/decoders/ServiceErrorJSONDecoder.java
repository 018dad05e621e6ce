package com.valdano.memberservices.services.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.memberservices.services.responses.ServiceError;

import org.json.JSONObject;

/**
 * Decodes one error object. Missing keys give empty strings, never null, since callers compare the
 * fields without checks.
 */
public class ServiceErrorJSONDecoder extends AbstractJSONDecoder<ServiceError>
{
	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	@Override
	public ServiceError decode(JSONObject p_input) throws Throwable
	{
		ServiceError data = new ServiceError();

		data.error = p_input.optString("error");
		data.field = p_input.optString("field");
		data.message = p_input.optString("message");

		return data;
	}
}
