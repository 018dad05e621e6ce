/*
 * Logs a user in by posting the app ID, login ID and password, optionally with terms acceptance,
 * to a configurable URL. The enqueued response is decoded by a UserJSONDecoder built with the same
 * password and handed to the handler through OkHTTPCallback. RegisterUserService builds the same
 * decoder with true instead of false.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdano.memberservices.data.decoders.UserJSONDecoder;
import com.valdano.memberservices.services.params.LoginParams;

public class LoginService
{
	protected OkHttpClient 	m_client;
	/**
	 * Read on each send, so reassigning it redirects later logins.
	 */
	public String url;
	
	public LoginService(OkHttpClient p_client)
	{
		m_client = p_client;
		url = "https://login-ott.service.example/services/site/msapi/login";
	}
	
	public LoginService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(LoginParams p_params, AsyncDataHandler p_handler)
	{
		FormEncodingBuilder paramsBuilder;
		Request request;
		
		try
		{
			paramsBuilder = new FormEncodingBuilder();
			
			paramsBuilder
				.add("appid", p_params.appID)
				.add("loginId", p_params.user)
				.add("password", p_params.pass);
			
			// With the flag set, acceptedLegalDocuments=TOS is added; otherwise the field is left
			// out entirely.
			if(p_params.newTermsAccepted)
				paramsBuilder.add("acceptedLegalDocuments", "TOS");
			
			request = new Request.Builder()
		      .url(url)
		      .post(paramsBuilder.build())
		      .build();
			
			// The decoder receives the password that was posted, together with false where the
			// registration call passes true.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new UserJSONDecoder(false, p_params.pass)));
		}
		catch(Throwable p_error)
		{
			// Errors from building or enqueueing go to the handler; without one they are dropped.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
	
}
