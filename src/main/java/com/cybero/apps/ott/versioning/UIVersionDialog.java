/*
 * Shows a full-window dialog with a version message and one button per action of that message. The
 * constructor stores the message and the version manager and needs an Activity context, which
 * becomes the owner. onCreate inflates the layout, fills in the text and calls createActions to
 * add the buttons. A "continue" action records the message, notifies the completion listener and
 * closes the dialog. Any other action value is opened as a URL while the dialog stays up, and Back
 * closes the owning activity.
 */
package com.cybero.apps.ott.versioning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.intents.URLIntent;
import com.jalsator.versioning.VersionManager;
import com.jalsator.versioning.data.VersionAction;
import com.jalsator.versioning.data.VersionMessage;

public class UIVersionDialog extends Dialog
{
  protected ViewGroup m_uiButtons;
  protected TextView m_uiMessageTxt;

  protected CompletedHandler m_completedHandler;
  protected VersionMessage m_data;
  protected VersionManager m_versionMgr;

  public UIVersionDialog(Context p_context, VersionManager p_versionMgr, VersionMessage p_data)
  {
    super(p_context, android.R.style.Theme_Translucent_NoTitleBar);

    m_data = p_data;
    m_versionMgr = p_versionMgr;

    // The cast fails with ClassCastException for a context that is not an Activity; the owner set
    // here is what onBackPressed finishes.
    setOwnerActivity((Activity) p_context);
  }

  public void setCompletedListener(CompletedHandler p_value)
  {
    m_completedHandler = p_value;
  }

  /**
   * Called from onCreate after m_uiButtons is found; buttons are added in the order of
   * m_data.actions.
   */
  protected void createActions()
  {
    Context ctx = getContext();

    for (VersionAction action : m_data.actions)
    {
      UIVersionAction view = new UIVersionAction(ctx);
      view.setData(action);
      view.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The clicked view is the UIVersionAction itself, so its stored action identifies which
          // button was pressed.
          onActionClicked(((UIVersionAction) v).getData());
        }
      });

      m_uiButtons.addView(view);
    }
  }

  protected void onActionClicked(VersionAction p_action)
  {
    // Compared ignoring case, so "Continue" also matches. The message is recorded before the
    // callback runs and before the dialog is dismissed.
    if (p_action.value.equalsIgnoreCase("continue"))
    {
      m_versionMgr.record(m_data);

      if (m_completedHandler != null) m_completedHandler.onCompleted();

      dismiss();
    }
    else
    {
      URLIntent.createAndStart(getContext(), p_action.value);
    }
  }

  @Override
  public void onBackPressed()
  {
    // Back finishes the owning activity rather than only closing the dialog.
    getOwnerActivity().finish();
  }

  @Override
  public void onCreate(Bundle p_saveState)
  {
    super.onCreate(p_saveState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.version_dialog);

    m_uiButtons = (ViewGroup) findViewById(R.id.buttons);
    m_uiMessageTxt = (TextView) findViewById(R.id.messageTxt);
    m_uiMessageTxt.setText(m_data.text);

    createActions();
  }
}
