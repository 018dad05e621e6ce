/*
 * Routes to the streams tab and may open a given video in it.
 */
package com.cybero.apps.ott.routing.handlers;

import android.os.Bundle;

import com.cybero.apps.ott.constants.Section;
import com.cybero.apps.ott.nav.UINav;
import com.cybero.apps.ott.sections.broadcasts.BroadcastsController;
import com.jalsator.widget.FragmentStack;
import com.jalsator.widget.FragmentStackDefaults;
import com.jalsator.widget.TabbedFragmentStack;

public class BroadcastRouteHandler extends AbstractRouteHandler
{
    // --[ Constructors ] -----------------------------------------------------------------------------------------------------------------------------------------------

    public BroadcastRouteHandler(TabbedFragmentStack p_navigator, UINav p_menu)
    {
        super(p_navigator, p_menu);
    }

    // --[ Methods ] ----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void run(Bundle p_params)
    {
        String videoID = p_params.getString("video_id");
        String section = Section.STREAMS.route();
        TabbedFragmentStack nav = m_navigator;
        FragmentStack stack;

        // The streams stack is fetched or created, so the handler works whether or not the tab was
        // opened before.
        if (nav.has(section))
        {
            stack = nav.get(section);
        }
        else
        {
            stack = nav.add(section);
        }

        nav.selectID(section);

        // An empty stack gets a new root controller built with the video id, which may be null; a
        // stack that already has a root is asked to load the video only when an id was given.
        if (stack.length() == 0)
        {
            stack.add(BroadcastsController.newInstance(videoID));
        }
        else if (videoID != null)
        {
            ((BroadcastsController)stack.get(0)).loadBroadcast(videoID);
        }

        m_uiMenu.setSection(Section.STREAMS);
        // Moves the selected stack to its root at index 0 without a transition.
        nav.getSelected().to(0, FragmentStackDefaults.noTransition);
    }
}
