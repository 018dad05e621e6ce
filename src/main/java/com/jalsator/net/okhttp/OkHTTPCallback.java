/*
 * Receives OkHttp results on OkHttp's thread and hands them to an AsyncDataHandler on the thread
 * that built this callback. Failures and raw body strings are posted through an Android Handler.
 * When a decoder is set, the body goes instead to a new thread running StringDecoderRunnable,
 * which is given the same Handler.
 */
package com.jalsator.net.okhttp;

import android.os.Handler;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.AsyncDataHandlerRunnable;
import com.jalsator.net.IStringDecoder;
import com.jalsator.net.StringDecoderRunnable;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkHTTPCallback implements Callback
{
	protected Handler m_threadHandler;
	
	public IStringDecoder decoder;
	public AsyncDataHandler handler;
	
	public OkHTTPCallback( AsyncDataHandler p_dataHandler )
	{
		this( p_dataHandler, null );
	}
	
	public OkHTTPCallback(AsyncDataHandler p_dataHandler, IStringDecoder p_decoder)
	{
		handler = p_dataHandler;
		decoder = p_decoder;
		// new Handler() binds to the Looper of the constructing thread, so this object must be
		// created on a thread that has one, such as the main thread.
		m_threadHandler = new Handler();
	}
	
	@Override
	public void onFailure( Request request, IOException e)
	{
		m_threadHandler.post( new AsyncDataHandlerRunnable( handler, e ) );
	}

	@Override
	public void onResponse( Response p_response ) throws IOException
	{
		try
		{
			// string() reads the whole body into memory; any failure here, or in starting the
			// decode thread, is posted to the handler as an error.
			String response = p_response.body().string();
			
			if( decoder != null )
			{
				new Thread( new StringDecoderRunnable( m_threadHandler, decoder, handler, response ) ).start();
			}
			else if( handler != null )
			{
				m_threadHandler.post( new AsyncDataHandlerRunnable( handler, response ) );
			}
		}
		catch( Throwable e )
		{
			if( handler != null )
			{
				m_threadHandler.post( new AsyncDataHandlerRunnable( handler, e ) );
			}
		}
	}
}
