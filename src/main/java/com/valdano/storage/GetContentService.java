/*
 * Fetches stored content by building a GET query from GetContentParams and handing the call to
 * OkHttp asynchronously, passing the decoder and handler to the callback.
 */
package com.valdano.storage;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.IStringDecoder;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.jalsator.utils.URIEncodingUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdano.storage.params.GetContentParams;

public class GetContentService
{
    protected OkHttpClient m_client;
    public String url;

    public GetContentService(OkHttpClient p_client)
    {
        m_client = p_client;
        url = "https://content-store.example/api/getContent";
    }

    public GetContentService(OkHttpClient p_client, String p_URL)
    {
        m_client = p_client;
        url = p_URL;
    }

    public void load(GetContentParams p_params, IStringDecoder p_decoder, AsyncDataHandler p_handler)
    {
        try
        {
            // A local copy leaves the url field unchanged, so repeated loads do not keep appending
            // parameters.
            String url = this.url;

            // Only the token is URI-encoded; userID and siteID go in as given, giving
            // base?userId=42&site=abc&ngt= followed by the encoded token.
            url += "?userId=" + p_params.userID;
            url += "&site=" + p_params.siteID;
            url += "&ngt=" + URIEncodingUtil.encodeURIComponent(p_params.token);

            Request request = new Request.Builder().url(url).get().build();

            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, p_decoder));
        }
        catch (Throwable p_error)
        {
            // Failures while building or enqueuing the request reach the handler here; with no
            // handler they are dropped.
            if (p_handler != null)
            {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }
}
