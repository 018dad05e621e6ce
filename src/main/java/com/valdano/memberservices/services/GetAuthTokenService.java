/*
 * Posts a form-encoded request with the app ID, auth ID and token, plus optional resource and
 * title IDs, to a configurable URL. The call is enqueued on the shared OkHttpClient, and the
 * response goes to the caller's handler through OkHTTPCallback with an AuthTokenResponseDecoder.
 * Any error raised while the request is being built or enqueued goes to the handler instead of
 * propagating.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdano.memberservices.services.decoders.AuthTokenResponseDecoder;
import com.valdano.memberservices.services.params.GetAuthTokenParams;

public class GetAuthTokenService 
{
	protected OkHttpClient 	m_client;
	/**
	 * Public and mutable: send reads it on every call, so a reassignment affects only requests
	 * sent afterwards.
	 */
	public String url;
	
	public GetAuthTokenService(OkHttpClient p_client) 
	{
		m_client = p_client;
		url = "https://login-stage.service.example/services/site/msapi/xmlsig.get";
	}
	
	public GetAuthTokenService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(GetAuthTokenParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			FormEncodingBuilder builder = new FormEncodingBuilder()
			.add("appid", p_params.appID)
			.add("authid", p_params.auth.ID)
			.add("tid", p_params.auth.token);
			
			// Optional fields are left out of the form when null rather than posted empty.
			if(p_params.resourceID != null)
				builder.add("resourceId", p_params.resourceID);
			
			if(p_params.titleID != null)
				builder.add("titleid", p_params.titleID);
			
			Request request = new Request.Builder()
		      .url(this.url)
		      .post(builder.build())
		      .build();
		
			// enqueue returns at once, so send never blocks, and the handler hears about the
			// result later from the callback.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new AuthTokenResponseDecoder()));
		}
		catch(Throwable p_error)
		{
			// A null params or auth object fails here with a NullPointerException; with a null
			// handler that error is discarded.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
