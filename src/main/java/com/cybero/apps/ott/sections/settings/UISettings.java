/*
 * Draws the settings screen: a sign-in button, one button per settings section, and a version
 * label. init inflates the layout, looks up each control and binds every section button to route
 * with its Section constant. route forwards the click to the single registered
 * SectionClickedHandler, if one is set. setAuthState changes the sign-in button's text and whether
 * it can be pressed, and setLoginOnClickListener attaches its click action. Both use the button
 * found in init.
 */
package com.cybero.apps.ott.sections.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.constants.Section;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;

public class UISettings extends UIComponent
{
  // **************************************************************************
  // state
  // **************************************************************************
  public enum AuthState
  {
    /**
     * SIGNED_IN and SIGNED_OUT leave the button usable. SIGNING_OUT marks a logout in progress and
     * disables it.
     */
    SIGNED_IN,
    SIGNED_OUT,
    SIGNING_OUT
  }


  /**
   * Only one handler is kept. Setting a new one replaces the previous one.
   */
  public interface SectionClickedHandler
  {
    void onSectionClicked(Section p_section);
  }


  // **************************************************************************
  // listeners
  // **************************************************************************
  protected SectionClickedHandler m_sectionClickedHandler;


  // **************************************************************************
  // ui
  // **************************************************************************
  protected Button m_uiLoginBtn;
  protected TextView m_uiVersionTxt;

  protected View m_uiAccountMgmtBtn;
  protected View m_uiClosedCaptionsBtn;
  protected View m_uiCopyrightBtn;
  protected View m_uiFAQBtn;
  protected View m_uiPrivacyBtn;
  protected View m_uiSubscriptionMgmtBtn;
  protected View m_uiTermsBtn;


  // **************************************************************************
  // constructors
  // **************************************************************************
  public UISettings(Context p_context)
  {
    this(p_context, null, 0);
  }

  public UISettings(Context p_context, AttributeSet p_attrs)
  {
    this(p_context, p_attrs, 0);
  }

  public UISettings(Context p_context, AttributeSet p_attrs, int p_defStyle)
  {
    super(p_context, p_attrs, p_defStyle);
  }


  // **************************************************************************
  // accessors
  // **************************************************************************
  public void setAuthState(AuthState p_value)
  {
    // p_value must not be null, because a switch on a null enum throws NullPointerException.
    switch(p_value)
    {
      case SIGNED_IN:
        // Both settled states re-enable the button. This reverses what SIGNING_OUT did, so any
        // state can follow any other.
        m_uiLoginBtn.setClickable(true);
        m_uiLoginBtn.setEnabled(true);
        m_uiLoginBtn.setText(getResources().getString(R.string.settings_btn_auth_loggedin));
        break;

      case SIGNED_OUT:
        m_uiLoginBtn.setClickable(true);
        m_uiLoginBtn.setEnabled(true);
        m_uiLoginBtn.setText(getResources().getString(R.string.settings_btn_auth_loggedout));
        break;

      // The text changes first, then clicks are blocked, so a second logout cannot start until the
      // state is set again.
      case SIGNING_OUT:
        m_uiLoginBtn.setText(getResources().getString(R.string.settings_btn_auth_loggingout));
        m_uiLoginBtn.setClickable(false);
        m_uiLoginBtn.setEnabled(false);
        break;

      // Every enum constant has its own case, so this branch is reached only if a new constant is
      // added without a case.
      default:
      break;
    }
  }

  public void setLoginOnClickListener(final View.OnClickListener p_value)
  {
    // The listener goes only on the login button. Section buttons use the handler set through
    // setSectionClickedHandler.
    m_uiLoginBtn.setOnClickListener(p_value);
  }

  public void setSectionClickedHandler(final SectionClickedHandler p_value)
  {
    m_sectionClickedHandler = p_value;
  }


  // **************************************************************************
  // initialization
  // **************************************************************************
  @Override
  protected void init()
  {
    super.init();

    // The layout must be inflated before the findViewById lookups below, because they search its
    // views.
    setContentView(R.layout.settings);

    // setAuthState and setLoginOnClickListener use this field, so they rely on init having run
    // first.
    m_uiLoginBtn = (Button)findViewById(R.id.loginBtn);

    // Each section button below follows the same pattern: look up the view, then forward its click
    // to route with one Section constant.
    m_uiAccountMgmtBtn = findViewById(R.id.accountMgmtBtn);
    m_uiAccountMgmtBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        route(Section.ACCOUNT_MANAGER);
      }
    });

    m_uiClosedCaptionsBtn = findViewById(R.id.closedCaptionsBtn);
    m_uiClosedCaptionsBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        route(Section.CLOSED_CAPTIONS);
      }
    });

    m_uiCopyrightBtn = findViewById(R.id.copyrightBtn);
    m_uiCopyrightBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        route(Section.COPYRIGHT);
      }
    });

    m_uiFAQBtn = findViewById(R.id.faqBtn);
    m_uiFAQBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        route(Section.FAQ);
      }
    });

    m_uiPrivacyBtn = findViewById(R.id.privacyBtn);
    m_uiPrivacyBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        route(Section.PRIVACY);
      }
    });

    m_uiTermsBtn = findViewById(R.id.termsBtn);
    m_uiTermsBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        route(Section.TERMS_OF_USE);
      }
    });

    m_uiSubscriptionMgmtBtn = findViewById(R.id.subscriptionMgmtBtn);
    m_uiSubscriptionMgmtBtn.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        route(Section.SUBSCRIPTION_MANAGER);
      }
    });

    m_uiVersionTxt = (TextView)findViewById(R.id.versionTxt);
    // The label is the localized version string, a colon and a space, then the package's
    // versionName. For a versionName of "2.1" it reads "<settings_version>: 2.1".
    m_uiVersionTxt.setText(getResources().getString(R.string.settings_version) + ": " +  AppUtil.getPackageInfo(getContext()).versionName);
  }

  protected void route(Section p_section)
  {
    // A click before any handler is set is silently ignored instead of failing.
    if(m_sectionClickedHandler != null)
    {
      m_sectionClickedHandler.onSectionClicked(p_section);
    }
  }
}
