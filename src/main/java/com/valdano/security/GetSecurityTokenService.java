/*
 * Requests a security token over HTTP with OkHttp. load builds a GET URL from the params, then
 * sends it asynchronously. The response is decoded by SecurityTokenDecoder and delivered to the
 * given AsyncDataHandler through OkHTTPCallback. The target URL defaults to a built-in endpoint
 * unless one is passed to the constructor.
 */
package com.valdano.security;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.jalsator.utils.URIEncodingUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdano.security.constants.TokenType;
import com.valdano.security.data.decoders.SecurityTokenDecoder;
import com.valdano.security.params.GetSecurityTokenParams;

public class GetSecurityTokenService
{
	//--------------------------------------
	//  Public Properties
	//--------------------------------------

	public String url;

	//--------------------------------------
	//  Protected Properties
	//--------------------------------------

	protected OkHttpClient m_client;

	//--------------------------------------
	//  Constructor
	//--------------------------------------

	public GetSecurityTokenService(OkHttpClient p_client)
	{
		this.m_client = p_client;
		this.url = "https://security.example/token/token_ngtv";
	}

	public GetSecurityTokenService(OkHttpClient p_client, String p_URL)
	{
		this.m_client = p_client;
		this.url = p_URL;
	}

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	public void load(GetSecurityTokenParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			// Copies the public url field, so a change to the field only affects later calls. For
			// a MEMBER_SERVICES token the result is base?fname=ngtv&accessToken=<encoded
			// token>&accessTokenType=xmlsig&format=json.
			String url = this.url;
            url += "?fname=ngtv";
			url += "&accessToken=" + URIEncodingUtil.encodeURIComponent(p_params.token);

            // Any other token type adds the mvpd and ngt parameters and is sent as
            // accessTokenType=Adobe.
            if (p_params.tokenType != TokenType.MEMBER_SERVICES)
			{
				url += "&mvpd=ElasticSSO";
				url += "&ngt=null";
			}

            url += "&accessTokenType=" + (p_params.tokenType != TokenType.MEMBER_SERVICES ? "Adobe" : "xmlsig");
			url += "&format=json";

			// Added only when a session ID is set.
			if (p_params.sessionID != null) url += "&sessionId=" + p_params.sessionID;

			Request request = new Request.Builder()
					.url(url)
					.get()
					.build();

			// Returns at once; success or failure reaches p_handler later through the callback.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new SecurityTokenDecoder()));
		}
		catch (Throwable p_error)
		{
			// Errors raised while building or sending the request go to the handler. With a null
			// handler they are dropped.
			if (p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
