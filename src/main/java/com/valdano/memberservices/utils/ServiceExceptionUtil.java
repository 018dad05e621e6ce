/*
 * Checks whether a thrown object is a ServiceException that holds at least one ServiceError with a
 * given message or error type. The Object overloads walk the exception's errors and defer to the
 * ServiceError overloads.
 */
package com.valdano.memberservices.utils;

import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.services.responses.ServiceException;

public class ServiceExceptionUtil
{
	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	static public boolean hasMessage(String p_message, Object p_error)
	{
		// Any other kind of object, including null, gives false.
		if (p_error instanceof ServiceException)
		{
			for (ServiceError e: ((ServiceException)p_error).getErrors()) if (hasMessage(p_message, e)) return true;
		}

		return false;
	}

	static public boolean hasMessage(String p_message, ServiceError p_error)
	{
		// Matching ignores case, and an error with a null message never matches.
		return (p_error.message != null && p_error.message.equalsIgnoreCase(p_message));
	}

	static public boolean isOfType(String p_type, Object p_error)
	{
		if (p_error instanceof ServiceException)
		{
			for (ServiceError e: ((ServiceException)p_error).getErrors()) if (isOfType(p_type, e)) return true;
		}

		return false;
	}

	static public boolean isOfType(String p_type, ServiceError p_error)
	{
		// Compares the error field, with the same rules as the message check.
		return (p_error.error != null && p_error.error.equalsIgnoreCase(p_type));
	}
}
