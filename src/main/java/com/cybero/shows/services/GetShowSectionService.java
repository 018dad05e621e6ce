/*
 * Loads one show's section data by putting the show ID into a URL template, then can chain a
 * second request for the show's next airing before reporting. load enqueues the HTTP call, and its
 * inner handler either forwards the decoded ShowSection directly or passes it to
 * loadAndMixInAirings. That method asks the airings service for the next airing by schedule ID and
 * always reports success, with nextAiring filled in or left null.
 */
package com.cybero.shows.services;

import com.cybero.schedule.data.Airing;
import com.cybero.schedule.services.GetShowAiringsService;
import com.cybero.schedule.services.params.GetShowAiringsParams;
import com.cybero.shows.data.ShowSection;
import com.cybero.shows.data.decoders.ShowSectionJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * Service that loads a show section by show ID and optionally mixes in
 * the show's next airing.
 */
public class GetShowSectionService {
    protected GetShowAiringsService m_airingsService;
    protected OkHttpClient m_client;
    /**
     * URL template in which load replaces every ${SHOW_ID} occurrence with the requested ID; only
     * the three-argument constructor sets it.
     */
    public String url;

    public GetShowSectionService(OkHttpClient p_client, GetShowAiringsService p_airingsService) {
        m_client = p_client;
        m_airingsService = p_airingsService;
    }

    public GetShowSectionService(OkHttpClient p_client, GetShowAiringsService p_airingsService, String p_URL) {
        m_client = p_client;
        m_airingsService = p_airingsService;
        url = p_URL;
    }

    public void load(final String p_showID, final boolean p_includeAirings, final AsyncDataHandler p_handler) {
        try {
            Request request = new Request.Builder().url(url.replace("${SHOW_ID}", p_showID)).build();
            m_client.newCall(request).enqueue(new OkHTTPCallback(new AsyncDataHandler() {
                @Override
                public void onSucceeded(Object p_response) {
                    // The cast assumes the decoded response is a ShowSection; anything else throws
                    // ClassCastException here.
                    ShowSection show = (ShowSection) p_response;

                    if (p_includeAirings) loadAndMixInAirings(show, p_handler);
                    else p_handler.dispatchSuccessAndFinished(show);
                }

                @Override
                public void onFailed(Throwable p_error) {
                    p_handler.dispatchErrorAndFinished(p_error);
                }
            }, new ShowSectionJSONDecoder()));
        } catch (Throwable p_error) {
            if (p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
        }
    }

    /**
     * With no scheduleID there is nothing to look up, so the show is delivered straight away
     * through the else branch.
     */
    protected void loadAndMixInAirings(final ShowSection p_show, final AsyncDataHandler p_handler) {
        if (p_show.info.scheduleID != null) m_airingsService.loadNextAiring(new GetShowAiringsParams(p_show.info.scheduleID), new AsyncDataHandler() {
            @Override
            public void onSucceeded(Object p_response) {
                p_show.nextAiring = (Airing)p_response;
                p_handler.dispatchSuccessAndFinished(p_show);
            }

            @Override
            public void onFailed(Throwable p_error) {
                // A failed airing lookup is not passed on as an error: the show is still
                // delivered, only without a next airing.
                p_show.nextAiring = null;
                p_handler.dispatchSuccessAndFinished(p_show);
            }
        });
        else p_handler.dispatchSuccessAndFinished(p_show);
    }
}
