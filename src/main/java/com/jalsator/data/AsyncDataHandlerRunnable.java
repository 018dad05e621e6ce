/*
 * Delivers one stored result to an AsyncDataHandler on whichever thread runs it.
 */
package com.jalsator.data;

public class AsyncDataHandlerRunnable implements Runnable
{
	protected AsyncDataHandler m_handler;
	protected Object m_data;

	public AsyncDataHandlerRunnable(AsyncDataHandler p_handler, Object p_data)
	{
		m_handler = p_handler;
		m_data = p_data;
	}

	@Override
	public void run()
	{
		if (m_handler == null) return;

		// A Throwable is reported as a failure; any other value, null included, is reported as a
		// success.
		if (m_data instanceof Throwable)
		{
			m_handler.dispatchErrorAndFinished((Throwable) m_data);
		}
		else
		{
			m_handler.dispatchSuccessAndFinished(m_data);
		}
	}
}
