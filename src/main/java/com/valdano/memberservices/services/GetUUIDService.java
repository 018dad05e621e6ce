/*
 * Requests a UUID by posting only the app ID as a form, with no auth fields, to a configurable
 * URL. The call is enqueued asynchronously, and the response is decoded by a
 * UUIDResponseJSONDecoder and delivered to the handler through OkHTTPCallback. Build or enqueue
 * failures go to the handler.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.valdano.memberservices.services.decoders.UUIDResponseJSONDecoder;
import com.valdano.memberservices.services.params.GetUUIDParams;

public class GetUUIDService 
{
	protected OkHttpClient 	m_client;
	/**
	 * Read on each send, so a new value applies to later requests.
	 */
	public String url;
	
	public GetUUIDService(OkHttpClient p_client) 
	{
		m_client = p_client;
		url = "https://login-stage.service.example/services/site/msapi/mobile.uuid";
	}
	
	public GetUUIDService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(GetUUIDParams p_params, AsyncDataHandler p_handler)
	{
		RequestBody params;
		Request request;
		
		try
		{
			// Only appid is sent; a null params object throws here and is caught below.
			params = new FormEncodingBuilder()
			.add("appid", p_params.appID)
			.build();
			
			request = new Request.Builder()
		      .url(this.url)
		      .post(params)
		      .build();
		
			// Returns immediately; the handler receives the result later.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new UUIDResponseJSONDecoder()));
		}
		catch(Throwable p_error)
		{
			// The error goes to the handler only when there is one.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
