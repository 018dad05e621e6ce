/*
 * Fetches purchase data by posting the app ID, auth ID and token as a form to a configurable URL.
 * The request is enqueued asynchronously, and the response goes to the handler through
 * OkHTTPCallback, decoded by a PurchaseJSONDecoder. Failures while building or enqueueing are
 * passed to the handler.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.valdano.memberservices.services.decoders.PurchaseJSONDecoder;
import com.valdano.memberservices.services.params.GetPurchasesParams;

public class GetPurchasesService 
{
	protected OkHttpClient m_client;
	/**
	 * Read on each send, so changing it redirects later requests only.
	 */
	public String url;
	
	public GetPurchasesService(OkHttpClient p_client) 
	{
		m_client = p_client;
		url = "https://login-stage.service.example/services/site//msapi/inapp.get";
	}
	
	public GetPurchasesService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(GetPurchasesParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			// All three fields are required: auth is dereferenced directly, so a null auth throws
			// before anything is sent.
			RequestBody params = new FormEncodingBuilder()
			.add("appid", p_params.appID)
			.add("authid", p_params.auth.ID)
			.add("tid", p_params.auth.token)
			.build();
			
			Request request = new Request.Builder()
		      .url(this.url)
		      .post(params)
		      .build();
		
			// Non-blocking; the decoded result or a network error reaches the handler later
			// through the callback.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new PurchaseJSONDecoder()));
		}
		catch(Throwable p_error)
		{
			// Catches every Throwable from the steps above; without a handler the error is
			// dropped.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
