/*
 * Shows the subscription page for the current purchase broker in a web view. The broker ID from
 * SubscriptionManager selects a URL from the configured nonmanageables map. The view is built and
 * loaded once per fragment instance, then reused.
 */
package com.cybero.apps.ott.sections.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.common.ui.UIWebView;
import com.jalsator.app.BaseFragment;
import com.google.inject.Inject;
import com.valdano.memberservices.SubscriptionManager;

public class SubscriptionManagementController extends BaseFragment
{
  // **************************************************************************
  // dependencies
  // **************************************************************************
  @Inject protected Model m_model;
  @Inject protected SubscriptionManager m_subscriptionMgr;


  // **************************************************************************
  // ui
  // **************************************************************************
  protected UIWebView m_uiView;


  public static SubscriptionManagementController newInstance()
  {
    return new SubscriptionManagementController();
  }

  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
  {
    super.onCreateView(p_inflater, p_container, p_savedInstanceState);

    if(m_uiView == null)
    {
      m_uiView = new UIWebView(getActivity());

      // The lookup is keyed by the broker's ID. A broker with no entry yields whatever the map
      // returns for a missing key, and that value is passed straight to setURL.
      final String msURL = m_model.config.subscriptions.nonmanageables.get(m_subscriptionMgr.getPurchaseBroker().ID);
      m_uiView.setURL(msURL);
    }

    // remove() runs on both new and reused views before the view is returned.
    m_uiView.remove();
    return m_uiView;
  }

}
