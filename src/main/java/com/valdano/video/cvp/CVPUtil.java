/*
 * Static helpers that turn player data into results the app can use. One picks a closed-caption
 * track by language, one maps a CvpError to a localized message from the app's string resources,
 * and one checks a single subCode in the error's detail map.
 */
package com.valdano.video.cvp;

import android.content.Context;
import android.content.res.Resources;

import com.cybero.apps.ott.R;
import com.valdano.android.CvpError;
import com.valdano.android.commons.beans.ClosedCaptionTrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Utility static functions used by the implementing
 * application layer.
 */
public class CVPUtil
{
    public static ClosedCaptionTrack getClosedCaptionTrackByLang(String p_lang, List<ClosedCaptionTrack> p_tracks)
    {
        // Returns the first track in list order whose language equals p_lang exactly,
        // case-sensitive. Returns null when nothing matches or the list is empty.
        Iterator<ClosedCaptionTrack> iterator = p_tracks.iterator();

        while (iterator.hasNext())
        {
            ClosedCaptionTrack track = iterator.next();
            if (track.getLang().equals(p_lang))
                return track;
        }

        return null;
    }

    public static String getErrorMessage(Context p_context, CvpError p_error)
    {
        HashMap<String, String> details = p_error.getErrorDetail();
        Resources res = p_context.getResources();

        // The subCode check comes before the error code, so a DRM_ERROR whose details hold subCode
        // "2803" still gets the max-streams message. When the key is absent, the code falls
        // through to the switch.
        if (details.containsKey("subCode") && details.get("subCode").equalsIgnoreCase("2803"))
        {
            return res.getString(R.string.video_error_maxstreams);
        }
        else
        {
            switch (p_error.getErrorCode())
            {
                case REGIONAL_BLACKOUT_ERROR:
                    return res.getString(R.string.video_error_blackout);

                case NO_MEDIA_FOR_KEY:
                case DRM_ERROR:
                    return res.getString(R.string.video_error_unavailable);

                case CONFIG_PARSE_ERROR:
                case CONFIG_LOAD_ERROR:
                case CONTENT_XML_PARSE_ERROR:
                case CONTENT_XML_LOAD_ERROR:
                    return res.getString(R.string.video_error_technicaldifficulties);

                // Any error code not listed above gets the generic unknown-error message.
                default:
                    return res.getString(R.string.video_error_unknown);
            }
        }
    }

    public static boolean hasExpiredToken(CvpError p_error)
    {
        HashMap<String, String> details = p_error.getErrorDetail();
        // False when the details have no subCode; otherwise true only for "2506", compared
        // ignoring case.
        return details.containsKey("subCode") && details.get("subCode").equalsIgnoreCase("2506");
    }
}
