/*
 * Unsubscribes from a named newsletter with the same form as NewsletterSubscribeService: app ID,
 * token, auth ID, auth password, name and an optional email. It posts to its own configurable URL
 * and enqueues the call. The response is decoded by a SuccessJSONDecoder and delivered to the
 * handler through OkHTTPCallback.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdano.memberservices.services.decoders.SuccessJSONDecoder;
import com.valdano.memberservices.services.params.NewsletterParams;

public class NewsletterUnsubscribeService
{
	protected OkHttpClient 	m_client;
	/**
	 * Read on every send, so reassigning it changes the target of later requests.
	 */
	public String url;
	
	public NewsletterUnsubscribeService(OkHttpClient p_client)
	{
		m_client = p_client;
		url = "https://login-ott.service.example/services/site/msapi/newsletter.unsubscribe";
	}
	
	public NewsletterUnsubscribeService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(NewsletterParams p_params, AsyncDataHandler p_handler)
	{
		Request request;
		
		try
		{
			FormEncodingBuilder builder = new FormEncodingBuilder();
			
			// Takes the same NewsletterParams type as the subscribe call, so one params object can
			// feed either service.
			builder
			.add("appid", p_params.appID)
			.add("tid", p_params.token)
			.add("authid", p_params.authID)
			.add("authpass", p_params.authPass)
			.add("name", p_params.newsletterName);
						
			// A null email leaves the field out of the form rather than posting an empty value.
			if(p_params.email != null)
				builder.add("email", p_params.email);
			
			request = new Request.Builder()
		      .url(this.url)
		      .post(builder.build())
		      .build();
			
			// Non-blocking; the handler hears of the result once the callback has decoded it.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new SuccessJSONDecoder()));
		}
		catch(Throwable p_error)
		{
			// Caught errors reach the handler only when one was supplied.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
