/*
 * Subscribes to a named newsletter by posting the app ID, token, auth ID, auth password and
 * newsletter name, plus an optional email, to a configurable URL. The call is enqueued and the
 * response goes to the handler through OkHTTPCallback with a SuccessJSONDecoder. The form matches
 * NewsletterUnsubscribeService exactly; only the endpoint differs.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdano.memberservices.services.decoders.SuccessJSONDecoder;
import com.valdano.memberservices.services.params.NewsletterParams;

public class NewsletterSubscribeService
{
	protected OkHttpClient 	m_client;
	/**
	 * Read on each send, so a new value affects later requests only.
	 */
	public String url;
	
	public NewsletterSubscribeService(OkHttpClient p_client)
	{
		m_client = p_client;
		url = "https://login-ott.service.example/services/site/msapi/newsletter.subscribe";
	}
	
	public NewsletterSubscribeService(OkHttpClient p_client, String p_URL)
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
			// Credentials come from flat fields on NewsletterParams rather than from an auth
			// object as in the other services.
			builder
			.add("appid", p_params.appID)
			.add("tid", p_params.token)
			.add("authid", p_params.authID)
			.add("authpass", p_params.authPass)
			.add("name", p_params.newsletterName);
						
			// Email is sent only when non-null; otherwise the field is absent from the form.
			if(p_params.email != null)
				builder.add("email", p_params.email);

			request = new Request.Builder()
		      .url(this.url)
		      .post(builder.build())
		      .build();
			
			// Returns at once; success or failure reaches the handler later.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new SuccessJSONDecoder()));
		}
		catch(Throwable p_error)
		{
			// Errors while building or enqueueing go to the handler, or are dropped when it is
			// null.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
