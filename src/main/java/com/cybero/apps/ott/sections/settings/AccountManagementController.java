/*
 * Shows the account management web page, built from a configured address template filled with the
 * signed-in user's credentials. AccountManager supplies the token, ID and password, and Model
 * supplies the template. The web view and its URL are set up only on the first onCreateView, and
 * later calls return that same view.
 */
package com.cybero.apps.ott.sections.settings;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.common.ui.UIWebView;
import com.jalsator.app.BaseFragment;
import com.google.inject.Inject;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.data.Authentication;

public class AccountManagementController extends BaseFragment
{
  // **************************************************************************
  // dependencies
  // **************************************************************************
  @Inject protected AccountManager m_accountMgr;
  @Inject protected Model m_model;


  // **************************************************************************
  // ui
  // **************************************************************************
  protected UIWebView m_uiView;


  // **************************************************************************
  // constructors
  // **************************************************************************
  public static AccountManagementController newInstance()
  {
    return new AccountManagementController();
  }


  // **************************************************************************
  // lifecycle
  // **************************************************************************
  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
  {
    super.onCreateView(p_inflater, p_container, p_savedInstanceState);

    // Credentials are read only here, so a later change of user does not change the page this
    // fragment instance has already loaded.
    if(m_uiView == null)
    {
      // getUser() is used without a check, so a user with auth data must exist when the view is
      // first built.
      final Authentication authData = m_accountMgr.getUser().auth;
      // Each placeholder is replaced with its Uri.encode form, so a token "a b&c" goes in as
      // "a%20b%26c". A placeholder missing from the template leaves the string unchanged.
      final String URL = m_model.config.memberservices.manageAccount
        .replace("${TOKEN}", Uri.encode(authData.token))
        .replace("${USER_ID}", Uri.encode(authData.ID))
        .replace("${USER_PASS}", Uri.encode(authData.pass));

      m_uiView = new UIWebView(getActivity());
      m_uiView.setURL(URL);
    }

    m_uiView.remove();
    return m_uiView;
  }

}
