/*
 * Links a purchase to an account by posting the app ID, auth ID and token, a receipt, a signature
 * and a fixed device type to a configurable URL. The call is enqueued asynchronously, and the
 * response goes to the handler through OkHTTPCallback with a SuccessJSONDecoder. Errors raised
 * before or during enqueueing go to the handler.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.valdano.memberservices.services.decoders.SuccessJSONDecoder;
import com.valdano.memberservices.services.params.RegisterPurchaseParams;

public class RegisterPurchaseService 
{
	protected OkHttpClient 	m_client;
	/**
	 * Read on each send, so a change applies only to later requests.
	 */
	public String url;
	
	public RegisterPurchaseService(OkHttpClient p_client) 
	{
		m_client = p_client;
		url = "https://login-stage.service.example/services/site/msapi/inapp.link";
	}
	
	public RegisterPurchaseService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(RegisterPurchaseParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			// deviceType is always the literal "android", whatever is in the params; receipt and
			// signature are passed through unchanged.
			RequestBody params = new FormEncodingBuilder()

			.add("appid", p_params.appID)
			.add("authid", p_params.auth.ID)
			.add("deviceType", "android")
			.add("receipt", p_params.receipt)
			.add("signature",p_params.signature )
			.add("tid", p_params.auth.token)
			.build();

			Request request = new Request.Builder()
		      .url(this.url)
		      .post(params)
		      .build();
			
			// Returns at once; the decoded outcome reaches the handler later.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new SuccessJSONDecoder()));
			
		}
		catch(Throwable p_error)
		{
			// With a null handler the caught error is discarded.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
