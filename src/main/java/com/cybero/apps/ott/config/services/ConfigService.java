/*
 * Fetches the configuration over HTTP. send builds a GET request for url and enqueues it on the
 * supplied client, then an OkHTTPCallback decodes the response with a new ConfigJSONDecoder and
 * reports to the handler.
 */
package com.cybero.apps.ott.config.services;

import com.cybero.apps.ott.config.data.decoders.ConfigJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class ConfigService
{
	OkHttpClient m_client;

	/**
	 * With the one-argument constructor, this must be set before send, because Request.Builder
	 * rejects a null URL.
	 */
	public String url;


	public ConfigService(OkHttpClient p_client)
	{
		m_client = p_client;
	}

	public ConfigService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}


	public void send(AsyncDataHandler p_handler)
	{
		// Build the request.
		Request request = new Request.Builder().url(url).build();

		// Build the call.
		Call call = m_client.newCall(request);

		// Enqueue the call.
		call.enqueue(new OkHTTPCallback(p_handler, new ConfigJSONDecoder()));
	}
}
