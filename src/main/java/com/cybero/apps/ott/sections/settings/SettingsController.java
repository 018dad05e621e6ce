/*
 * Runs the settings screen: it builds a UISettings view, keeps its sign-in button in step with the
 * account's login state, and turns section clicks into analytics tracks and router navigation.
 * Login state is redrawn on resume, on each LoginStateChangedEvent received while registered with
 * the AccountManager, and after a logout completes. The fragment registers as a listener in
 * onResume and unregisters in onPause, so events are handled only while it is in the foreground.
 */
package com.cybero.apps.ott.sections.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.constants.Section;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.routing.Router;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.events.LoginStateChangedEvent;

public class SettingsController extends BaseFragment implements UISettings.SectionClickedHandler
{
  // **************************************************************************
  // dependencies
  // **************************************************************************
  @Inject protected AccountManager m_accountMgr;
  @Inject protected Router m_router;
  @Inject protected TrackingManager m_trackingMgr;


  // **************************************************************************
  // ui
  // **************************************************************************
  protected UISettings m_uiContainer;


  public static SettingsController newInstance()
  {
    return new SettingsController();
  }


  // **************************************************************************
  // rendering
  // **************************************************************************
  protected void drawLoginState()
  {
    // drawLoginState can be called from the logout callback or an event before a view exists, so
    // this check avoids touching a null container.
    if(m_uiContainer != null)
    {
      m_uiContainer.setAuthState(m_accountMgr.isLoggedIn() ?
        UISettings.AuthState.SIGNED_IN :
        UISettings.AuthState.SIGNED_OUT);
    }
  }


  // **************************************************************************
  // lifecycle
  // **************************************************************************
  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
  {
    super.onCreateView(p_inflater, p_container, p_savedInstanceState);

    // The container and its handlers are wired only once. Later calls reuse the same view, so its
    // click handlers keep pointing at this fragment.
    if(m_uiContainer == null)
    {
      m_uiContainer = new UISettings(getActivity());
      m_uiContainer.setSectionClickedHandler(this);
      m_uiContainer.setLoginOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          onLoginClicked();
        }
      });
    }

    return m_uiContainer.remove();
  }

  protected void onLoginClicked()
  {
    // Only the signed-in case is handled. A click while signed out does nothing here.
    if(m_accountMgr.isLoggedIn())
    {
      // The button is disabled as SIGNING_OUT until logout finishes. drawLoginState then sets it
      // back to SIGNED_IN or SIGNED_OUT based on the account manager's state at that moment.
      m_uiContainer.setAuthState(UISettings.AuthState.SIGNING_OUT);
      m_accountMgr.logout(new AsyncDataHandler()
      {
        @Override
        public void onFinished()
        {
          drawLoginState();
        }
      });
    }
  }

  @Subscribe
  public void onLoginStateChanged(LoginStateChangedEvent p_event)
  {
    drawLoginState();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Unregistering here balances the addListener call in onResume, so events stop once the
    // fragment is paused.
    m_accountMgr.removeListener(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The state is redrawn before registering, so a login change that happened while paused still
    // shows.
    drawLoginState();
    m_accountMgr.addListener(this);
    m_trackingMgr.track(new PageViewedTrack("settings", "", "settings", true));
  }


  // **************************************************************************
  // event handlers
  // **************************************************************************
  @Override
  public void onSectionClicked(final Section p_section)
  {
    // The analytics path and the route both use the "settings/" prefix. A section with route "faq"
    // opens "settings/faq".
    m_trackingMgr.track(new PageViewedTrack("settings", "", "settings/" + p_section.analyticsLabel(), true));
    m_router.open("settings/" + p_section.route());
  }
}
