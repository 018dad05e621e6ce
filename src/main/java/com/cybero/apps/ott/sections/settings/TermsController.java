/*
 * Shows the terms of use page from the configured URL in a web view. The view is created on the
 * first onCreateView, held in m_uiView, and returned unchanged on every later call.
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

public class TermsController extends BaseFragment
{
  // **************************************************************************
  // dependencies
  // **************************************************************************
  @Inject protected Model m_model;


  // **************************************************************************
  // ui
  // **************************************************************************
  protected UIWebView m_uiView;


  // **************************************************************************
  // constructors
  // **************************************************************************
  public static TermsController newInstance()
  {
    return new TermsController();
  }


  // **************************************************************************
  // lifecycle
  // **************************************************************************
  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
  {
    super.onCreateView(p_inflater, p_container, p_savedInstanceState);

    // The terms URL is read and loaded only on first creation, so a recreated fragment view does
    // not trigger a reload.
    if(m_uiView == null)
    {
      m_uiView = new UIWebView(getActivity());
      m_uiView.setURL(m_model.config.terms);
    }

    // remove() is applied each time, to the reused view as well as a fresh one, before it goes
    // back to the fragment framework.
    m_uiView.remove();
    return m_uiView;
  }

}
