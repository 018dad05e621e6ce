/*
 * Switches navigation to the top-level section named by the "section" parameter and creates its
 * tab stack and root controller as needed. The "clearStackCompletely" flag empties the stack and
 * the "clearStackToRoot" flag cuts it back to its root. The latest section's root controller is
 * reset whenever that stack exists and is not empty.
 */
package com.cybero.apps.ott.routing.handlers;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cybero.apps.ott.constants.Section;
import com.cybero.apps.ott.nav.UINav;
import com.cybero.apps.ott.sections.broadcasts.BroadcastsController;
import com.cybero.apps.ott.sections.history.HistoryController;
import com.cybero.apps.ott.sections.latest.LatestController;
import com.cybero.apps.ott.sections.settings.SettingsController;
import com.cybero.apps.ott.sections.shows.list.ShowListController;
import com.jalsator.widget.FragmentStack;
import com.jalsator.widget.FragmentStackDefaults;
import com.jalsator.widget.TabbedFragmentStack;

public class MainRouteHandler extends AbstractRouteHandler
{
    // --[ Constructors ] -----------------------------------------------------------------------------------------------------------------------------------------------

    public MainRouteHandler(TabbedFragmentStack p_navigator, UINav p_menu)
    {
        super(p_navigator, p_menu);
    }

    // --[ Methods ] ----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void run(Bundle p_params)
    {
        String sectionParam = p_params.getString("section");
        Section section;

        // edge-case filter for open url
        if (sectionParam.equalsIgnoreCase("open"))
        {
            // The "open" value, matched case-insensitively, maps to the latest section.
            section = Section.LATEST;
        }
        else
        {
            section = Section.create(sectionParam);
        }

        boolean clearStackToRoot = p_params.getBoolean("clearStackToRoot", false);
        boolean clearStackCompletely = p_params.getBoolean("clearStackCompletely", false);
        TabbedFragmentStack nav = m_navigator;
        FragmentStack stack;

        if (nav.has(section.route()))
        {
            stack = nav.get(section.route());
        }
        else
        {
            stack = nav.add(section.route());
        }

        // A root is built when the stack is empty or about to be emptied; for example, an existing
        // stack of 3 with clearStackCompletely is emptied by remove(0) and gets a fresh root.
        boolean viewNeeded = (stack.length() == 0) || clearStackCompletely;
        String latestRoute = Section.LATEST.route();
        Fragment view = null;

        // remove all stack items on complete clear
        if (clearStackCompletely)
        {
            stack.remove(0, FragmentStackDefaults.noTransition);
        }

        switch (section)
        {
            case LATEST:

                if (viewNeeded)
                {
                    view = LatestController.newInstance();
                }
                else if (stack.length() > 1)
                {
                    // Reselecting the latest section with screens above its root cuts it back to
                    // the root instead of building a new one.
                    clearStackToRoot = true;
                    viewNeeded = false;
                }

                break;

            case HISTORY:

                if (viewNeeded)
                {
                    view = HistoryController.newInstance();
                }

                break;

            case SHOWS:

                if (viewNeeded)
                {
                    view = ShowListController.newInstance();
                }

                break;

            case SETTINGS:

                if (viewNeeded)
                {
                    view = SettingsController.newInstance();
                }

                break;

            case STREAMS:

                if (viewNeeded)
                {
                    view = BroadcastsController.newInstance();
                }

                break;
        }

        m_uiMenu.setSection(section);

        // reset latest to root if it exists and has at least one element
        if ((nav.has(latestRoute)) && (nav.get(latestRoute).length() > 0))
        {
            // The cast and reset are wrapped so that a root that is not a LatestController, or a
            // reset that throws, does not stop the routing.
            try
            {
                ((LatestController)nav.get(latestRoute).get(0)).reset();
            }
            catch (Throwable e)
            {
            }
        }

        // make sure we're selected
        nav.selectID(section.route());

        // clear to root if requested
        if (clearStackToRoot && (stack.length() > 1))
        {
            // remove(1) keeps only the root; for a stack of 4 this drops the top 3 without a
            // transition.
            stack.remove(1, FragmentStackDefaults.noTransition);
        }

        // display root if we need it
        if (viewNeeded)
        {
            // The new root is added and the selected stack is moved to index 0 after the tab has
            // already been selected.
            stack.add(view);
            nav.getSelected().to(0, FragmentStackDefaults.noTransition);
        }
    }
}
