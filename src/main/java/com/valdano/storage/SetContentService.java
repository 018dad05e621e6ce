/*
 * Saves content by packing SetContentParams into a GET query string and enqueuing it on OkHttp;
 * the callback gets the handler but no decoder.
 */
package com.valdano.storage;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.jalsator.utils.URIEncodingUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdano.storage.params.SetContentParams;

public class SetContentService
{
    protected OkHttpClient m_client;
    public String url;

    public SetContentService(OkHttpClient p_client)
    {
        m_client = p_client;
        url = "https://content-store.example/api/setContent";
    }

    public SetContentService(OkHttpClient p_client, String p_URL)
    {
        m_client = p_client;
        url = p_URL;
    }

    public void send(SetContentParams p_params, AsyncDataHandler p_handler)
    {
        try
        {
            // Working on a local copy leaves the url field unchanged between sends.
            String url = this.url;

            url += "?userId=" + p_params.userID;
            url += "&contentId=" + p_params.contentID;
            // payload and token are URI-encoded; userID, contentID and siteID are appended as
            // given.
            url += "&payload=" + URIEncodingUtil.encodeURIComponent(p_params.payload);
            url += "&site=" + p_params.siteID;

            if (p_params.debug)
            {
                // Appended only when debug is true, between site and ngt.
                url += "&debug=true";
            }

            url += "&ngt=" + URIEncodingUtil.encodeURIComponent(p_params.token);

            Request request = new Request.Builder().url(url).get().build();

            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, null));
        }
        catch (Throwable p_error)
        {
            // Errors raised before the call is queued go to the handler as an error plus finish;
            // without a handler they are lost.
            if (p_handler != null)
            {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }
}
