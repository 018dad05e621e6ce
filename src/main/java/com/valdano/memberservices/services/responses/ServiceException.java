/*
 * Exception for a failed service answer that keeps the whole list of errors, with the first
 * error's message as its own.
 */
package com.valdano.memberservices.services.responses;

import java.util.ArrayList;

/**
 * A service answered with success false. The message is the first error's message.
 */
public class ServiceException extends Exception
{
	//---Public methods------------------------------------------------------------------------------------------------
	public ArrayList<ServiceError> getErrors()
	{
		// Returns the held list itself, so changes made by a caller show in this exception.
		return m_errors;
	}
	
	//---Protected properties------------------------------------------------------------------------------------------
	protected ArrayList<ServiceError> m_errors;
	
	//==================================================================================================================
	//XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
	//==================================================================================================================
	//---Constructor---------------------------------------------------------------------------------------------------
	public ServiceException(ArrayList<ServiceError> p_errors)
	{
		// An empty list gives a null message. A null list throws a NullPointerException here,
		// before the exception exists.
		super(p_errors.isEmpty() ? null : p_errors.get(0).message);
		m_errors = p_errors;
	}
}
