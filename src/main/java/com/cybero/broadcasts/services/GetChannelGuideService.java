/*
 * Fetches the channel guide asynchronously with the supplied OkHttp client. OkHTTPCallback decodes
 * the body with ChannelGuideJSONDecoder and reports the result to the caller's handler.
 */
package com.cybero.broadcasts.services;

import com.cybero.broadcasts.data.decoders.ChannelGuideJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class GetChannelGuideService {

    /**
     * This is the default endpoint. The two-argument constructor replaces it, and because the
     * field is public it can also be changed before send is called.
     */
    public String url = "http://www.cybero.com/videos/app/astv";

    OkHttpClient m_client;

    public GetChannelGuideService(OkHttpClient p_client) {
        m_client = p_client;
    }

    public GetChannelGuideService(OkHttpClient p_client, String p_URL) {
        m_client = p_client;
        url = p_URL;
    }

    public void send(AsyncDataHandler p_handler) {

        try {

            Request request = new Request.Builder()
                    .url(url)
                    .build();


            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ChannelGuideJSONDecoder()));
        }

        catch(Throwable p_error) {
            // Errors thrown while building or queuing the request go straight to the handler. With
            // a null handler they are dropped.
            if (p_handler != null) {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }
}
