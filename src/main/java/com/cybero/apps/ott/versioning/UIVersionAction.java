/*
 * Wraps one VersionAction as a button view. init inflates the layout and finds the button, and
 * setData stores the action and shows its label. UIVersionDialog creates one of these per action
 * and reads the action back in its click listener.
 */
package com.cybero.apps.ott.versioning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.cybero.apps.ott.R;
import com.jalsator.versioning.data.VersionAction;
import com.jalsator.widget.UIComponent;

public class UIVersionAction extends UIComponent
{
  protected VersionAction m_data;
  protected Button m_uiButton;

  public UIVersionAction(Context p_context)
  {
    // Instances created in code pass no attributes and a default style of 0 to the parent.
    super(p_context, null, 0);
  }

  public UIVersionAction(Context p_context, AttributeSet p_attrs)
  {
    super(p_context, p_attrs, 0);
  }

  public UIVersionAction(Context p_context, AttributeSet p_attrs, int p_defStyle)
  {
    super(p_context, p_attrs, p_defStyle);
  }

  public VersionAction getData()
  {
    return m_data;
  }

  public void setData(VersionAction p_value)
  {
    m_data = p_value;

    m_uiButton.setText(p_value.label);
  }

  @Override
  protected void init()
  {
    super.init();

    setContentView(R.layout.version_action);

    m_uiButton = (Button) findViewById(R.id.btn);
  }
}
