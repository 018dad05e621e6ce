/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.jalsator.routing;

public class ContextMissingException extends RuntimeException
{
	public ContextMissingException(String message)
	{
		super(message);
	}
}
