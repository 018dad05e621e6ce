/*
 * Registers a new user by posting profile fields, credentials and a fixed terms acceptance to a
 * configurable URL, adding the date of birth only when it is given. The enqueued response is
 * decoded by a UserJSONDecoder built with true and the submitted password, then handed to the
 * handler through OkHTTPCallback, the same path LoginService uses with false. Build or enqueue
 * errors go to the handler.
 */
package com.valdano.memberservices.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdano.memberservices.data.decoders.UserJSONDecoder;
import com.valdano.memberservices.services.params.RegisterUserParams;

public class RegisterUserService
{
	protected OkHttpClient 	m_client;
	/**
	 * Read on every send, so reassigning it redirects later registrations.
	 */
	public String url;
	
	public RegisterUserService(OkHttpClient p_client)
	{
		m_client = p_client;
		url = "https://login-stage.service.example/services/site/msapi/register";
	}
	
	public RegisterUserService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}
	
	public void send(RegisterUserParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			FormEncodingBuilder builder = new FormEncodingBuilder();
			
			// Some inputs feed two fields each: appID becomes both marketingCode and appid,
			// emailAddress both emailAddress and emailAuthority, and username both displayName and
			// username. acceptedLegalDocuments is always TOS.
			builder
			.add("acceptedLegalDocuments", "TOS")
			.add("marketingCode", p_params.appID)
			.add("displayName", p_params.username)
			.add("emailAddress", p_params.emailAddress)
			.add("emailAuthority", p_params.emailAddress)
			.add("firstName", p_params.firstName)
			.add("lastName", p_params.lastName)
			.add("password", p_params.password)
			.add("username", p_params.username)
			.add("appid", p_params.appID);
			
			// A null date of birth omits the field rather than sending it empty.
			if(p_params.dateOfBirth != null)
				builder.add("dateOfBirth", p_params.dateOfBirth);
			
			Request request = new Request.Builder()
		      .url(this.url)
		      .post(builder.build())
		      .build();
			
			// The same password that was posted is given to the decoder.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new UserJSONDecoder(true, p_params.password)));
		}
		catch(Throwable p_error)
		{
			// Errors reach the handler only when it is non-null.
			if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
