/*
 * Callback run when an operation is canceled; it takes no arguments.
 */
package com.jalsator.delegates;

public interface CanceledListener 
{
	public void onCanceled();
}
