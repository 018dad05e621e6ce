/*
 * Pushes a video player screen onto the currently selected tab, between the two RoutingUtil
 * deeplink checks.
 */
package com.cybero.apps.ott.routing.handlers;

import android.os.Bundle;

import com.cybero.apps.ott.nav.UINav;
import com.cybero.apps.ott.routing.utils.RoutingUtil;
import com.cybero.apps.ott.video.VideoController;
import com.cybero.videos.data.Video;
import com.jalsator.widget.TabbedFragmentStack;
import com.valdano.video.analytics.Referrer;

import java.util.ArrayList;

public class VideoRouteHandler extends AbstractRouteHandler
{
    // --[ Constructors ] -----------------------------------------------------------------------------------------------------------------------------------------------

    public VideoRouteHandler(TabbedFragmentStack p_navigator, UINav p_menu)
    {
        super(p_navigator, p_menu);
    }

    // --[ Methods ] ----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void run(Bundle p_params)
    {

        String videoID = p_params.getString("video_id");
        // When a "video" parcelable is present, the player is built from it and the "videos" list;
        // otherwise only "video_id" is used.
        Video video = p_params.getParcelable("video");
        ArrayList<Video> videos = p_params.getParcelableArrayList("videos");
        Referrer referrer = p_params.getParcelable("referrer");
        // The "external_route" flag defaults to false and is passed to VideoController as its
        // deeplink argument in both cases.
        boolean isDeeplink = p_params.getBoolean("external_route", false);

        // This check runs before the video is pushed and the reset check after it; the push goes
        // to whichever stack is selected once this call returns.
        RoutingUtil.checkDeeplinkAndModifyStackIfNeeded(p_params, m_navigator);

        //there are two ways of calling a video currently -- one where a full video object is available and one where only the video id is available.
        m_navigator.getSelected().add(video == null ? VideoController.newInstance(videoID, referrer, isDeeplink) : VideoController.newInstance(video, videos, referrer, isDeeplink)).next();

        RoutingUtil.checkDeeplinkAndResetStackIfNeeded(p_params, m_navigator);

    }

}
