/*
 * Requests a password email by posting the app ID, a fixed type of EMAIL and the user as principal
 * to a configurable URL. The call is enqueued asynchronously, and the response goes to the handler
 * through OkHTTPCallback with a SuccessJSONDecoder. No auth token is sent, and any error while
 * building or enqueueing is reported to the handler.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.valdano.memberservices.services.decoders.SuccessJSONDecoder;
import com.valdano.memberservices.services.params.SendPasswordParams;

public class SendPasswordService 
{
	protected OkHttpClient 	m_client;
	/**
	 * Read on each send, so a new value applies only to later requests.
	 */
	public String url;
	
	public SendPasswordService(OkHttpClient p_client) 
	{
		m_client = p_client;
		url = "https://login-stage.service.example/services/site/msapi/password.request";
	}
	
	public SendPasswordService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(SendPasswordParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			// type is always the literal EMAIL; the user value goes out under the name principal.
			RequestBody params = new FormEncodingBuilder()
			.add("appid", p_params.appID)
			.add("type", "EMAIL")
			.add("principal", p_params.user)
			.build();

			Request request = new Request.Builder()
		      .url(this.url)
		      .post(params)
		      .build();
			
			// Non-blocking; the handler is notified later.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new SuccessJSONDecoder()));
			
		}
		catch(Throwable p_error)
		{
			// Without a handler the caught error is dropped.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
