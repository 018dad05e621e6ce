package com.cybero.apps.ott.routing.handlers;

import android.os.Bundle;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.constants.Section;
import com.cybero.apps.ott.nav.UINav;
import com.cybero.apps.ott.sections.settings.AccountManagementController;
import com.cybero.apps.ott.sections.settings.ClosedCaptionsController;
import com.cybero.apps.ott.sections.settings.CopyrightController;
import com.cybero.apps.ott.sections.settings.FAQController;
import com.cybero.apps.ott.sections.settings.PrivacyController;
import com.cybero.apps.ott.sections.settings.SubscriptionManagementController;
import com.cybero.apps.ott.sections.settings.TermsController;
import com.jalsator.intents.URLIntent;
import com.jalsator.widget.FragmentStack;
import com.jalsator.widget.FragmentStackDefaults;
import com.jalsator.widget.TabbedFragmentStack;
import com.google.inject.Inject;
import com.valdano.memberservices.SubscriptionManager;
import com.valdano.memberservices.constants.PurchaseBroker;

/**
 * Opens the settings sub-screen named by the "section" parameter on top of the currently selected
 * stack's root. When subscription management is requested and the subscription manager reports
 * that the purchase can be managed, it instead opens the URL that the model's config lists for the
 * Google purchase broker. The injected model and subscription manager are used only in that case.
 */
public class SettingsRouteHandler extends AbstractRouteHandler
{
	// --[ Properties ] -------------------------------------------------------------------------------------------------------------------------------------------------

    @Inject
	protected Model m_model;

    @Inject
    protected SubscriptionManager m_subscriptionMgr;

	// --[ Constructors ] -----------------------------------------------------------------------------------------------------------------------------------------------

	public SettingsRouteHandler(TabbedFragmentStack p_navigator, UINav p_menu)
	{
		super(p_navigator, p_menu);
	}

	// --[ Methods ] ----------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void run(Bundle p_params)
	{
		Section section = Section.create(p_params.getString("section"));

		// SUBSCRIPTION_MANAGER reaches the in-app screen only when canManagePurchase returns
		// false.
		if ((section == Section.SUBSCRIPTION_MANAGER) && m_subscriptionMgr.canManagePurchase())
        {
			URLIntent.createAndStart(m_uiMenu.getContext(), m_model.config.subscriptions.manageables.get(PurchaseBroker.GOOGLE.ID));
        }
		else
		{
			TabbedFragmentStack nav = m_navigator;
			// Works on whichever tab is selected rather than on a stack looked up by route, so the
			// sub-screen is pushed onto the current tab.
			FragmentStack stack = nav.getSelected();

			//get rid of children and set root as selected
			if (stack.length() > 1)
			{
				// Cutting back to the root first means a second settings route replaces the
				// previous sub-screen instead of stacking on it.
				stack.remove(1, FragmentStackDefaults.noTransition);
			}

			// Each case pushes one controller and moves forward to it with next(); a section with
			// no case leaves the stack cut back to its root.
			switch (section)
			{
				// account
				case ACCOUNT_MANAGER:
                {
                    stack.add(AccountManagementController.newInstance()).next();
                    break;
                }

				// cc
				case CLOSED_CAPTIONS:
                {
                    stack.add(ClosedCaptionsController.newInstance()).next();
                    break;
                }

				// copyright
				case COPYRIGHT:
                {
                    stack.add(CopyrightController.newInstance()).next();
                    break;
                }

				// faq
				case FAQ:
                {
                    stack.add(FAQController.newInstance()).next();
                    break;
                }

				// privacy
				case PRIVACY:
                {
                    stack.add(PrivacyController.newInstance()).next();
                    break;
                }

				// terms
				case TERMS_OF_USE:
                {
                    stack.add(TermsController.newInstance()).next();
                    break;
                }

                // Reached only when the URL branch above was not taken.
                case SUBSCRIPTION_MANAGER:
                {
                    stack.add(SubscriptionManagementController.newInstance()).next();
                    break;
                }
			}
		}
	}
}
