/*
 * Stand-in for Google Play services' pending call result (com.google.android.gms.common.api.PendingResult):
 * the result is delivered to the callback on the main looper.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R>
{
	protected R m_result;

	public PendingResult(R p_result)
	{
		m_result = p_result;
	}

	public void setResultCallback(final ResultCallback<? super R> p_callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				p_callback.onResult(m_result);
			}
		});
	}
}
