package com.jalsator.net;

import android.os.Handler;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.AsyncDataHandlerRunnable;

/**
 * Decodes a response on the thread it runs on and posts the result, or the error the decoder
 * threw, to the given handler's thread.
 */
public class StringDecoderRunnable implements Runnable
{
	protected Handler m_threadHandler;
	protected IStringDecoder m_decoder;
	protected AsyncDataHandler m_handler;
	protected String m_response;

	public StringDecoderRunnable(Handler p_threadHandler, IStringDecoder p_decoder, AsyncDataHandler p_handler, String p_response)
	{
		m_threadHandler = p_threadHandler;
		m_decoder = p_decoder;
		m_handler = p_handler;
		m_response = p_response;
	}

	@Override
	public void run()
	{
		Object result;

		try
		{
			result = m_decoder.decode(m_response);
		}
		catch (Throwable e)
		{
			result = e;
		}

		m_threadHandler.post(new AsyncDataHandlerRunnable(m_handler, result));
	}
}
