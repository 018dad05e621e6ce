/*
 * Requests a show's airings over HTTP by filling the show ID and the server time-zone code into a
 * URL template. The XML response is decoded with ShowAiringListXMLDecoder. loadNextAiring builds
 * on loadAllAirings through an intermediate handler, which reduces the decoded list to its next
 * upcoming airing before calling the caller's handler.
 */
package com.cybero.schedule.services;

import com.cybero.schedule.data.decoders.ShowAiringListXMLDecoder;
import com.cybero.schedule.services.params.GetShowAiringsParams;
import com.cybero.schedule.utils.ScheduleUtil;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class GetShowAiringsService {

    public String url;

    OkHttpClient m_client;

    public GetShowAiringsService(OkHttpClient p_client) {
        // The default template carries ${SHOW_ID} and ${TIMEZONE} placeholders, which
        // loadAllAirings replaces on each call.
        this(p_client, "http://www.cybero.com/adultswimdynsched/xmlServices/ScheduleServices?methodName=getAllShowingsByID&showId=${SHOW_ID}&timezone=${TIMEZONE}");
    }

    public GetShowAiringsService(OkHttpClient p_client, String p_URL) {
        m_client = p_client;
        url = p_URL;
    }

    public void loadAllAirings(GetShowAiringsParams p_params, AsyncDataHandler p_handler) {

        try {

            String url;

            url = this.url;
            // Placeholders are replaced in a local copy, so the template field stays reusable
            // across calls. A null showID or timezone throws here, and the error is reported to
            // the handler.
            url = url.replace("${SHOW_ID}", p_params.showID);
            url = url.replace("${TIMEZONE}", p_params.timezone.getValue());

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ShowAiringListXMLDecoder()));
        }
        catch(Throwable p_error) {
            if (p_handler != null) {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }

    public void loadNextAiring(GetShowAiringsParams p_params, final AsyncDataHandler p_handler) {
        loadAllAirings(p_params, new AsyncDataHandler() {
            @Override
            public void onFinished() {
                // On success, data is treated as the airing list and only the next future airing
                // is passed on, or null if there is none. On failure, data is treated as the
                // error.
                if(succeeded) {
                    p_handler.dispatchSuccessAndFinished(ScheduleUtil.getNextAiring((ArrayList) data));
                }
                else {
                    p_handler.dispatchErrorAndFinished((Throwable) data);
                }
            }
        });
    }
}
