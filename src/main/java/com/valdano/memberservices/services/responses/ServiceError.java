package com.valdano.memberservices.services.responses;

/**
 * One entry of a service response's "errors" array. Not a Throwable: ServiceException carries a
 * list of them.
 */
public class ServiceError
{
	//---Public properties---------------------------------------------------------------------------------------------
	public String error;
	public String field;
	public String message;
}
