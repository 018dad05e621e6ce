/*
 * Turns a service response into true when its success flag is set, and otherwise throws a
 * ServiceException carrying the decoded errors. One ServiceErrorJSONDecoder, built in the
 * constructor, is reused for every call.
 */
package com.valdano.memberservices.services.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.services.responses.ServiceException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Decodes a bare success response to true, or throws the server's errors.
 */
public class SuccessJSONDecoder extends AbstractJSONDecoder<Boolean>
{
	//--------------------------------------
	//  Protected Properties
	//--------------------------------------

	protected ServiceErrorJSONDecoder m_errorDecoder;

	//--------------------------------------
	//  Constructor
	//--------------------------------------

	public SuccessJSONDecoder()
	{
		this.m_errorDecoder = new ServiceErrorJSONDecoder();
	}

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	@SuppressWarnings("unchecked")
	@Override
	public Boolean decode(JSONObject p_input) throws Throwable
	{
		// A missing or non-boolean success counts as false. The response then needs an errors
		// array, or getJSONArray throws a JSONException instead of a ServiceException.
		if (!p_input.optBoolean("success", false))
		{
			throw new ServiceException((ArrayList<ServiceError>) this.m_errorDecoder.decode(p_input.getJSONArray("errors")));
		}

		return true;
	}
}
