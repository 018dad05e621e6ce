/*
 * Fetches the show list over HTTP with the supplied OkHttp client and hands the decoded result to
 * the caller's handler. get builds a GET request for url and enqueues it asynchronously, with
 * ShowListJSONDecoder turning the body into data, then returns at once.
 */
package com.cybero.shows.services;

import com.cybero.shows.data.decoders.ShowListJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * Service that loads a list of shows
 */
public class GetShowListService {
    public String url = "http://services.example/test/mobile-2_0/services/shows.json";

    OkHttpClient m_client;

    public GetShowListService(OkHttpClient p_client) {
        m_client = p_client;
    }

    public GetShowListService(OkHttpClient p_client, String p_URL) {
        m_client = p_client;
        url = p_URL;
    }

    public void get(AsyncDataHandler p_handler) {
        try {
            Request request = new Request.Builder().url(url).build();
            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ShowListJSONDecoder()));
        } catch (Throwable p_error) {
            if (p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
        }
    }
}
