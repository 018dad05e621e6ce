package com.cybero.videos.services;

import com.cybero.videos.data.Video;
import com.cybero.videos.data.decoders.VideoJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.StringSet;
import com.jalsator.net.json.ArrayListJSONDecoder;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * Service that loads videos by ID.
 */
public class GetVideoService {
    /**
     * URL template in which "${VIDEO_ID}" is replaced by the requested IDs, comma separated. The
     * one-argument constructor leaves it null, so it must be set before send is called.
     */
    public String url;

    OkHttpClient m_client;

    public GetVideoService(OkHttpClient p_client) {
        m_client = p_client;
    }

    public GetVideoService(OkHttpClient p_client, String p_URL) {
        m_client = p_client;
        url = p_URL;
    }

    /**
     * The handler receives the one Video, or an error when the response holds none.
     */
    public void send(String p_ID, final AsyncDataHandler p_handler) {
        send(new StringSet().add(p_ID), new AsyncDataHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSucceeded(Object p_response) {
                ArrayList<Video> videos = (ArrayList<Video>) p_response;

                if (videos.size() > 0) p_handler.dispatchSuccessAndFinished(videos.get(0));
                else p_handler.dispatchErrorAndFinished(new Exception("video not found"));
            }

            @Override
            public void onFailed(Throwable p_error) {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        });
    }

    /**
     * The handler receives an ArrayList of Video, e.g. "a,b" requests videos a and b. Videos that
     * fail to decode are left out.
     */
    public void send(StringSet p_IDs, AsyncDataHandler p_handler) {
        try {
            Request request = new Request.Builder().url(url.replace("${VIDEO_ID}", p_IDs.toString())).build();
            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ArrayListJSONDecoder<Video>(new VideoJSONDecoder())));
        } catch (Throwable p_error) {
            if (p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
        }
    }
}
