/*
 * Unchecked exception carrying just a message string; no cause or extra fields.
 */
package com.jalsator.routing;

public class FragmentCreationException extends RuntimeException
{
	public FragmentCreationException(String message)
	{
		super(message);
	}
}
