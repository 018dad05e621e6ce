/*
 * Stand-in for the video player SDK's HTTP client (com.valdano.android.utils.NetworkClient): a real HTTP GET
 * through OkHttp, answered on a background thread. A 2xx answer goes to onSuccess with its body; anything
 * else to onFailure with the error and the body (null when no answer came).
 */
package com.valdano.android.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetworkClient
{
	protected static OkHttpClient k_client = new OkHttpClient();
	protected static int k_socketTimeout = 20000;

	public static void setSocketTimeout(int p_millis)
	{
		k_socketTimeout = p_millis;
	}

	public void get(String p_url, final NetworkClientCallback p_callback)
	{
		Request request;

		try
		{
			request = new Request.Builder().url(p_url).get().build();
		}
		catch (Exception e)
		{
			// No request can be made (a missing or malformed URL): reported like any failed GET.
			p_callback.onFailure(e, null);
			return;
		}

		OkHttpClient client = k_client.clone();
		client.setConnectTimeout(k_socketTimeout, TimeUnit.MILLISECONDS);
		client.setReadTimeout(k_socketTimeout, TimeUnit.MILLISECONDS);

		client.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Request p_request, IOException p_error)
			{
				p_callback.onFailure(p_error, null);
			}

			@Override
			public void onResponse(Response p_response) throws IOException
			{
				String body = p_response.body().string();

				if (p_response.isSuccessful())
					p_callback.onSuccess(body);
				else
					p_callback.onFailure(new IOException("HTTP " + p_response.code() + " for " + p_response.request().urlString()), body);
			}
		});
	}
}
