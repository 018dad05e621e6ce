/*
 * A single-method callback whose parameters arrive as an untyped Object, so implementations must
 * cast.
 */
package com.jalsator.routing;

public interface IRouteHandler
{
	void run(Object params);
}
