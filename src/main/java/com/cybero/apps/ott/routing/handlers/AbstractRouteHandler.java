/*
 * Shared base for the app's route handlers: it passes the navigation menu's context to the library
 * base class and keeps the menu and the tabbed fragment stack that subclasses update in their run
 * methods.
 */
package com.cybero.apps.ott.routing.handlers;

import com.cybero.apps.ott.nav.UINav;
import com.jalsator.widget.TabbedFragmentStack;

public abstract class AbstractRouteHandler extends com.jalsator.routing.AbstractRouteHandler
{
    // --[ Properties ] -------------------------------------------------------------------------------------------------------------------------------------------------

    protected UINav m_uiMenu;
    protected TabbedFragmentStack m_navigator;

    // --[ Constructors ] -----------------------------------------------------------------------------------------------------------------------------------------------

    public AbstractRouteHandler(TabbedFragmentStack p_navigator, UINav p_menu)
    {
        super(p_menu.getContext());

        m_uiMenu = p_menu;
        m_navigator = p_navigator;
    }

}
