/*
 * Reads a member-services response that should carry a UUID string. On success it returns the
 * "uuid" field, or null when that field is absent. On failure it throws a ServiceException built
 * from the "errors" array.
 */
package com.valdano.memberservices.services.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.services.responses.ServiceException;

import java.util.ArrayList;

import org.json.JSONObject;

public class UUIDResponseJSONDecoder extends AbstractJSONDecoder<String>
{
	//--------------------------------------
	//  Protected Properties
	//--------------------------------------

	protected ServiceErrorJSONDecoder m_errorDecoder;

	//--------------------------------------
	//  Constructor
	//--------------------------------------

	public UUIDResponseJSONDecoder()
	{
		this.m_errorDecoder = new ServiceErrorJSONDecoder();
	}

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	@Override
	public String decode(JSONObject p_input) throws Throwable
	{
		try
		{
			// Unlike the other decoders, getBoolean throws a JSONException when "success" is
			// missing or not a boolean.
			if (p_input.getBoolean("success"))
			{
				return (p_input.has("uuid")) ? p_input.optString("uuid") : null;
			}

			throw new ServiceException((ArrayList<ServiceError>) this.m_errorDecoder.decode(p_input.getJSONArray("errors")));
		}
		catch (Throwable p_error)
		{
			throw p_error;
		}
	}
}
