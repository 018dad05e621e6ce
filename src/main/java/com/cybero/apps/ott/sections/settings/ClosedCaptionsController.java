/*
 * Shows the closed captions page from the configured URL in a web view. The view is created and
 * pointed at the URL once per fragment instance, and each later onCreateView returns it again.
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

public class ClosedCaptionsController extends BaseFragment
{
  // **************************************************************************
  // dependencies
  // **************************************************************************
  @Inject protected Model m_model;


  // **************************************************************************
  // ui
  // **************************************************************************
  protected UIWebView m_uiView;


  public static ClosedCaptionsController newInstance()
  {
    return new ClosedCaptionsController();
  }

  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
  {
    super.onCreateView(p_inflater, p_container, p_savedInstanceState);

    // The URL is read only on first creation, so a config change after that is not picked up by
    // this instance.
    if(m_uiView == null)
    {
      m_uiView = new UIWebView(getActivity());
      m_uiView.setURL(m_model.config.closedCaptions);
    }

    m_uiView.remove();
    return m_uiView;
  }

}
