/*
 * Unchecked exception holding only a message; throwing it needs no throws clause.
 */
package com.jalsator.routing;

public class RouteMissingException extends RuntimeException
{
	public RouteMissingException(String message)
	{
		super(message);
	}
}
