/*
 * A callback invoked once something completes; it carries no result.
 */
package com.jalsator.delegates;

public interface CompletedHandler
{
	void onCompleted();
}
