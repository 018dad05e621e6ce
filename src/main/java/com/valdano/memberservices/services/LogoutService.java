/*
 * Logs a user out by posting the app ID, auth ID and token as a form to a configurable URL. The
 * request is enqueued asynchronously, and the response goes to the handler through OkHTTPCallback
 * with a SuccessJSONDecoder. Any error while building or enqueueing is passed to the handler.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.valdano.memberservices.services.decoders.SuccessJSONDecoder;
import com.valdano.memberservices.services.params.LogoutParams;

public class LogoutService 
{
	protected OkHttpClient 	m_client;
	/**
	 * Read on every send, so a change applies only to later requests.
	 */
	public String url;
	
	public LogoutService(OkHttpClient p_client) 
	{
		m_client = p_client;
		url = "https://login-ott.service.example/services/site/msapi/logout";
	}
	
	public LogoutService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(LogoutParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			// auth is dereferenced directly, so a null auth throws here before any request exists.
			RequestBody params = new FormEncodingBuilder()
			.add("appid", p_params.appID)
			.add("authid", p_params.auth.ID)
			.add("tid", p_params.auth.token)
			.build();
			
			Request request = new Request.Builder()
		      .url(this.url)
		      .post(params)
		      .build();
		
			// Non-blocking; the handler is called back once the response is decoded.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new SuccessJSONDecoder()));
		}
		catch(Throwable p_error)
		{
			// Without a handler the caught error is discarded.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
