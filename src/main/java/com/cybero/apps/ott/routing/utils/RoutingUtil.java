/*
 * Routes an activity's launch intent and then adjusts tab stacks. routeDeeplink parses the intent
 * and opens a route; video routes carry an "external_route" flag in their arguments. The two check
 * methods read that flag from a bundle. One prepares and selects the deeplink tab, and the other
 * moves the selected tab to index 0. A bundle without the flag reads as false, so both check
 * methods then do nothing.
 */
package com.cybero.apps.ott.routing.utils;

import android.app.Activity;
import android.os.Bundle;

import com.cybero.apps.ott.constants.Section;
import com.jalsator.routing.Router;
import com.jalsator.widget.FragmentStackDefaults;
import com.jalsator.widget.TabbedFragmentStack;
import com.valdano.video.deeplink.Deeplink;
import com.valdano.video.deeplink.DeeplinkManager;

public class RoutingUtil {

    public static void checkDeeplinkAndModifyStackIfNeeded(Bundle p_bundle, TabbedFragmentStack p_stack)
    {
        if(p_bundle.getBoolean("external_route"))
        {
            String deeplinkSection = Section.DEEPLINK.route();

            // A missing deeplink tab is added; an existing one instead gets remove(0) with no
            // transition.
            if(!p_stack.has(deeplinkSection)) {
                p_stack.add(deeplinkSection);
            }
            else {
                p_stack.get(deeplinkSection).remove(0, FragmentStackDefaults.noTransition);
            }

            p_stack.selectID(deeplinkSection);
        }
    }

    public static void checkDeeplinkAndResetStackIfNeeded(Bundle p_bundle, TabbedFragmentStack p_stack)
    {
        if(p_bundle.getBoolean("external_route"))
        {
            p_stack.getSelected().to(0, FragmentStackDefaults.noTransition);
        }
    }

    public static void routeDeeplink(Activity p_activity, Router p_router, DeeplinkManager p_deeplinkMgr)
    {
        Deeplink deeplink = p_deeplinkMgr.parse(p_activity.getIntent());

        if(deeplink != null) {
            Bundle args = new Bundle();
            args.putBoolean("external_route", true);

            // A "livestream" section, matched case-insensitively, opens the simulcast stream route
            // without the external_route arguments. Any other deeplink opens "video/<videoID>"
            // with them.
            if (deeplink.section.equalsIgnoreCase("livestream"))
                p_router.open(Section.STREAMS.route() + "/simulcast");
            else
                p_router.open("video/" + deeplink.videoID, args);
        }
        else
        {
            p_router.openFromExternal(p_activity.getIntent());
        }

        // Clearing the intent keeps the same launch intent from being routed again on a later
        // call.
        p_activity.setIntent(null);
    }

}
