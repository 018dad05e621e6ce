/*
 * Checked exception for subscription failures. It pairs a message with a Code naming the kind of
 * failure and an Actionable supplied by the thrower.
 */
package com.valdano.memberservices.exceptions;

import com.jalsator.delegates.Actionable;

public class SubscriptionException extends Exception
{
	//---Public types--------------------------------------------------------------------------------------------------
	public static enum Code
	{
		CREDENTIALS_INVALID,
		PURCHASE_FAILED,
		PURCHASE_EXPIRED,
		PURCHASE_MANAGER_UNINITIALIZED,
		PURCHASE_REGISTRATION_FAILED,
		PURCHASE_STATE_REQUEST_FAILED,
		PURCHASE_STATE_REQUEST_UNAUTHENTICATED,
		PURCHASE_TRANSACTION_DEFINITION_FAILED,
		PURCHASE_UNSUPPORTED;
	}
	
	//---Public properties---------------------------------------------------------------------------------------------
	public final Code code;
	/**
	 * Stored exactly as given, with no null check; this class never invokes it.
	 */
	public final Actionable action;
	
	//==================================================================================================================
	//XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
	//==================================================================================================================
	//---Constructor---------------------------------------------------------------------------------------------------
	public SubscriptionException(Code p_code, String p_message, Actionable p_action)
	{
		// The message goes to Exception, so getMessage returns it; code and action are kept as
		// final fields.
		super(p_message);
		
		action = p_action;
		code = p_code;
	}
}
