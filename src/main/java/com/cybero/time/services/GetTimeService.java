/*
 * Requests the server time over HTTP and delivers the ServerTimeJSONDecoder result to the caller's
 * handler asynchronously. The one-argument constructor delegates with the default URL, so url only
 * differs when a custom one is passed.
 */
package com.cybero.time.services;

import com.cybero.time.data.decoders.ServerTimeJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * Service that handles retrieving the server time
 */
public class GetTimeService {
    public String url = "http://www.videos.example/videos/api/v1/_server_time";

    OkHttpClient m_client;

    public GetTimeService(OkHttpClient p_client) {
        this(p_client, "http://www.videos.example/videos/api/v1/_server_time");
    }

    public GetTimeService(OkHttpClient p_client, String p_URL) {
        m_client = p_client;
        url = p_URL;
    }

    public void get(AsyncDataHandler p_handler) {
        try {
            Request request = new Request.Builder().url(url).build();
            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ServerTimeJSONDecoder()));
        } catch (Throwable p_error) {
            if (p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
        }
    }
}
