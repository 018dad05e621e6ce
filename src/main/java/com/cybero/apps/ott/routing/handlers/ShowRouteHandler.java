/*
 * Opens a show's details screen in the shows tab, above the show list root. The tab stack is
 * fetched or created, anything above its root is removed and the details controller is pushed. The
 * RoutingUtil deeplink checks run before selection and after the push.
 */
package com.cybero.apps.ott.routing.handlers;

import android.os.Bundle;

import com.cybero.apps.ott.constants.Section;
import com.cybero.apps.ott.nav.UINav;
import com.cybero.apps.ott.routing.utils.RoutingUtil;
import com.cybero.apps.ott.sections.shows.details.ShowDetailsController;
import com.cybero.apps.ott.sections.shows.list.ShowListController;
import com.jalsator.widget.FragmentStack;
import com.jalsator.widget.FragmentStackDefaults;
import com.jalsator.widget.TabbedFragmentStack;

public class ShowRouteHandler extends AbstractRouteHandler
{
    // --[ Constructors ] -----------------------------------------------------------------------------------------------------------------------------------------------

    public ShowRouteHandler(TabbedFragmentStack p_navigator, UINav p_menu)
    {
        super(p_navigator, p_menu);
    }

    // --[ Methods ] ----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void run(Bundle p_params)
    {
        String showID = p_params.getString("show_id");
        TabbedFragmentStack nav = m_navigator;
        FragmentStack stack;
        String route = Section.SHOWS.route();


        if (nav.has(route))
        {
            stack = nav.get(route);
        }
        else
        {
            stack = nav.add(route);
        }

        //add root component if necessary
        boolean viewNeeded = stack.length() == 0;
        // If the "latest_item" key is present, whatever its value, the details screen appears
        // without a push transition.
        boolean isLatestItem = p_params.containsKey("latest_item");

        // viewNeeded is read before this call, so the root decision reflects the stack as it was
        // on entry.
        RoutingUtil.checkDeeplinkAndModifyStackIfNeeded(p_params, nav);

        nav.selectID(route);

        // A fresh stack gets the show list as its root; an existing one keeps its root and loses
        // everything above it, so at most one details screen sits over the list.
        if (viewNeeded)
        {
            stack.add(ShowListController.newInstance());
        }
        else if (stack.length() > 1)
        {
            //get rid of children
            stack.remove(1, FragmentStackDefaults.noTransition);
        }

        stack.add(ShowDetailsController.newInstance(showID)).next(isLatestItem ? FragmentStackDefaults.noTransition : FragmentStackDefaults.defaultPushTransition);
        m_uiMenu.setSection(Section.SHOWS);

        RoutingUtil.checkDeeplinkAndResetStackIfNeeded(p_params, m_navigator);
    }
}
